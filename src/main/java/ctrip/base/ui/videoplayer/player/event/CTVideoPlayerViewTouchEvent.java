package ctrip.base.ui.videoplayer.player.event;

/** Touches on the bottom action area of the controls. */
public interface CTVideoPlayerViewTouchEvent {
    void onBottomActionViewTouchDown();

    void onBottomActiontViewTouchUp();
}
