package com.ctrip.lib.speechrecognizer.v2.state;

import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.v2.engine.StateCallback;

/** One step of a v2 recognition: init, inited, recording, record end, translating. */
public interface State {
    SDKState getState();

    void doWork(StateCallback callback);
}
