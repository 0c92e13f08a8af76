/*
 * Plays generated video files through AdMediaPlayView, using Robolectric's simulated media player,
 * and records the listener callbacks in order. The splash case plays once to completion and then
 * checks which static holder receives the last frame. The banner case checks that playback waits
 * for both a surface and the foreground state. The view works on a background thread, so the tests
 * poll with waitFor instead of relying on one looper drain.
 */
package ctrip.android.adlib.nativead.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ctrip.android.adlib.nativead.manager.SDKSplashAdManager;
import ctrip.android.adlib.nativead.manager.SDKSplashAdManagerV2;
import ctrip.android.adlib.util.ADContextHolder;

/** The ad video view plays a splash and a banner video and keeps the last frame. */
@RunWith(RobolectricTestRunner.class)
public class AdMediaPlayViewTest {
    /**
     * The listener appends here in the order the view calls it, so assertions can check both what
     * happened and in what order.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        // These holders are static and the splash test sets them, so they are reset after each
        // test to keep later tests independent.
        SDKSplashAdManager.linkBitmap = null;
        SDKSplashAdManagerV2.linkBitmap = null;
        ADContextHolder.isSplashShowHome = false;
    }

    private final AdMediaPlayView.PlayListener listener = new AdMediaPlayView.PlayListener() {
        public void onPrepared() { events.add("prepared"); }

        public void onCompletion() { events.add("completion"); }

        public void onError(String error) { events.add("error"); }

        public void onVideoStart() { events.add("videoStart"); }
    };

    /** A small video file: its bytes, and the length and first frame its player will report. */
    private String makeVideo(Activity activity, String name, int durationMs) throws Exception {
        File video = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The bytes are only filler. The simulated player takes its duration and events from
            // the MediaInfo registered for this path, not from the file contents.
            out.write(new byte[2048]);
        }
        // The view sets its listeners on a background thread after prepareAsync: the long (simulated)
        // preparation keeps the prepared event after them however slow that thread is here.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 3000);
        // The rendering-start info is scheduled 1 ms into playback. In the splash test it is
        // followed by the "videoStart" callback.
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Media info is keyed by data source, so the path returned here must be the one later
        // passed to playVideo or playBannerVideo.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), info);
        return video.getAbsolutePath();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls for up to 30 s of wall time. Each pass advances the main looper by 10 ms and
        // sleeps 5 ms of real time so the view's background thread can progress. The final
        // assertion fails the test if the condition never held.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out: " + done, done.getAsBoolean());
    }

    private AdMediaPlayView showView(Activity activity) {
        AdMediaPlayView view = new AdMediaPlayView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(320, 180));
        // Draining the looper runs the layout and attachment work posted by setContentView before
        // any playback call.
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void splashPlaysToTheEndAndKeepsItsLastFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = makeVideo(activity, "splash.mp4", 1000);
        AdMediaPlayView view = showView(activity);
        view.setIsLooping(false);
        view.setSurfaceTexture(new SurfaceTexture(0));   // the texture exists before the call to play
        view.playVideo(path, 320, 180, listener);
        waitFor(() -> events.contains("prepared"));
        waitFor(() -> events.contains("completion"));
        // "prepared" must come first, and "completion" last with no "error" in between, for a
        // non-looping play.
        assertEquals("prepared", events.get(0));
        assertTrue(events.contains("videoStart"));
        assertEquals("completion", events.get(events.size() - 1));
        assertTrue(!events.contains("error"));

        // With this flag set, the last frame goes to the V2 manager's static bitmap at the view's
        // 320 px width, and the first manager's bitmap stays null.
        ADContextHolder.isSplashShowHome = true;
        view.setLastBitmapFromVideo();
        assertNotNull(SDKSplashAdManagerV2.linkBitmap);
        assertEquals(320, SDKSplashAdManagerV2.linkBitmap.getWidth());
        assertNull(SDKSplashAdManager.linkBitmap);
    }

    @Test
    public void bannerWaitsForTheForegroundAndSurface() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = makeVideo(activity, "banner.mp4", 5000);
        AdMediaPlayView view = showView(activity);
        // The view is put in the background before the banner call, so preparation alone must not
        // start playback.
        view.beBackGround();
        view.playBannerVideo(false, path, 320, 180, listener);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Even 500 ms of looper time produces no callback while no surface is available.
        assertTrue("no surface yet, nothing plays", events.isEmpty());

        SurfaceTexture texture = new SurfaceTexture(0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 180);
        waitFor(() -> events.contains("prepared"));
        // Prepared but paused: the reported video time is still 0 until beComeForce.
        assertEquals("prepared but not started in the background", 0, view.getVideoTime());
        view.beComeForce();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After coming to the foreground and 300 ms of looper time, the position has moved past 0
        // and "videoStart" has fired.
        assertTrue("playing from the start once in front: " + events + " " + view.getVideoTime(), view.getVideoTime() > 0);
        assertTrue(events.contains("videoStart"));
    }
}
