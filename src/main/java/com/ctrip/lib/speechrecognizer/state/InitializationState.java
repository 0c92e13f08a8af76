package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;

/** Passing state while init is connecting to the server; it allows no call. */
public class InitializationState extends BaseRecognizerState {
    public InitializationState(SpeechRecognizerImpl impl) {
        super(impl);
        recognizerState = RecognizerState.UNDERWAY;
    }
}
