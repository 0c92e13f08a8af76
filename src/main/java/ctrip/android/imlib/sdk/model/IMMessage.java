/*
 * A mutable holder with one getter and one setter per field and no checks. Every field stays null,
 * zero or false until it is set, except sendStatus. sendStatus starts as SENDING, so a new message
 * counts as in flight until it is marked SENT or ERROR. ext is stored and returned by reference,
 * so changes made to the object from getExt show in the message.
 */
package ctrip.android.imlib.sdk.model;

import ctrip.android.imlib.sdk.constant.MessageSendStatus;

import org.json.JSONObject;

/**
 * One chat message: who sent it in which conversation, its type, its text or custom content
 * (the action code and ext JSON of a card) and its send status.
 */
public class IMMessage {
    private String localId;
    private String senderUID;
    private String conversationId;
    /**
     * The XMPP type string that MessageUtil.getXmppMessageType returns, for example "1" for text.
     */
    private String msgType;
    private String title;
    private String action;
    private String content;
    /**
     * The card's JSON, read together with action for custom messages.
     */
    private JSONObject ext;
    private boolean system;
    private long sentTime;
    private MessageSendStatus sendStatus = MessageSendStatus.SENDING;

    public String getLocalId() { return localId; }

    public void setLocalId(String localId) { this.localId = localId; }

    public String getSenderUID() { return senderUID; }

    public void setSenderUID(String senderUID) { this.senderUID = senderUID; }

    public String getConversationId() { return conversationId; }

    public void setConversationId(String conversationId) { this.conversationId = conversationId; }

    public String getMsgType() { return msgType; }

    public void setMsgType(String msgType) { this.msgType = msgType; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getAction() { return action; }

    public void setAction(String action) { this.action = action; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public JSONObject getExt() { return ext; }

    public void setExt(JSONObject ext) { this.ext = ext; }

    public boolean isSystem() { return system; }

    public void setSystem(boolean system) { this.system = system; }

    public long getSentTime() { return sentTime; }

    public void setSentTime(long sentTime) { this.sentTime = sentTime; }

    public MessageSendStatus getSendStatus() { return sendStatus; }

    public void setSendStatus(MessageSendStatus sendStatus) { this.sendStatus = sendStatus; }
}
