package com.ctrip.lib.speechrecognizer;

import com.ctrip.lib.speechrecognizer.listener.RecognizerListener;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;

/** Streaming speech to text: record, send the audio as it comes, get partial and final text. */
public abstract class SpeechRecognizer {
    public abstract void init(SRConfig config, ResultCallBack callBack);

    public abstract void setRecognizerListener(RecognizerListener listener);

    public abstract void startRecord();

    public abstract void stopRecord();

    public abstract void destroy();

    public abstract void destory();

    public abstract boolean isRecording();

    public abstract SDKState getSDKState();
}
