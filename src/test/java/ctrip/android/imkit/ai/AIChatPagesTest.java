/*
 * Opens ChatActivity with different Options under Robolectric and checks the fragment it shows.
 * One is the AI answer preview page, which either loads an answer from the stub server or builds a
 * fake message from the options. The other is the group chat page, whose close button ends the
 * chat and may show a rating dialog. The last test calls FinishChatCallback directly with
 * hand-built responses and checks the toast, the close state and whether the page leaves. waitFor
 * handles the asynchronous steps by idling the main looper until a condition holds.
 */
package ctrip.android.imkit.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.imkit.ChatActivity;
import ctrip.android.imkit.R;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.implus.ai.CustomChatAPI;
import ctrip.android.imlib.sdk.implus.ai.Member;
import ctrip.android.imlib.sdk.implus.ai.ScoreFlag;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.foundation.FoundationContextHolder;
import stubserver.StubServer;

/** The AI answer preview page and the rating flow of ending a customer-service chat, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AIChatPagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        // Points the pages' HTTP requests at the stub server.
        CTHTTPClient.setBaseURLOverride(StubServer.start());
    }

    /**
     * Polls for up to 20 s, idling the main looper each round so posted callbacks run. A last idle
     * and check follow the loop, so a condition met right at the deadline still passes and a
     * missed one fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Builds the activity from the options' intent and returns its first fragment as whatever page
     * type the caller expects. Because of the unchecked generic cast, a wrong type fails with
     * ClassCastException at the caller's assignment, not here.
     */
    private <T extends BaseAIFragment> T open(ChatActivity.Options options) {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getIntent(app, options)).setup().get();
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().getFragments().get(0);
        return fragment;
    }

    @Test
    public void previewPageShowsTheServersAnswer() {
        ChatActivity.Options options = new ChatActivity.Options();
        options.uid = "u1";
        options.bizType = "1328";
        // The answer text checked below echoes this token.
        options.previewQToken = "Q42";
        AIPreviewFragment page = open(options);
        assertEquals("答案预览", page.titleView.getText().toString());
        assertFalse("the preview takes no input", page.inputText.isEnabled());

        waitFor(() -> page.mPresenter.getMessages().size() == 1);
        IMMessage answer = page.mPresenter.getMessages().get(0);
        assertEquals("CBZ04", answer.getAction());
        assertEquals("_imbot123456789", answer.getSenderUID());
        // The first row of the message list is a TextView showing the answer text.
        TextView shown = (TextView) page.messageList.getChildAt(0);
        assertTrue(shown.getText().toString().startsWith("Preview of the answer to question Q42"));
    }

    @Test
    public void previewPageShowsFakeMessagesByType() {
        ChatActivity.Options options = new ChatActivity.Options();
        // No previewQToken here, so the single message is built from the fake type, action and
        // ext, and it is there right after setup with no waiting.
        options.fakeMsgType = "1007";
        options.fakeMsgAction = "SYS01";
        options.fakeMsgExt = "{\"title\":\"system card\"}";
        AIPreviewFragment page = open(options);
        assertEquals(1, page.mPresenter.getMessages().size());
        assertTrue(page.mPresenter.getMessages().get(0).isSystem());

        // The same options object is changed and reused between opens; with type 7 the row shows
        // the ext's answer field.
        options.fakeMsgType = "7";
        options.fakeMsgExt = "{\"answer\":\"card text\"}";
        page = open(options);
        assertEquals("card text", ((TextView) page.messageList.getChildAt(0)).getText().toString());

        options.fakeMsgExt = "not json";   // a card whose ext is not JSON adds nothing
        page = open(options);
        assertEquals(0, page.mPresenter.getMessages().size());
    }

    @Test
    public void endingTheChatAsksForARatingThenLeaves() {
        ChatActivity.Options options = new ChatActivity.Options();
        options.uid = "u1";
        options.groupId = "g-rate-1";
        options.sessionId = "s1";
        options.agentUid = "agent7";
        options.agentNick = "Lily";
        AIGroupChatFragment chat = open(options);
        chat.closeCustomer.performClick();
        waitFor(() -> chat.rateDialog != null && chat.rateDialog.isShowing());
        // Once the dialog shows, isDisallowClose has been cleared.
        assertEquals("the service has ended", false, chat.isDisallowClose);
        // Confirming the rating lets the activity finish.
        chat.rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> chat.getActivity().isFinishing());

        // the same chat again: the agent was rated, so the page leaves with no dialog
        AIGroupChatFragment again = open(options);
        // Same group and agent as before: this time no dialog is created and the page finishes
        // directly.
        again.closeCustomer.performClick();
        waitFor(() -> again.getActivity().isFinishing());
        assertNull(again.rateDialog);
    }

    @Test
    public void finishAnswersThatStopOrSkipTheRating() {
        ChatActivity.Options options = new ChatActivity.Options();
        options.groupId = "g-rules";
        // Only a groupId is set, and the page opened is still the group chat page.
        AIGroupChatFragment chat = open(options);
        Member agent = new Member();
        agent.uid = "AGENT9";

        // a failed call: error toast, the close button usable again, the page stays
        chat.closeCustomer.setClickable(false);
        // The callback is invoked directly with FAILED and a null response.
        new FinishChatCallback(chat, false, true, false, agent).onResult(IMResultCallBack.ErrorCode.FAILED, null, null);
        assertTrue(chat.closeCustomer.isClickable());
        assertEquals(app.getString(R.string.key_im_servicechat_common_error), ShadowToast.getTextOfLatestToast());
        assertFalse(chat.getActivity().isFinishing());

        // leaving the queue refused (100): its own toast, the page stays
        CustomChatAPI.FinishChatResponse res = new CustomChatAPI.FinishChatResponse();
        res.status = new CustomChatAPI.Status();
        res.cancelResultCode = 100;
        // The first boolean is the only argument changed from the previous call; cancelResultCode
        // 100 brings up the quit-queue toast.
        new FinishChatCallback(chat, true, true, false, agent).onResult(IMResultCallBack.ErrorCode.SUCCESS, res, null);
        assertEquals(app.getString(R.string.key_im_servicechat_quitqueuefailed), ShadowToast.getTextOfLatestToast());
        assertFalse(chat.getActivity().isFinishing());

        // the agent was already rated (ids differ in case only) and the chat is still open on the
        // server's side: the user is told they ended it, no dialog, the page leaves
        res.cancelResultCode = 0;
        // The chat is not finished, and the score flag's agentId matches "AGENT9" only when case
        // is ignored, with hasScored true, so no rating is asked for.
        res.chatFinished = false;
        ScoreFlag flag = new ScoreFlag();
        flag.agentId = "agent9";
        flag.needScored = true;
        flag.hasScored = true;
        res.scoreFlags = new ArrayList<>();
        res.scoreFlags.add(flag);
        new FinishChatCallback(chat, false, true, false, agent).onResult(IMResultCallBack.ErrorCode.SUCCESS, res, null);
        // Runs what the callback posted to the main looper before the toast and the finishing are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.key_im_servicechat_endservice_byyou), ShadowToast.getTextOfLatestToast());
        assertTrue("robot mode keeps the chat from being closed", chat.isDisallowClose);
        assertNull(chat.rateDialog);
        assertTrue(chat.getActivity().isFinishing());
    }
}
