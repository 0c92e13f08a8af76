package com.ctrip.lib.speechrecognizer.v2.engine;

import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.v2.state.State;

/** What the v2 states report to the engine, and what they ask of it. */
public interface StateCallback {
    void onOpenSocket();

    void onText(String token, String msg);

    void onError(SDKState state, String msg);

    void updateState(State currentState);

    void onEnd(String token, int stopDependType, String audioPath);

    void onAudioVolumeChanged(String token, double volume);

    String getToken();

    SDKState getCurrentState();

    int getDependType();
}
