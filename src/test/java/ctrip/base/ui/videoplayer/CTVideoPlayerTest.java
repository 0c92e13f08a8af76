/*
 * Drives one CTVideoPlayer through a local playback session under Robolectric. A small file
 * registered with ShadowMediaPlayer plays as a clip of 10000 ms, and then pause, seek, mute and
 * full screen are checked in that order on the same player. The state strings the player passes to
 * its CTVideoPlayerEvent are collected, so the states after playing and after pausing can be
 * asserted. Playback starts only once the surface is handed over by hand, and each step idles the
 * main looper so that posted work runs before the checks.
 */
package ctrip.base.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerEvent;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class CTVideoPlayerTest {

    /** A local video plays once the surface is there; pause, seek, mute and full screen follow. */
    @Test
    public void playsALocalVideoWithPauseSeekMuteAndFullScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        // The file only has to exist at this path. What it plays as is decided by the MediaInfo
        // registered below for its data source.
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // A duration of 10000 ms, which getDuration must report once playback has started.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        // The first frame is reported as rendered right at the start, as a device does.
        info.scheduleInfoAtOffset(1, 3, 0);
        // Registering under the file's absolute path ties this info to the same string given to
        // the player as its video URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), info);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        final List<String> states = new ArrayList<>();
        CTVideoPlayer player = new CTVideoPlayer(activity);
        // The view gets the same 1080 by 608 size that is later reported for the surface.
        root.addView(player, new FrameLayout.LayoutParams(1080, 608));
        player.setPlayerParams(new CTVideoPlayerModel.Builder()
                .setVideoUrl(video.getAbsolutePath())
                .setBiztype("test")
                .setCtVideoPlayerEvent(new CTVideoPlayerEvent() {
                    @Override
                    public void onPlayerStateChanged(String state) {
                        states.add(state);
                    }
                })
                .build());
        // play is called before any surface exists, so the player has to wait until
        // onSurfaceTextureAvailable before it starts.
        player.play();
        // Robolectric never reports the TextureView's surface: hand it over as the system would.
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
        // Idling for 100 ms lets the info scheduled at offset 1 fire, so state "3" shows up in the
        // list.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());
        assertEquals(10000, player.getDuration());
        assertTrue(states.contains("3"));

        player.pause();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPaused());
        // Only the latest state is checked, because the states reported during playback stay in
        // the list.
        assertEquals("2", states.get(states.size() - 1));

        player.seekToPosition(4000);
        ShadowLooper.idleMainLooper();
        assertEquals(4000, player.getCurrentPosition());

        boolean muted = player.getCurrentIsMute();
        player.toggleMute();
        // The result is compared with the value read before the toggle, so the check holds
        // whichever mute setting the player starts with.
        assertEquals(!muted, player.getCurrentIsMute());

        player.enterFullScreen();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isEmbedWindow());
        player.release();
    }
}
