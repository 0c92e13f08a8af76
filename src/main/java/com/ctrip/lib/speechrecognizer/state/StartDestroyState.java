package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;

/** Passing state while the recognizer is being destroyed; it allows no call. */
public class StartDestroyState extends BaseRecognizerState {
    public StartDestroyState(SpeechRecognizerImpl impl) {
        super(impl);
        recognizerState = RecognizerState.UNDERWAY;
    }
}
