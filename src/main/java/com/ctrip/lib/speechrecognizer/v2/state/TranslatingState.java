package com.ctrip.lib.speechrecognizer.v2.state;

import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.v2.engine.StateCallback;

/** Waiting for the server's last text (section end) for the recorded file. */
public class TranslatingState implements State {
    private final String audioFile;

    public TranslatingState(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getAudioFile() {
        return audioFile;
    }

    @Override
    public SDKState getState() {
        return SDKState.AUDIO_TRANSLATING;
    }

    @Override
    public void doWork(StateCallback callback) {
    }
}
