/*
 * Runs the customer-service group chat on top of the base AI page. Once the activity exists, the
 * group id becomes the chat id and an End button is added to the title bar. Tapping End disables
 * the button and posts a finish request carrying the chat id, the session id and the serving
 * agent's uid. The response goes to FinishChatCallback together with this fragment, the three
 * flags and the agent. The public helpers act on the page's state: removing the waiting message,
 * leaving the page, switching robot mode, and showing the rating and gift dialogs. The rating
 * dialog sends the chosen score to the server and reports the outcome to a listener.
 */
package ctrip.android.imkit.ai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import ctrip.android.imkit.ChatActivity;
import ctrip.android.imkit.viewmodel.IMKitRateParams;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.implus.ai.CustomChatAPI;
import ctrip.android.imlib.sdk.implus.ai.Member;
import ctrip.android.imlib.sdk.implus.ai.ScoreFlag;
import ctrip.android.imlib.sdk.model.IMMessage;

/**
 * The customer-service group chat: an agent serves the user; the close button ends the service
 * (the server's answer goes to {@link FinishChatCallback}, which may ask for a rating).
 */
public class AIGroupChatFragment extends BaseAIFragment {
    /**
     * Local id of the queue-waiting message; removeWaitingMsg deletes every message in the
     * presenter's list that carries it.
     */
    public static final String WAITING_MESSAGE_ID = "im_waiting_in_queue";
    /**
     * Score types sent with a rating. getCurrentScoreType picks one: bot first, then supplier,
     * else agent.
     */
    private static final int SCORE_TYPE_AGENT = 0;
    private static final int SCORE_TYPE_BOT = 1;
    private static final int SCORE_TYPE_SUPPLIER = 2;

    /**
     * Input settings of this page; needGift starts false.
     */
    public static class InputOptions {
        public boolean needGift;
    }

    /**
     * Created in onActivityCreated, so finishChat and setChatRobotMode throw a
     * NullPointerException if they run before it.
     */
    public Button closeCustomer;
    public boolean startChatSucceeded;
    /**
     * Recorded by setChatRobotMode at the same time as the close button is disabled.
     */
    public boolean isDisallowClose;
    public String userChatId;
    /**
     * Star count preset in the rating dialog; 5 equals the rating bar's star count.
     */
    public int ratingDefaultScore = 5;
    public ScoreFlag needRateFlag;
    public InputOptions inputOptions = new InputOptions();
    /**
     * The rating dialog shown most recently; each popRateDialog call replaces it.
     */
    public AlertDialog rateDialog;

    /**
     * Packs the options into the fragment arguments through the base class overload, and
     * BaseAIFragment.onCreate reads them back.
     */
    public static AIGroupChatFragment newInstance(ChatActivity.Options options) {
        AIGroupChatFragment fragment = new AIGroupChatFragment();
        fragment.setArguments(options);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The group id serves as the chat id sent with the finish request.
        userChatId = chatOptions.groupId;
        startChatSucceeded = true;
        closeCustomer = new Button(getContext());
        closeCustomer.setText("End");
        closeCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags: not quitting a queue, leaving the page after finishing, and not finishing
                // directly; FinishChatCallback receives all three.
                finishChat(false, true, false);
            }
        });
        // Appended after the title view, which takes the remaining width through its weight of 1.
        titleBar.addView(closeCustomer);
    }

    /** Asks the server to end the chat (or leave its queue); the answer goes to FinishChatCallback. */
    public void finishChat(boolean quitQueue, boolean leavePageWhenFinish, boolean directFinish) {
        // Made unclickable first, so repeated taps cannot send a second finish request while one
        // is pending.
        closeCustomer.setClickable(false);
        // Null when the options carry no agent uid, and the request then carries a null agent uid.
        Member agent = servingAgent();
        IMHttpClientManager.instance().sendRequest(
                new CustomChatAPI.FinishChatRequest(userChatId, getSessionId(), agent == null ? null : agent.uid, quitQueue),
                CustomChatAPI.FinishChatResponse.class,
                new FinishChatCallback(this, quitQueue, leavePageWhenFinish, directFinish, agent));
    }

    /**
     * Builds a new Member from the agent uid and nick in the options on each call; returns null
     * when the uid is empty.
     */
    private Member servingAgent() {
        if (TextUtils.isEmpty(chatOptions.agentUid)) {
            return null;
        }
        Member member = new Member();
        member.uid = chatOptions.agentUid;
        member.nick = chatOptions.agentNick;
        return member;
    }

    public void removeWaitingMsg() {
        mPresenter.removeMessage(WAITING_MESSAGE_ID);
    }

    /**
     * Guards against a detached fragment, for which getActivity returns null.
     */
    public void leavePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** In robot mode the agent is gone: the close button hides (and may not be used at all when disallowed). */
    public void setChatRobotMode(boolean robotMode, boolean disallowClose, String from) {
        isDisallowClose = disallowClose;
        // Robot mode hides the button. Otherwise disallowClose decides whether it can be tapped;
        // for example, robotMode false with disallowClose true gives a visible but disabled
        // button.
        closeCustomer.setVisibility(robotMode ? View.GONE : View.VISIBLE);
        closeCustomer.setEnabled(!disallowClose);
    }

    public void doClearRobotOperation(String chatId) {
        // Removes the cards in this chat that carry an action, plus those that have no
        // conversation id.
        mPresenter.removeActionMessages(chatId);
    }

    /**
     * Falls back to the group id when userChatId is empty. After onActivityCreated both hold the
     * same value.
     */
    public String generateChatId() {
        return TextUtils.isEmpty(userChatId) ? chatOptions.groupId : userChatId;
    }

    public String getSessionId() {
        return chatOptions.sessionId;
    }

    /**
     * Example: isBot true and isSupplier true gives SCORE_TYPE_BOT (1), because the bot check
     * comes first.
     */
    public int getCurrentScoreType(boolean isBot, boolean isSupplier) {
        return isBot ? SCORE_TYPE_BOT : isSupplier ? SCORE_TYPE_SUPPLIER : SCORE_TYPE_AGENT;
    }

    /**
     * Asks the user to rate the agent (stars, preset to the default score); a submit is sent to
     * the server and its outcome given to the listener, a cancel just closes.
     */
    public void popRateDialog(IMMessage rateMessage, final IMKitRateParams.ServiceUser user, final int scoreType, int defaultScore,
                              final String workSheetId, final String sessionId, final String scene,
                              final IMKitRateParams.OnRateListener listener) {
        final RatingBar ratingBar = new RatingBar(getContext());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(defaultScore);
        // The title falls back to the uid when the user has no name.
        rateDialog = new AlertDialog.Builder(getContext())
                .setTitle(TextUtils.isEmpty(user.name) ? user.uid : user.name)
                .setView(ratingBar)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read when Submit is tapped, so it is the rating the user chose; a step
                        // size of 1 keeps it whole, so the int cast loses nothing.
                        final int score = (int) ratingBar.getRating();
                        IMHttpClientManager.instance().sendRequest(
                                new CustomChatAPI.SubmitRateRequest(user.chatId, user.uid, scoreType, score, workSheetId, sessionId, scene),
                                CustomChatAPI.SubmitRateResponse.class,
                                new IMResultCallBack<CustomChatAPI.SubmitRateResponse>() {
                                    @Override
                                    public void onResult(ErrorCode code, CustomChatAPI.SubmitRateResponse res, Exception e) {
                                        // Success needs a SUCCESS code, a response and a status
                                        // code of 0. Anything else, including a null status, is
                                        // reported as FAILED.
                                        boolean ok = code == ErrorCode.SUCCESS && res != null && res.status != null && res.status.code == 0;
                                        // hasScore is false only when the user submitted zero
                                        // stars.
                                        listener.onSubmit(ok ? ErrorCode.SUCCESS : ErrorCode.FAILED, score > 0);
                                    }
                                });
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
        rateDialog.show();
    }

    /** Offers a thank-you gift for the agent; closing it leaves the page when asked to. */
    public void invokeGiftDialog(Member member, final boolean leavePageWhenFinish) {
        // Shows the nick, or the uid when the nick is null; an empty nick is shown as it is.
        new AlertDialog.Builder(getContext())
                .setTitle(member.nick == null ? member.uid : member.nick)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The page is left only through OK. Dismissing the dialog any other way
                        // keeps the page open.
                        if (leavePageWhenFinish) {
                            leavePage();
                        }
                    }
                })
                .show();
    }
}
