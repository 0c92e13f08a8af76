package ctrip.base.ui.videoplayer.player.shareInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Engines shared between players by instance id (e.g. a list cell and its full-screen page). */
public class CTVideoPlayerInstanceManager {

    private static final CTVideoPlayerInstanceManager INSTANCE = new CTVideoPlayerInstanceManager();
    private final Map<String, VideoPlayerAttributeModel> players = new ConcurrentHashMap<>();

    public static CTVideoPlayerInstanceManager getInstance() {
        return INSTANCE;
    }

    /** The engine registered under id, or null. */
    public VideoPlayerAttributeModel getMediaPlayerById(String id) {
        return id == null ? null : players.get(id);
    }
}
