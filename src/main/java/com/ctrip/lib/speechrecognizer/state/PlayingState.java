/*
 * Handles requests while audio is playing: an explicit stop, playback ending by itself, and
 * teardown. The state registers itself as its own termination listener, so both the explicit stop
 * and a natural end lead back to INITIALIZED.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;
import com.ctrip.lib.speechrecognizer.core.AudioPlayer;
import com.ctrip.lib.speechrecognizer.core.AudioRecorder;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;

/**
 * Playing状态
 */
public class PlayingState extends BaseRecognizerState {
    public PlayingState(SpeechRecognizerImpl context) {
        super(context);
        recognizerState = RecognizerState.PLAYING;
        setOnTerminationListener(this);
    }

    @Override
    public ErrorCode stopPlay(AudioPlayer player) {
        synchronized (lock) {
            // Unlike starting playback, stopPlay runs on the calling thread with the lock held,
            // and INITIALIZED is installed only after it returns.
            updateState(createRecognizerState(RecognizerState.UNDERWAY));
            player.stopPlay();
            updateState(createRecognizerState(RecognizerState.INITIALIZED));
        }
        return ErrorCode.SUCCESS;
    }

    @Override
    public void onPlayTermination(boolean isSuccess) {
        updateState(createRecognizerState(RecognizerState.INITIALIZED));
    }

    @Override
    public void destory(AudioRecorder recorder, AudioPlayer player) {
        synchronized (lock) {
            updateState(new StartDestroyState(impl));
            // A null player is skipped, so teardown still completes.
            if (player != null) {
                player.stopPlay();
            }
            commonDestory();
            updateState(createRecognizerState(RecognizerState.UNINITIALIZED));
        }
    }
}
