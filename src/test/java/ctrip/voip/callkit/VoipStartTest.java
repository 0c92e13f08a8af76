package ctrip.voip.callkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ctrip.ct.launch.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ctrip.android.bus.Bus;
import ctrip.voip.callkit.manager.CallManager;
import ctrip.voip.uikit.ui.VoipDialingActivity;

/**
 * The VoIP set-up at the app's start: MainApplication gives the call kit its texts and tracing, and pages reach it on the bus.
 * The whole app start leaves static state behind, so the test runs in a sandbox of its own (the extra instrumented package
 * gives it one) and later test classes do not inherit that state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, instrumentedPackages = {"com.ctrip.ct.launch"})
public class VoipStartTest {

    @Test
    public void appStartConfiguresTheCallKit() {
        Application app = RuntimeEnvironment.getApplication();
        CallManager callManager = CallManager.getInstance();
        assertNotNull(callManager.getSharkProxy());
        assertTrue("texts come from the app's Shark proxy",
                callManager.getSharkProxy().getClass().getName().startsWith(MainApplication.class.getName()));
        assertNotNull(callManager.getTraceManager());

        assertEquals(true, Bus.callData(app, "voip/callVoip", "{\"sipId\":\"13800001234\",\"name\":\"Agent\"}"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VoipDialingActivity.class.getName(), started.getComponent().getClassName());
    }
}
