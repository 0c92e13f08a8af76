package ctrip.base.ui.videoplayer.player.core;

/** The address actually loaded for a video: the original, a local file, or the cache's copy. */
public class RealLoadVideoSourceModel {
    public String relLoadUrl;
    public boolean isLocalPath;
    public boolean isCachePath;
}
