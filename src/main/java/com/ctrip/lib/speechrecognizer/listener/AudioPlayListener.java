/*
 * Callbacks reporting when audio playback starts, ends or fails.
 */
package com.ctrip.lib.speechrecognizer.listener;

public interface AudioPlayListener {
    void onPlayStart();

    void onPlayEnd();

    void onPlayError();
}
