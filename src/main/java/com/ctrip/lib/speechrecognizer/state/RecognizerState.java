/*
 * Coarse state a BaseRecognizerState reports; UNDERWAY marks passing states.
 */
package com.ctrip.lib.speechrecognizer.state;

public enum RecognizerState {
    UNINITIALIZED,
    INITIALIZED,
    RECODING,
    PLAYING,
    UNDERWAY
}
