package ctrip.base.ui.videoplayer.player.event;

/** Playback progress: position, duration and buffered position, in milliseconds. */
public interface OnVideoPlayerProgressChangedListener {
    void onProgressChanged(long position, long duration, long bufferedPosition);
}
