package com.ctrip.lib.speechrecognizer.state;

/** Told when playing or recording ended by itself. */
public interface OnTerminationListener {
    void onPlayTermination(boolean isSuccess);

    void onRecordTermination(boolean isSuccess);
}
