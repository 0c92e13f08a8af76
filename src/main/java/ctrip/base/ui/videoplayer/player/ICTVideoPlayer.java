package ctrip.base.ui.videoplayer.player;

import java.util.Map;

/** What other components read from a video player. */
public interface ICTVideoPlayer {
    Map<String, Object> getLogBaseMap();
}
