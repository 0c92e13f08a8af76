package ctrip.base.ui.videoplayer.player.shareInstance;

/** State of a shared engine: prepared, and the video size it reported. */
public class VideoPlayerStatusDataModel {
    public boolean isPrepared;
    public int width;
    public int height;
}
