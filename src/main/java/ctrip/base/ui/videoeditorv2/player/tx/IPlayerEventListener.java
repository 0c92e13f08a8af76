/*
 * Reports preview progress as a play time, plus playback errors and completion.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

public interface IPlayerEventListener {
    void onPreviewProgress(long playTime);

    void onError();

    void onCompletion();
}
