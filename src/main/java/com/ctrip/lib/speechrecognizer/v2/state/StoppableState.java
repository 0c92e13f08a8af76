package com.ctrip.lib.speechrecognizer.v2.state;

/** A state that the user may stop (the recording). */
public interface StoppableState {
    void stop();
}
