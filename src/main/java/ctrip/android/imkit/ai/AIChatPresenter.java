package ctrip.android.imkit.ai;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ctrip.android.imlib.sdk.model.IMMessage;

/**
 * The messages of a chat page, in order, and their hand-over to the page's message list.
 */
public class AIChatPresenter {
    private static final String TYPE_CARD = "7";
    private static final String TYPE_SYSTEM_CARD = "1007";

    private final BaseAIFragment view;
    private final List<IMMessage> messages = new ArrayList<>();

    public AIChatPresenter(BaseAIFragment view) {
        this.view = view;
    }

    public List<IMMessage> getMessages() {
        return messages;
    }

    /** Adds a card message (an action code and its ext JSON) sent by senderUid, to the page only. */
    public void addUICustomMessage(String title, String action, boolean fromSelf, String senderUid, String localId,
                                   JSONObject ext, boolean scrollToBottom) {
        IMMessage message = new IMMessage();
        message.setMsgType(TYPE_CARD);
        message.setTitle(title);
        message.setAction(action);
        message.setSenderUID(fromSelf ? view.myUID : senderUid);
        message.setLocalId(localId);
        message.setExt(ext);
        message.setSentTime(System.currentTimeMillis());
        show(message, scrollToBottom);
    }

    /** Adds a system card whose ext is the raw text given. */
    public void addUICustomSysMessage(String title, String action, String ext, boolean scrollToBottom) {
        IMMessage message = new IMMessage();
        message.setMsgType(TYPE_SYSTEM_CARD);
        message.setSystem(true);
        message.setTitle(title);
        message.setAction(action);
        message.setContent(ext);
        message.setSentTime(System.currentTimeMillis());
        show(message, scrollToBottom);
    }

    /** Shows a message the user sends; with addToList false it is only returned. */
    public IMMessage sendMessageOnUI(IMMessage message, boolean addToList, boolean resend, boolean scrollToBottom) {
        if (addToList && message != null) {
            show(message, scrollToBottom);
        }
        return message;
    }

    /** Removes the messages with this local id. */
    public void removeMessage(String localId) {
        Iterator<IMMessage> it = messages.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getLocalId(), localId)) {
                it.remove();
            }
        }
        view.refreshMessages(messages);
    }

    /** Removes the cards that still wait for a tap (they carry an action) in this conversation. */
    public void removeActionMessages(String conversationId) {
        Iterator<IMMessage> it = messages.iterator();
        while (it.hasNext()) {
            IMMessage m = it.next();
            if (!TextUtils.isEmpty(m.getAction()) && !m.isSystem()
                    && (m.getConversationId() == null || TextUtils.equals(m.getConversationId(), conversationId))) {
                it.remove();
            }
        }
        view.refreshMessages(messages);
    }

    private void show(IMMessage message, boolean scrollToBottom) {
        messages.add(message);
        view.refreshMessages(messages);
        if (scrollToBottom) {
            view.scrollToBottom();
        }
    }
}
