package com.ctrip.lib.speechrecognizer.v2.state;

import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.v2.engine.StateCallback;
import com.ctrip.lib.speechrecognizer.v2.socket.SocketHolder;

/** Opens (or reuses) the shared socket; SocketHolder moves on to InitedState once it is open. */
public class InitState implements State {
    private SRConfig config;

    public void setConfig(SRConfig config) {
        this.config = config;
    }

    @Override
    public SDKState getState() {
        return SDKState.INITIALIZATION;
    }

    @Override
    public void doWork(StateCallback callback) {
        SocketHolder.getInstance().connect(config, callback);
    }
}
