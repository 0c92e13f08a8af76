/*
 * Drives the liveness check end to end through the bus, as the web page would. The plugin is
 * initialised, "liveness/start" opens the liveness activity, and the tips count down on the main
 * looper. The test then hands the preview surface to the page and feeds synthetic camera frames
 * until the activity finishes and the callback receives its JSON result. A second case lets the
 * check run out of time and reads the timeout code.
 */
package com.lantalio.atom.meglive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.meglive.facekit.R;
import com.lantalio.atom.meglive.facekit.activity.liveness.LivenessActivity;
import com.lantalio.atom.meglive.facekit.activity.liveness.LivenessPage;
import com.lantalio.atom.meglive.facekit.activity.liveness.SurfaceListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.ctrip.ct.launch.MainApplication;
import com.ctrip.ct.start.AppProcess;

import ctrip.android.bus.Bus;

/** 'liveness/start' (as H5FacePlugin calls it): tips count down, the camera check runs, the result JSON comes back. */
@Config(application = MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class LivenessFlowTest {
    /** The app's start registers the liveness host. */
    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    /** A lit, contrasted NV21 preview frame; another shift is a moved one. */
    public static byte[] frame(int w, int h, int shift) {
        // NV21 holds a full luma plane of w*h bytes followed by an interleaved chroma plane of
        // w*h/2 bytes. Only the luma part is filled, so the chroma bytes stay zero.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Vertical stripes 8 px wide alternate between luma 90 and 170. A shift of 8 flips
                // every stripe: at x=0, (0+8)/8%2 is 1, giving 170 instead of 90.
                nv21[y * w + x] = (byte) (((x + shift) / 8 % 2 == 0) ? 90 : 170);
            }
        }
        return nv21;
    }

    private ActivityController<LivenessActivity> start(List<Object[]> results, String step) {
        Application app = RuntimeEnvironment.getApplication();
        // Initialisation must succeed before "liveness/start" is called. The call returns
        // Boolean.TRUE when it does.
        assertEquals(Boolean.TRUE, Bus.callData(app, "liveness/initLivenessPlugin"));
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback stores the code and the first result element, so the test can count
        // callbacks and parse the JSON. The params carry the token "t1", which is read back later,
        // the requested step, and skipVerify set to "1".
        Bus.asyncCallData(web, "liveness/start", (code, result) -> results.add(new Object[]{code, result[0]}),
                "{\"token\":\"t1\",\"step\":\"" + step + "\",\"skipVerify\":\"1\"}");
        // The plugin answers by starting an activity from the plain host activity. That intent is
        // replayed so the liveness activity gets the same extras.
        Intent started = shadowOf(web).getNextStartedActivity();
        return Robolectric.buildActivity(LivenessActivity.class, started).setup();
    }

    private static TextureView preview(Activity activity) {
        return activity.findViewById(R.id.facelib_layout_textureview);
    }

    @Test
    public void tipsCountDownThenCheckReturnsResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<Object[]> results = new ArrayList<>();
        ActivityController<LivenessActivity> controller = start(results, "1");
        LivenessActivity activity = controller.get();
        TextView tips = activity.findViewById(R.id.facelib_tips_time);
        // The main looper is advanced in fixed slices so the countdown can be sampled. The tip
        // reads "3" after 600 ms and "0" after a further 3000 ms. The last 1000 ms lets the page
        // replace the tips.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("3", tips.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("0", tips.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        TextureView preview = preview(activity);
        assertNotNull("the liveness page replaced the tips", preview);
        SurfaceListener surface = (SurfaceListener) preview.getSurfaceTextureListener();
        // The surface is announced by hand because no real texture is ever created. This call is
        // what leads the presenter to open the camera that the following lines read.
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        Camera camera = LivenessPage.getPresenter(surface.page).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        TextView title = activity.findViewById(R.id.facelib_liveness_promptTitle);
        assertEquals("请将全脸置于取景框内", title.getText().toString());

        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); // dark: no face
        assertEquals("请将全脸置于取景框内", title.getText().toString());
        // The first lit, striped frame moves the page past the framing prompt, which is shown by
        // the tip text changing.
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, 0));
        assertEquals("请眨眼", ((TextView) activity.findViewById(R.id.facelib_liveness_promptTip)).getText().toString());
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, 0)); // no movement yet
        assertTrue(results.isEmpty());
        // The stripes move by one stripe width compared with the two earlier frames. Only after
        // this frame, plus 400 ms of looper time, does the activity finish.
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, 8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // The callback must fire exactly once, even though the activity is destroyed afterwards.
        assertEquals(1, results.size());
        JSONObject result = JSON.parseObject((String) results.get(0)[1]);
        assertEquals("2000", result.getString("returnCode"));
        // the page side (H5FacePlugin) fetches the face data by the named class and method
        String[] target = result.getJSONObject("data").getString("faceDataClazz").split("_");
        Class<?> clazz = Class.forName(target[0]);
        Object source = clazz.getDeclaredMethod("getInstance").invoke(null);
        String faceData = (String) clazz.getDeclaredMethod(target[1], String.class).invoke(source, "t1");
        // The decoded face data has exactly width*height bytes, the size of one luma plane of the
        // preview.
        assertEquals(size.width * size.height, android.util.Base64.decode(faceData, 0).length);
    }

    @Test
    public void timeoutEndsTheCheckWithItsCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<Object[]> results = new ArrayList<>();
        ActivityController<LivenessActivity> controller = start(results, "2");
        // 5000 ms covers the tip countdown, so the preview view exists before its listener is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        SurfaceListener surface = (SurfaceListener) preview(controller.get()).getSurfaceTextureListener();
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        // After 9500 ms with no frames delivered, the timeout text shows "1". Two more seconds end
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
        assertEquals("1", ((TextView) controller.get().findViewById(R.id.facelib_timeout_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // The result arrives only once the activity is torn down, and its returnCode is "-2".
        assertEquals("-2", JSON.parseObject((String) results.get(0)[1]).getString("returnCode"));
    }
}
