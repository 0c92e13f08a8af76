/*
 * Base of the recognizer's state pattern: a state moves the recognizer on by handing a new state
 * to impl.setRecognizerState. The defaults here refuse every call, so a subclass overrides only
 * the calls its state allows. InitializationState, StartRecordingState, StopRecordingState and
 * StartDestroyState override none, so they refuse everything while work is under way.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;
import com.ctrip.lib.speechrecognizer.core.AudioPlayer;
import com.ctrip.lib.speechrecognizer.core.AudioRecorder;
import com.ctrip.lib.speechrecognizer.model.ResultMsg;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;
import com.ctrip.lib.speechrecognizer.ws.WebSocketManager;

/**
 * One state of the recognizer. Each state answers the calls it allows and moves the recognizer on
 * (updateState); the others are refused here: no start (null), or an error code.
 */
public abstract class BaseRecognizerState implements OnTerminationListener {
    /** One lock for all states, so a state change is never interleaved with another. */
    protected static final Object lock = new Object();

    /**
     * The recognizer this state drives; every state change goes through it.
     */
    protected final SpeechRecognizerImpl impl;
    /**
     * Set by each subclass constructor and read back by getRecognizerState.
     */
    protected RecognizerState recognizerState;
    /**
     * Defaults to this state, whose termination handlers below do nothing, until
     * setOnTerminationListener replaces it.
     */
    private OnTerminationListener terminationListener = this;

    public BaseRecognizerState(SpeechRecognizerImpl impl) {
        this.impl = impl;
    }

    public RecognizerState getRecognizerState() {
        return recognizerState;
    }

    protected void updateState(BaseRecognizerState state) {
        impl.setRecognizerState(state);
    }

    /**
     * Re-installs this same object as the current state.
     */
    protected void updateStateToCurrent() {
        impl.setRecognizerState(this);
    }

    /**
     * Maps a RecognizerState to a fresh state object; UNDERWAY falls to default and gets an
     * anonymous state that overrides nothing and so refuses every call.
     */
    protected BaseRecognizerState createRecognizerState(RecognizerState state) {
        switch (state) {
            case UNINITIALIZED:
                return new UninitializedState(impl);
            case INITIALIZED:
                return new InitializedState(impl);
            case RECODING:
                return new RecodingState(impl);
            case PLAYING:
                return new PlayingState(impl);
            default:
                return new BaseRecognizerState(impl) {
                    {
                        recognizerState = RecognizerState.UNDERWAY;
                    }
                };
        }
    }

    /**
     * Shared teardown for subclasses: drops the singleton WebSocketManager connection.
     */
    protected void commonDestory() {
        WebSocketManager.getInstance().disconnect();
    }

    public void setOnTerminationListener(OnTerminationListener listener) {
        this.terminationListener = listener;
    }

    public OnTerminationListener getTerminationListener() {
        return terminationListener;
    }

    @Override
    public void onPlayTermination(boolean isSuccess) {
    }

    @Override
    public void onRecordTermination(boolean isSuccess) {
    }

    public void init(SRConfig config, ResultCallBack callback) {
    }

    /**
     * A refused start returns null rather than an error code; callers must treat null as not
     * started.
     */
    public ResultMsg startRecord(AudioRecorder recorder) {
        return null;
    }

    /**
     * Every other refused call returns ERROR_AUDIO_DEVICE_RELEASE.
     */
    public ErrorCode stopRecord(AudioRecorder recorder) {
        return ErrorCode.ERROR_AUDIO_DEVICE_RELEASE;
    }

    public ErrorCode startPlay(AudioPlayer player, String path) {
        return ErrorCode.ERROR_AUDIO_DEVICE_RELEASE;
    }

    public ErrorCode stopPlay(AudioPlayer player) {
        return ErrorCode.ERROR_AUDIO_DEVICE_RELEASE;
    }

    public void destory(AudioRecorder recorder, AudioPlayer player) {
    }
}
