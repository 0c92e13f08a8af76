package com.ctrip.lib.speechrecognizer.v2.state;

import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.v2.engine.StateCallback;
import com.ctrip.lib.speechrecognizer.v2.manager.AudioDataManager;
import com.ctrip.lib.speechrecognizer.v2.socket.SocketHolder;

/** The recording ended: the last audio and the end mark go out, then the text is awaited. */
public class RecordEndState implements State {

    @Override
    public SDKState getState() {
        return SDKState.RECORD_END;
    }

    @Override
    public void doWork(StateCallback callback) {
        String file = AudioDataManager.getInstance().finish();
        SocketHolder.getInstance().closeToken(callback.getToken());
        TranslatingState translating = new TranslatingState(file);
        callback.updateState(translating);
        translating.doWork(callback);
    }
}
