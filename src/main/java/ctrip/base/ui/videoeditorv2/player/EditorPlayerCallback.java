/*
 * Receives preview playback times; MusicCutDialog passes them on to its range view.
 */
package ctrip.base.ui.videoeditorv2.player;

public interface EditorPlayerCallback {
    void onPlayProgressChanged(long duration, long currTime, long startTime);
}
