/*
 * Builds the AI chat page in code. onCreate reads the options from the arguments and creates the
 * presenter. onCreateView lays out a title bar, a scrollable message list and an input bar.
 * onActivityCreated then sets the title and calls startPrepareAIPage. Tapping Send trims the input
 * and, when it is not empty, runs internalSendAITextMessage. That method clears the input, builds
 * a message whose ext is the profile JSON, stamps it with the group id and the time, and hands it
 * to the presenter. The presenter keeps the list and calls back refreshMessages, which rebuilds
 * every row. The switch methods at the end return fixed values that subclasses override.
 */
package ctrip.android.imkit.ai;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

import ctrip.android.imkit.ChatActivity;
import ctrip.android.imkit.utils.DensityUtils;
import ctrip.android.imlib.sdk.implus.AIMsgModel;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.kit.utils.IMLocaleUtil;

/**
 * The AI chat page: a title, the message list and an input bar. Subclasses tune it through the
 * overridable switches (title, preview mode, ...) and the send path.
 */
public class BaseAIFragment extends Fragment {
    /**
     * Bundle key for the options. It is the same string as ChatActivity's intent extra, but the
     * two live in separate bundles.
     */
    private static final String ARG_OPTIONS = "chat_options";
    private static final int TEXT_MESSAGE_TYPE = 1;

    /**
     * Never null after onCreate: an empty Options is used when no arguments were set.
     */
    public ChatActivity.Options chatOptions;
    public String myUID;
    public String bizType;
    public AIChatPresenter mPresenter;
    public boolean agentChatFinished;

    protected TextView titleView;
    protected LinearLayout messageList;
    protected ScrollView messageScroll;
    protected EditText inputText;
    protected Button sendButton;
    /**
     * Subclasses add views to it, such as the group chat's End button.
     */
    protected LinearLayout titleBar;

    /**
     * Wraps the options in a Bundle for the framework's setArguments, so they are restored when
     * the fragment is recreated.
     */
    public void setArguments(ChatActivity.Options options) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_OPTIONS, options);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatOptions = getArguments() == null ? null : (ChatActivity.Options) getArguments().getSerializable(ARG_OPTIONS);
        if (chatOptions == null) {
            chatOptions = new ChatActivity.Options();
        }
        // myUID decides which rows align to the end in refreshMessages, and it is the sender of
        // built messages.
        myUID = chatOptions.uid;
        bizType = chatOptions.bizType;
        // Created before the views exist. Any refreshMessages call that arrives before
        // onCreateView returns early because messageList is still null.
        mPresenter = new AIChatPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        titleBar = new LinearLayout(getContext());
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(getContext());
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 lets the title fill the bar's space beside other views; the height
        // is 48 dp.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, DensityUtils.dp2px(48), 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageScroll = new ScrollView(getContext());
        messageList = new LinearLayout(getContext());
        messageList.setOrientation(LinearLayout.VERTICAL);
        messageScroll.addView(messageList);
        // Height 0 with weight 1 gives the scroll view all the height left after the title and
        // input bars.
        root.addView(messageScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getContext());
        inputText = new EditText(getContext());
        sendButton = new Button(getContext());
        sendButton.setText("Send");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of whitespace sends nothing.
                String text = inputText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                AIMsgModel model = new AIMsgModel();
                model.content = text;
                // A null message makes buildAndSendMessageToUIAndDBB build a new one from the
                // model.
                internalSendAITextMessage(model, null, true);
            }
        });
        inputBar.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(sendButton);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = customTitle();
        // customTitle returns null here, so the base page shows "AI".
        titleView.setText(TextUtils.isEmpty(title) ? "AI" : title);
        startPrepareAIPage(false);
    }

    /** Shows the messages in order: the text of a card is its ext's answer, else its title. */
    public void refreshMessages(List<IMMessage> messages) {
        // Null before onCreateView, which is possible because the presenter already exists at that
        // point.
        if (messageList == null) {
            return;
        }
        // Rebuilds every row on each call, so the cost grows with the number of messages.
        messageList.removeAllViews();
        for (IMMessage message : messages) {
            TextView item = new TextView(getContext());
            item.setText(displayText(message));
            // A row aligns to the end only when myUID is set and equals the sender. With no uid,
            // every row sits at the start.
            boolean self = !TextUtils.isEmpty(myUID) && TextUtils.equals(myUID, message.getSenderUID());
            item.setGravity(self ? Gravity.END : Gravity.START);
            item.setTextColor(message.isSystem() ? Color.GRAY : Color.BLACK);
            int pad = DensityUtils.dp2px(8);
            item.setPadding(pad, pad, pad, pad);
            messageList.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Order: a non-empty ext "answer", then the content, then the title. Example: a system card
     * from addUICustomSysMessage has no ext and its text in content, so the content is shown.
     */
    private static String displayText(IMMessage message) {
        JSONObject ext = message.getExt();
        if (ext != null && !TextUtils.isEmpty(ext.optString("answer"))) {
            return ext.optString("answer");
        }
        if (!TextUtils.isEmpty(message.getContent())) {
            return message.getContent();
        }
        return message.getTitle();
    }

    public void scrollToBottom() {
        if (messageScroll != null) {
            // Posted so the scroll runs after the new rows are laid out; scrolling at once could
            // stop short of them.
            messageScroll.post(new Runnable() {
                @Override
                public void run() {
                    messageScroll.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Call only after onCreateView, because both views are null before it.
     */
    public void enableInputBar(boolean enable) {
        inputText.setEnabled(enable);
        sendButton.setEnabled(enable);
    }

    /** Before a send: the input is emptied. */
    public void preSendMessage(boolean trackRobotOperationEvent) {
        inputText.setText("");
    }

    public int generateAIMessageType() {
        return TEXT_MESSAGE_TYPE;
    }

    /** The sender's profile sent with each AI message: business type and locale. */
    public String generateProfile() {
        // Example: a null bizType gives {"bizType":"","locale":...}, so the key is always present.
        JSONObject profile = new JSONObject();
        try {
            profile.put("bizType", bizType == null ? "" : bizType);
            profile.put("locale", IMLocaleUtil.getNotNullLocale());
        } catch (JSONException ignored) {
        }
        return profile.toString();
    }

    /** A new message from the user holding the model's text (or question token), with the profile as its ext. */
    public IMMessage buildCustomMessageB(AIMsgModel content, IMMessage message, int messageType, int questionType, String profile) {
        IMMessage built = new IMMessage();
        // A random UUID as the local id, so removeMessage can target this message alone.
        built.setLocalId(UUID.randomUUID().toString());
        built.setSenderUID(myUID);
        built.setMsgType(String.valueOf(messageType));
        built.setContent(content.content);
        try {
            // The profile JSON is the base of ext, and a null profile starts from an empty object.
            // Profile text that is not valid JSON throws here, and the message is then left
            // without an ext.
            JSONObject ext = new JSONObject(profile == null ? "{}" : profile);
            ext.put("questionType", questionType);
            // qToken is added only when the model carries a question token.
            if (content.questionToken != null) {
                ext.put("qToken", content.questionToken);
            }
            built.setExt(ext);
        } catch (JSONException ignored) {
        }
        return built;
    }

    /** Files the message under this chat, stamped now. */
    public void setMessageParams(IMMessage message) {
        // The group id becomes the conversation id; it is null on the plain AI page, where the
        // options name no group.
        message.setConversationId(chatOptions.groupId);
        message.setSentTime(System.currentTimeMillis());
    }

    public void internalSendAITextMessage(AIMsgModel aiMsgModel, IMMessage imMessage, boolean trackRobotOperationEvent) {
        preSendMessage(trackRobotOperationEvent);
        // Question type 0 with the current profile; generateAIMessageType gives 1 unless a
        // subclass overrides it.
        buildAndSendMessageToUIAndDBB(aiMsgModel, imMessage, generateAIMessageType(), 0, generateProfile());
    }

    public IMMessage buildAndSendMessageToUIAndDBB(AIMsgModel content, IMMessage message, int messageType, int questionType, String profile) {
        // A message passed in is sent as it is, only restamped with the conversation and time.
        if (message == null) {
            message = buildCustomMessageB(content, null, messageType, questionType, profile);
        }
        setMessageParams(message);
        // Adds the message to the list, marks it as not a resend, and scrolls to the bottom.
        return mPresenter.sendMessageOnUI(message, true, false, true);
    }

    // Switches of the page, overridden by the preview page.

    public boolean needRelQ() {
        return true;
    }

    public String customTitle() {
        return null;
    }

    public boolean needEntranceFAQ() {
        return true;
    }

    /**
     * Empty here. onActivityCreated calls it with false after the title is set.
     */
    public void startPrepareAIPage(boolean isFromChat) {
    }

    public boolean needStartPollingManagerWhenCreate() {
        return true;
    }

    public boolean needAIAnnouncement() {
        return true;
    }

    public void sendGetQuickInputTip() {
    }

    public boolean isSendTypingMessage() {
        return true;
    }

    /**
     * False on this page; only an override changes it.
     */
    public boolean isPreviewChat() {
        return false;
    }
}
