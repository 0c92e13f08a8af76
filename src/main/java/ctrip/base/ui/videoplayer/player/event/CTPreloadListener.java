package ctrip.base.ui.videoplayer.player.event;

/** Asked before a preload starts; false cancels it. */
public interface CTPreloadListener {
    boolean onStartPreload();
}
