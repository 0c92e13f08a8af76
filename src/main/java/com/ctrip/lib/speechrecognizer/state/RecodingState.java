/*
 * Handles requests while recording: stopping, the recording ending by itself, and teardown, with
 * the state registered as its own termination listener. Stopping is asynchronous: stopRecord
 * installs StopRecordingState and returns. INITIALIZED is then installed from the worker thread
 * once stopRecording finishes.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;
import com.ctrip.lib.speechrecognizer.core.AudioPlayer;
import com.ctrip.lib.speechrecognizer.core.AudioRecorder;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;
import com.ctrip.lib.speechrecognizer.utils.ThreadPoolHandler;

/**
 * Recording状态
 */
public class RecodingState extends BaseRecognizerState {
    public RecodingState(SpeechRecognizerImpl context) {
        super(context);
        recognizerState = RecognizerState.RECODING;
        setOnTerminationListener(this);
    }

    @Override
    public ErrorCode stopRecord(final AudioRecorder recorder) {
        synchronized (lock) {
            LogUtils.d("enter stopRecord method, recorder = " + recorder);
            updateState(new StopRecordingState(impl));
            // With no recorder there is nothing to stop, so updateStateToCurrent is called and
            // ERROR_AUDIO_DEVICE_RELEASE is returned without queuing any work.
            if (recorder == null) {
                updateStateToCurrent();
                return ErrorCode.ERROR_AUDIO_DEVICE_RELEASE;
            }
            ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    recorder.stopRecording();
                    // Runs on the worker thread and does not take lock.
                    updateState(createRecognizerState(RecognizerState.INITIALIZED));
                }
            });
        }
        return ErrorCode.SUCCESS;
    }

    @Override
    public void onRecordTermination(boolean isSuccess) {
        updateState(createRecognizerState(RecognizerState.INITIALIZED));
    }

    @Override
    public void destory(AudioRecorder recorder, AudioPlayer player) {
        synchronized (lock) {
            updateState(new StartDestroyState(impl));
            if (recorder != null) {
                // During teardown, stopRecording runs on the calling thread while the lock is
                // held, unlike in stopRecord.
                recorder.stopRecording();
            }
            commonDestory();
            updateState(createRecognizerState(RecognizerState.UNINITIALIZED));
        }
    }
}
