package ctrip.base.ui.videoplayer.player.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;

/**
 * Keeps the play state of each video URL app-wide, so a floating window showing the same video
 * can follow it; a released player's URL is dropped.
 */
public class CTVideoPlayerFloatingWindowHelper {

    private static final Map<String, String> globalPlayStates = new ConcurrentHashMap<>();

    public CTVideoPlayerFloatingWindowHelper(CTVideoPlayer player) {
    }

    public void sentGlobalPlayStateForFloatingWindow(String playState, String url) {
        if (url != null && playState != null) {
            globalPlayStates.put(url, playState);
        }
    }

    public void onReleaseCall(String url) {
        if (url != null) {
            globalPlayStates.remove(url);
        }
    }
}
