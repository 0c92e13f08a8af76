/*
 * Starts a recognition once the socket is open: it opens the token's PCM file in AudioDataManager,
 * then starts the recorder, which is kept in a static field and created once for all recognitions.
 */
package com.ctrip.lib.speechrecognizer.v2.state;

import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.v2.engine.ListenerRecorder;
import com.ctrip.lib.speechrecognizer.v2.engine.Recorder;
import com.ctrip.lib.speechrecognizer.v2.engine.StateCallback;
import com.ctrip.lib.speechrecognizer.v2.manager.AudioDataManager;

import java.io.File;

/** The socket is open: the microphone starts, its audio going to a file and the socket. */
public class InitedState implements State {
    private static Recorder recorder;

    /** The recorder of the current recognition. */
    public static synchronized Recorder getRecorder() {
        return recorder;
    }

    @Override
    public SDKState getState() {
        return SDKState.INITIALIZED;
    }

    @Override
    public void doWork(StateCallback callback) {
        File file = new File(CommonUtils.getPCMCacheFolder(), callback.getToken() + ".pcm");
        file.getParentFile().mkdirs();
        // Started before recording, because AudioDataManager.write drops data while no segment
        // exists.
        AudioDataManager.getInstance().start(file.getPath());
        // Lazy creation under the class lock, the same lock getRecorder uses, so
        // RecordingState.stop sees the recorder set here.
        synchronized (InitedState.class) {
            if (recorder == null) {
                recorder = new ListenerRecorder();
            }
        }
        recorder.startRecord(callback);
    }
}
