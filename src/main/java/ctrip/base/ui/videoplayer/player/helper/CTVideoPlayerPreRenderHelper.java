package ctrip.base.ui.videoplayer.player.helper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;

/**
 * Pre-rendered players (the first frame shown, paused) stop filling their cache once the frame
 * is there; playing, releasing or reopening lets the cache continue.
 */
public class CTVideoPlayerPreRenderHelper {

    private final Set<String> stoppedUrls = Collections.synchronizedSet(new HashSet<String>());

    public CTVideoPlayerPreRenderHelper(CTVideoPlayer player) {
    }

    public void stopLoadCache(CTVideoPlayerModel.PlayerControlStyleEnum style, String url) {
        if (url != null) {
            stoppedUrls.add(url);
        }
    }

    public void resetContinueCache(String url) {
        if (url != null) {
            stoppedUrls.remove(url);
        }
    }
}
