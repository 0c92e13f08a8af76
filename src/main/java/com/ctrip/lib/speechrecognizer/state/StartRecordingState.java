package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;

/** Passing state while a recording is being started; it allows no call. */
public class StartRecordingState extends BaseRecognizerState {
    public StartRecordingState(SpeechRecognizerImpl impl) {
        super(impl);
        recognizerState = RecognizerState.UNDERWAY;
    }
}
