/*
 * Callback fired when the audio cache holds a full segment to send.
 */
package com.ctrip.lib.speechrecognizer.listener;

public interface OnCacheSgementFullListener {
    void onSgementFull();
}
