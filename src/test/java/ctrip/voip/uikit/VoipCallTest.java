/*
 * Runs a whole outgoing VoIP call inside Robolectric, from the bus call to hang-up. The test first
 * grants the microphone permission and binds the notification service. It then gives CallManager a
 * Shark lookup backed by the SHARK map, fires "voip/callVoip" on the bus and builds the dialing
 * activity from the intent that call started. Call status changes arrive asynchronously, so
 * waitFor polls VoipCallEngine while running the main looper. findByText locates dialog buttons by
 * their label.
 */
package ctrip.voip.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import ctrip.android.bus.Bus;
import ctrip.voip.callkit.manager.CallManager;
import ctrip.voip.callkit.plugin.UBTTraceManager;
import ctrip.voip.uikit.plugin.VoipCallEngine;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipDialingFragment;

/** A page's callVoip reaches the call screen: the engine rings and connects, keys act, hang-up ends it. */
@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {

    /**
     * The texts that the CallManager lookup below serves. A key that was never put here yields
     * null from HashMap.get.
     */
    private static final Map<String, String> SHARK = new HashMap<>();

    /**
     * Depth-first search that returns the first TextView whose text equals the given label, in
     * child order, or null if there is none. contentEquals compares against any CharSequence, so
     * styled text matches as well.
     */
    private static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks every 10 ms for up to 5 s, idling the main looper each time so that status updates
     * posted to it run. The final assertEquals fails with the status actually reached if time runs
     * out.
     */
    private static void waitFor(VoipCallStatus.CallStatus status) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (VoipCallEngine.getCallStatus() != status && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(status, VoipCallEngine.getCallStatus());
    }

    @Test
    public void callVoipRingsConnectsAndHangsUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting RECORD_AUDIO up front lets the call proceed without stopping at a runtime
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Creates the service for real and registers its binder, so a bindService call for that
        // component connects to this instance.
        VoIPNotificationService service = Robolectric.buildService(VoIPNotificationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoIPNotificationService.class), service.onBind(null));
        SHARK.put("key.voip.button.mute", "Muet");
        // As MainApplication configures it, with a Shark lookup
        CallManager.getInstance().initBaseConfig((key, appId) -> SHARK.get(key), new UBTTraceManager(), null);

        // What CommonPluginHelper.callVOIP does with the page's JSON
        assertEquals(true, Bus.callData(app, "voip/callVoip", "{\"sipId\":\"13800001234\",\"name\":\"Agent\",\"uiStyle\":\"showDtmfMenu\"}"));
        // The bus call answered true and started the dialing activity; its intent carries the
        // callee's name and the uiStyle.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VoipDialingActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and the
        // overlay prompt exist.
        ActivityController<VoipDialingActivity> controller = Robolectric.buildActivity(VoipDialingActivity.class, started).setup();
        VoipDialingActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.tv_call_status);
        assertEquals("Agent", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // "Muet" can only come from the SHARK map, which proves the label is taken through the
        // configured Shark lookup.
        assertEquals("Muet", ((TextView) activity.findViewById(R.id.tv_mute)).getText().toString());

        // Overlays are not allowed: the prompt comes first and "Later" goes on with the call
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt is shown because the test never granted the overlay permission.
        assertNotNull(prompt);
        findByText(prompt.getWindow().getDecorView(), "Later").performClick();
        // Once the prompt is dismissed, the call starts dialing and the status reads "Calling…".
        assertEquals("Calling…", status.getText().toString());

        // Waits until the engine reports that the call is connected.
        waitFor(VoipCallStatus.CallStatus.TALKING);
        // Advances the main looper's clock by 2.5 s. The status timer shows whole seconds, so it
        // reads "00:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:02", status.getText().toString());

        // The mute, speaker and keypad buttons act right away, and each assertion reads back the
        // state that its click changed.
        activity.findViewById(R.id.im_mute).performClick();
        assertTrue(VoipCallEngine.getInstance().isMute());
        activity.findViewById(R.id.im_speaker_switch).performClick();
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        activity.findViewById(R.id.im_dialing_menu).performClick();
        // Runs the pending fragment transaction so the keypad fragment can be found by its
        // class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        VoipDialingFragment keypad = (VoipDialingFragment) activity.getSupportFragmentManager().findFragmentByTag(VoipDialingFragment.class.getName());
        // Key views are found by tag; pressing "5" then "#" should reach the engine as the DTMF
        // string "5#".
        keypad.getView().findViewWithTag("5").performClick();
        keypad.getView().findViewWithTag("#").performClick();
        // The call dump records every digit sent and the current mute value, which is 1 after the
        // earlier mute click.
        assertTrue(VoipCallEngine.getInstance().getCallDump().contains("dtmf 5#"));
        assertTrue(VoipCallEngine.getInstance().getCallDump().contains("mute 1"));

        // Hanging up ends the call; the engine reaches FINISHED and the status reads "Call ended".
        activity.findViewById(R.id.im_hangup).performClick();
        waitFor(VoipCallStatus.CallStatus.FINISHED);
        assertEquals("Call ended", status.getText().toString());
        // One more second on the main looper lets the activity's delayed close run, after which it
        // is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        // Destroying the activity must leave the engine with no call in progress.
        controller.pause().stop().destroy();
        assertFalse(VoipCallEngine.getInstance().isCalling());
    }
}
