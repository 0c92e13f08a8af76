/*
 * Handles the requests allowed once the recognizer is initialized: starting playback, starting a
 * recording, and teardown. Each handler holds the shared lock and installs a transitional state
 * first. It then queues the long-running audio work on the work executor and installs the next
 * state without waiting for that work to finish. A failed precondition check calls
 * updateStateToCurrent before the error is returned.
 */
package com.ctrip.lib.speechrecognizer.state;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;
import com.ctrip.lib.speechrecognizer.core.AudioPlayer;
import com.ctrip.lib.speechrecognizer.core.AudioRecorder;
import com.ctrip.lib.speechrecognizer.model.ResultMsg;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;
import com.ctrip.lib.speechrecognizer.utils.ThreadPoolHandler;

/**
 * Initialized状态
 */
public class InitializedState extends BaseRecognizerState {
    public InitializedState(SpeechRecognizerImpl context) {
        super(context);
        recognizerState = RecognizerState.INITIALIZED;
    }

    @Override
    public ErrorCode startPlay(final AudioPlayer player, final String path) {
        synchronized (lock) {
            // UNDERWAY covers the queuing step. PLAYING is installed as soon as the task is
            // queued, so the state can read PLAYING before setupData or startPlay has run on the
            // worker thread.
            updateState(createRecognizerState(RecognizerState.UNDERWAY));
            ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    player.setupData(path);
                    player.startPlay();
                }
            });
            updateState(createRecognizerState(RecognizerState.PLAYING));
        }

        // Always SUCCESS: any failure in setupData or startPlay happens later on the worker thread
        // and is not reported here.
        return ErrorCode.SUCCESS;
    }

    /**
     * Initialized state is required to be able to start recording
     *
     * @param recorder (Audio Recorder)
     * @return the initiated Message
     */
    @Override
    public ResultMsg startRecord(final AudioRecorder recorder) {
        synchronized (lock) {
            LogUtils.d("enter startRecord method, recorder = " + recorder);
            // StartRecordingState is installed before the checks, so every early return below goes
            // through updateStateToCurrent.
            updateState(new StartRecordingState(impl));
            final String sessionId = CommonUtils.generateId();
            ResultMsg msg = new ResultMsg();
            msg.setSessionId(sessionId);

            // Runtime permission checks apply only from API 23 (Android 6.0); on older versions
            // both checks are skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (CommonUtils.getContext().checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                    updateStateToCurrent();
                    LogUtils.e("no network state permission");
                    msg.setErrorCode(ErrorCode.ERROR_NO_NETWORK_STATE_PERMISSION);
                    return msg;
                }

                if (CommonUtils.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    updateStateToCurrent();
                    LogUtils.e("no record audio permission");
                    msg.setErrorCode(ErrorCode.ERROR_NO_RECORD_AUDIO_PERMISSION);
                    return msg;
                }
            }

            // A missing network is only a warning. There is no return, so recording still starts
            // and the state still moves to RECODING, and the check below keeps the warning code.
            if (!CommonUtils.isNetworkAvailable()) {
                updateStateToCurrent();
                LogUtils.e("network is not available");
                msg.setErrorCode(ErrorCode.WARN_NETWORK_NOT_AVAILABLE);
            }

            ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    recorder.recording(sessionId);
                }
            });
            updateState(createRecognizerState(RecognizerState.RECODING));
            // SUCCESS is filled in only if no warning was set. For example, with no network the
            // caller gets WARN_NETWORK_NOT_AVAILABLE along with a running recording.
            if (msg.getErrorCode() == null) {
                msg.setErrorCode(ErrorCode.SUCCESS);
            }
            return msg;
        }
    }

    @Override
    public void destory(AudioRecorder recorder, AudioPlayer player) {
        synchronized (lock) {
            updateState(new StartDestroyState(impl));
            commonDestory();
            updateState(createRecognizerState(RecognizerState.UNINITIALIZED));
        }
    }
}
