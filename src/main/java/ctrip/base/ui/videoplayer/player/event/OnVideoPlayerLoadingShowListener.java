package ctrip.base.ui.videoplayer.player.event;

/** The loading indicator was shown or hidden. */
public interface OnVideoPlayerLoadingShowListener {
    void onShow();

    void onHide();
}
