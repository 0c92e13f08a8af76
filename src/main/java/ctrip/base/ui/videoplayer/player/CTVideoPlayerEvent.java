package ctrip.base.ui.videoplayer.player;

/** Callbacks of a video player to its host; override the ones needed. */
public class CTVideoPlayerEvent {
    /** External state: "0" idle, "1" preparing, "2" paused, "3" playing, "4" completed, "8" buffering, "-1" error. */
    public void onPlayerStateChanged(String state) {
    }

    /** "embed", "immersion" or "landscape". */
    public void onWindowModeChanged(String windowMode) {
    }

    public void onVideoSizePresent(int width, int height) {
    }

    public void onPlayCompletedOnce() {
    }

    public void onMuteBtnClick(boolean mute) {
    }

    public void onProgressChanged(long progress, long duration) {
    }

    public void onPlayerImmersiveChanged(boolean immersive) {
    }

    public void onVideoPlayerPlayOrPauseClick(boolean play) {
    }

    public void onClickToHorizontalScreen() {
    }

    public void onClickToVerticalScreen() {
    }

    public void onEmbedWindowBackBtnClick() {
    }

    public void onFunctionButtonClick() {
    }

    public void onTopRightCustomBtnClick() {
    }

    public void onWindowClickInEmbed() {
    }
}
