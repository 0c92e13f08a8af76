package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;

/** Passing state while the recording is being stopped; it allows no call. */
public class StopRecordingState extends BaseRecognizerState {
    public StopRecordingState(SpeechRecognizerImpl impl) {
        super(impl);
        recognizerState = RecognizerState.UNDERWAY;
    }
}
