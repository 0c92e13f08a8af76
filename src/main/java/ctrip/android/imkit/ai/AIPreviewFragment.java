/*
 * Shows an AI answer preview in a chat screen whose input bar is disabled. The overrides below
 * switch off related questions, entrance FAQ, polling at creation, the AI announcement, typing
 * messages and input tips, and mark the chat as a preview. After the parent's onActivityCreated, a
 * preview token starts an HTTP request whose JSON reply becomes one custom bot message.
 * Fake-message options add a locally built message. Text sends are rebuilt locally: a message is
 * built, marked SENT and shown through the presenter.
 */
package ctrip.android.imkit.ai;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.imkit.ChatActivity;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.constant.MessageSendStatus;
import ctrip.android.imlib.sdk.implus.AIMsgModel;
import ctrip.android.imlib.sdk.implus.ai.AIPreviewAPI;
import ctrip.android.imlib.sdk.implus.ai.FakeDataUtil;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.utils.LogUtils;
import ctrip.android.imlib.sdk.utils.MessageUtil;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.android.kit.utils.IMLocaleUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AIPreviewFragment extends BaseAIFragment {
    // < 父类的方法

    public static AIPreviewFragment newInstance(ChatActivity.Options options) {
        AIPreviewFragment fragment = new AIPreviewFragment();
        fragment.setArguments(options);
        return fragment;
    }

    /**
     * 是否需要关联问题
     */
    @Override
    public boolean needRelQ() {
        // False turns the related-question feature off for the preview screen.
        return false;
    }


    /**
     * 自定义标题
     */
    @Override
    public String customTitle() {
        // Used as the screen title; the same text labels the previewed answer message in
        // sendGetAIAnswer.
        return "答案预览";
    }


    /**
     * 入口是否需要热点问题
     */
    @Override
    public boolean needEntranceFAQ() {
        return false;
    }

    /**
     * 预直连提前通知
     */
    @Override
    public void startPrepareAIPage(boolean isFromChat) {

    }

    /**
     * 工作台上线请求后立刻开启轮询
     */
    @Override
    public boolean needStartPollingManagerWhenCreate() {
        // False means polling is not started when the fragment is created.
        return false;
    }

    @Override
    public boolean needAIAnnouncement() {
        return false;
    }    //是否需要AI公告

    /**
     * 输入框文本变化后智能提示文本
     */
    @Override
    public void sendGetQuickInputTip() {

    }

    /**
     * 是否发送用户输入流程
     */
    @Override
    public boolean isSendTypingMessage() {
        // False keeps typing notifications from being sent while previewing.
        return false;
    }        //是否发送用户输入消息

    /**
     * 是否预览聊天
     */
    @Override
    public boolean isPreviewChat() {
        // This is the only flag in this group that returns true; the other overrides turn features
        // off.
        return true;
    }
    // 父类的方法 >

    public static ChangeQuickRedirect changeQuickRedirect;
    // 重载函数
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs the parent setup first; the preview steps below read chatOptions and use
        // mPresenter.
        super.onActivityCreated(savedInstanceState);
        // Input stays disabled for the whole preview; nothing in this class turns it back on.
        enableInputBar(false);
        // The two checks are independent, so either, both or neither of the answer request and the
        // fake message can run.
        if (!TextUtils.isEmpty(chatOptions.previewQToken)) {
            sendGetAIAnswer();
        }
        if (!TextUtils.isEmpty(chatOptions.fakeMsgExt)) {
            sendFakeMsg();
        }
    }

    private void sendFakeMsg() {
        // When the patch redirect reports the call as supported, it has handled the call and the
        // body is skipped; each method below starts with the same guard and its own index.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // For type "7", fakeMsgExt is parsed as a JSON object and added as a custom UI message
            // with fakeMsgAction and the current time in milliseconds as a string. For "1007", the
            // raw ext string goes to a system message. Any other type adds nothing.
            if (TextUtils.equals(chatOptions.fakeMsgType, "7")) {//UI消息
                JSONObject ext = new JSONObject(chatOptions.fakeMsgExt);
                mPresenter.addUICustomMessage("Test Msg", chatOptions.fakeMsgAction, false, "_imbot123456789", String.valueOf(System.currentTimeMillis()), ext, true);
            } else if (TextUtils.equals(chatOptions.fakeMsgType, "1007")) {//UI系统消息
                mPresenter.addUICustomSysMessage("test Msg", chatOptions.fakeMsgAction, chatOptions.fakeMsgExt, true);
            }
        } catch (Exception e) {
            // Malformed ext JSON ends up here and only prints a stack trace, so no message
            // appears.
            e.printStackTrace();
        }
    }

    /**
     * preview 答案
     */
    private void sendGetAIAnswer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sends the preview request with the preview token, this user's id, bizType and the locale
        // from IMLocaleUtil.getNotNullLocale; the callback below receives the typed response.
        IMHttpClientManager.instance().sendRequest(
                new AIPreviewAPI.AIPreviewRequest(chatOptions.previewQToken, myUID, bizType, IMLocaleUtil.getNotNullLocale()),
                AIPreviewAPI.AIPreviewResponse.class,
                new IMResultCallBack<AIPreviewAPI.AIPreviewResponse>() {
                    @Override
                    public void onResult(ErrorCode code, AIPreviewAPI.AIPreviewResponse res, Exception e) {
                        if (PatchProxy.proxy(new Object[]{code, res, e}, this, changeQuickRedirect, false, 16190, new Class[]{ErrorCode.class, AIPreviewAPI.AIPreviewResponse.class, Exception.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // When FakeDataUtil.canGoTestCode() is true, the server's reply is
                        // replaced by a fixed response whose message is a JSON answer string, so
                        // the parsing path runs without a real reply.
                        if (FakeDataUtil.canGoTestCode()) {
                            //正常通过所有的校验，其他场景验收需要，构造一个假数据：
                            res = new AIPreviewAPI.AIPreviewResponse();
                            res.message = "{\"answer\":\"我加粗了\\n123我也加粗了\\n123我高亮了\\n123\",\"decorates\":[{\"idx\":0,\"number\":0,\"type\":1,\"text\":\"我加粗了\\n123我也加粗了\\n123我高亮了\\n123\",\"tag\":\"LST\",\"children\":[{\"idx\":0,\"number\":1,\"type\":1,\"text\":\"我加粗了\\n123\",\"tag\":\"li\",\"children\":[{\"idx\":0,\"number\":0,\"type\":1,\"text\":\"我加粗了\",\"tag\":\"mark\",\"children\":[{\"idx\":0,\"number\":0,\"type\":0,\"text\":\"我加粗了\"}],\"attrs\":{\"bold\":\"1\"}},{\"idx\":1,\"number\":0,\"type\":0,\"text\":\"\\n123\"}]},{\"idx\":1,\"number\":2,\"type\":1,\"text\":\"我也加粗了\\n123\",\"tag\":\"li\",\"children\":[{\"idx\":0,\"number\":0,\"type\":1,\"text\":\"我也加粗了\",\"tag\":\"mark\",\"children\":[{\"idx\":0,\"number\":0,\"type\":0,\"text\":\"我也加粗了\"}],\"attrs\":{\"bold\":\"1\"}},{\"idx\":1,\"number\":0,\"type\":0,\"text\":\"\\n123\"}]},{\"idx\":2,\"number\":3,\"type\":1,\"text\":\"我高亮了\\n123\",\"tag\":\"li\",\"children\":[{\"idx\":0,\"number\":0,\"type\":1,\"text\":\"我高亮了\",\"tag\":\"mark\",\"children\":[{\"idx\":0,\"number\":0,\"type\":0,\"text\":\"我高亮了\"}],\"attrs\":{\"color\":\"#ff9800\",\"mark\":\"1\"}},{\"idx\":1,\"number\":0,\"type\":0,\"text\":\"\\n123\"}]}],\"attrs\":{\"type\":\"DISC\"}}],\"question\":{\"title\":\"\",\"questions\":[],\"questionList\":[],\"qguids\":[]},\"actionList\":[],\"middleBodyActionList\":[],\"imActionList\":[],\"swithHumanAgent\":false,\"suggest\":0,\"toManualReason\":\"{\\\"reason\\\":\\\"\\\",\\\"words_type\\\":\\\"\\\",\\\"sent_words\\\":\\\"\\\",\\\"words_attr\\\":\\\"\\\"}\",\"aiToken\":\"\",\"leisure\":false,\"guessType\":\"relationGuess\",\"recRequest\":\"{\\\"url\\\":\\\"http://api.example/restapi/soa2/13500/json/soaRouteService\\\"}\"}";
                        }
                        // Only res and res.message decide the outcome: the error code and the
                        // exception are not read, and a null response or an empty message adds
                        // nothing.
                        if (res != null && !TextUtils.isEmpty(res.message)) {
                            try {
                                // The message string must be a JSON object; it is passed whole as
                                // the ext of a bot message with action CBZ04 and a fixed local id.
                                // A parse failure prints the stack trace and shows nothing.
                                JSONObject ext = new JSONObject(res.message);
                                mPresenter.addUICustomMessage("答案预览", "CBZ04", false, "_imbot123456789", "android_fake_welcome_message_local_id", ext, true);
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                    }
                });
    }
    // 重载函数 >

    // < 重写一些函数
    //     直接发消息，流程
    @Override
    public void internalSendAITextMessage(final AIMsgModel aiMsgModel, final IMMessage imMessage, boolean trackRobotOperationEvent) {
        if (PatchProxy.proxy(new Object[]{aiMsgModel, imMessage, Byte.valueOf(trackRobotOperationEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16188, new Class[]{AIMsgModel.class, IMMessage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Runs preSendMessage with the tracking flag and clears agentChatFinished before the
        // message is built.
        preSendMessage(trackRobotOperationEvent);
        agentChatFinished = false;
        try {
            // The type starts as generateAIMessageType(). A non-empty XMPP type string on an
            // existing message overrides it through StringUtil.toInt, with the generated type as
            // the fallback; for example, a message typed "7" gives type 7.
            int type = generateAIMessageType();
            if (imMessage != null) {
                String msgType = MessageUtil.getXmppMessageType(imMessage);

                if (!TextUtils.isEmpty(msgType)) {
                    type = StringUtil.toInt(msgType, type);
                }
            }
            // Question type 0 and the generated profile are always passed; any exception while
            // building or sending is logged and not rethrown.
            buildAndSendMessageToUIAndDBB(aiMsgModel, imMessage, type, 0, generateProfile());
        } catch (Exception e) {
            LogUtils.e("sendTextMessage failed:", e.getMessage());
        }

    }


    @Override
    public IMMessage buildAndSendMessageToUIAndDBB(
            AIMsgModel content,
            IMMessage message,
            int messagType, int questionType, String profile) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content, message, Integer.valueOf(messagType), Integer.valueOf(questionType), profile}, this, changeQuickRedirect, false, 16189, new Class[]{AIMsgModel.class, IMMessage.class, Integer.TYPE, Integer.TYPE, String.class}, IMMessage.class);
        if (result.isSupported) {
            return (IMMessage) result.result;
        }
        // Only a null message is built and shown; a non-null message is returned unchanged, so a
        // message passed in from internalSendAITextMessage is not sent again here.
        if (message == null) {
            message = buildCustomMessageB(content, message, messagType, questionType, profile);

            if (content.specialNoneQusQ) {// 这里强行return 的话，就不会调下面的语句SendMessage....
                return message;
            }
            // Otherwise the parameters are set and the status is marked SENT before the presenter
            // shows the message; the message the presenter returns replaces the local reference
            // and is returned.
            setMessageParams(message);
            message.setSendStatus(MessageSendStatus.SENT);
            message = mPresenter.sendMessageOnUI(message, true, false, true);
        }

        return message;
    }
    // 重写一些函数 >


}
