/*
 * While recording, prepares the token's stream on the shared socket, and stops by telling the
 * shared recorder from InitedState to stop.
 */
package com.ctrip.lib.speechrecognizer.v2.state;

import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.v2.engine.Recorder;
import com.ctrip.lib.speechrecognizer.v2.engine.StateCallback;
import com.ctrip.lib.speechrecognizer.v2.socket.SocketHolder;

/** Recording: the audio goes out section by section until stop(). */
public class RecordingState implements State, StoppableState {

    @Override
    public SDKState getState() {
        return SDKState.RECODING;
    }

    @Override
    public void doWork(StateCallback callback) {
        SocketHolder.getInstance().prepare(callback.getToken());
    }

    @Override
    public void stop() {
        Recorder recorder = InitedState.getRecorder();
        // Null when InitedState never ran; then stop does nothing.
        if (recorder != null) {
            recorder.stopRecord();
        }
    }
}
