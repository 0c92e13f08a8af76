/*
 * Finer states the v2 State classes report through getState.
 */
package com.ctrip.lib.speechrecognizer.state;

public enum SDKState {
    UNINITIALIZED,
    INITIALIZED,
    RECODING,
    START_RECODING,
    STOP_RECODING,
    RECORD_END,
    INITIALIZATION,
    AUDIO_TRANSLATING
}
