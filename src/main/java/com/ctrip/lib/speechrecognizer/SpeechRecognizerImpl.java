/*
 * Connects an audio recorder, an audio player and a WebSocket recognition service, and passes
 * their events on to one RecognizerListener. The control calls init, startRecord, stopRecord and
 * destroy run on the work executor and are handed to the current BaseRecognizerState object.
 * Recorded bytes are pushed into an AudioRecordCache on the send-message executor. Each full
 * segment, then any remainder and an end marker when recording ends, is sent as Base64 over the
 * WebSocket with a rising section number. Server replies arrive in onMsgReceive, which builds up
 * sentence text and reports partial and final results. isRecognizing marks a session whose final
 * result is still owed, and whichever of a sectionEnd reply or the 3-second timer set by
 * stopRecord flips it first delivers that result.
 */
package com.ctrip.lib.speechrecognizer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ctrip.lib.speechrecognizer.core.AudioPlayer;
import com.ctrip.lib.speechrecognizer.core.AudioRecorder;
import com.ctrip.lib.speechrecognizer.listener.AudioPlayListener;
import com.ctrip.lib.speechrecognizer.listener.AudioRecordListener;
import com.ctrip.lib.speechrecognizer.listener.OnCacheSgementFullListener;
import com.ctrip.lib.speechrecognizer.listener.RecognizerListener;
import com.ctrip.lib.speechrecognizer.logtrace.LogTraceUtils;
import com.ctrip.lib.speechrecognizer.model.RecognizerResult;
import com.ctrip.lib.speechrecognizer.model.ResultMsg;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.state.BaseRecognizerState;
import com.ctrip.lib.speechrecognizer.state.InitializationState;
import com.ctrip.lib.speechrecognizer.state.RecognizerState;
import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.state.StartRecordingState;
import com.ctrip.lib.speechrecognizer.state.StopRecordingState;
import com.ctrip.lib.speechrecognizer.state.UninitializedState;
import com.ctrip.lib.speechrecognizer.utils.AudioRecordCache;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;
import com.ctrip.lib.speechrecognizer.utils.StringUtils;
import com.ctrip.lib.speechrecognizer.utils.ThreadPoolHandler;
import com.ctrip.lib.speechrecognizer.utils.ThreadUtils;
import com.ctrip.lib.speechrecognizer.v2.util.DebugLog;
import com.ctrip.lib.speechrecognizer.ws.WSMsgListener;
import com.ctrip.lib.speechrecognizer.ws.WebSocketManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SpeechRecognizerImpl extends SpeechRecognizer implements WSMsgListener, AudioRecordListener, AudioPlayListener, OnCacheSgementFullListener {
    /**
     * Redirect handle passed to every PatchProxy.proxy call; when the proxy result reports
     * isSupported, the method body is skipped, and methods with a return value return the proxied
     * result instead. Each anonymous Runnable declares its own handle of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current state object; the constructor sets it to UninitializedState, and afterwards it
     * changes only through setRecognizerState. init, startRecord, stopRecord, destroy and the SDK
     * state mapping all ask this object.
     */
    private BaseRecognizerState mCurrentState;
    private AudioPlayer player;
    private AudioRecorder recorder;
    /**
     * Text made only of sentence-final pieces for the current session; onRecordStart and
     * startRecord reset it to empty, onMsgReceive appends to it, and notifyFinalResultIfNeed
     * reports it as the final result.
     */
    private String recognizerResult;
    private RecognizerListener recognizerListener;
    /**
     * True from a successful startRecord until a final result is delivered or destroy runs.
     * compareAndSet(true, false) ensures at most one final result per session; startRecord refuses
     * to begin while it is set.
     */
    private AtomicBoolean isRecognizing;
    /**
     * Section number for the next voice message of the current session; reset to 0 in
     * onRecordStart and incremented once for each message actually sent.
     */
    private AtomicInteger recordSgementSection;
    /**
     * Buffer for recorded bytes, live only between onRecordStart and onRecordEnd; it is read and
     * written while holding this instance's lock.
     */
    private AudioRecordCache recordCache;


    /**
     * Stores the application context, not the caller's, so an Activity passed in is not held by
     * CommonUtils. Then registers for WebSocket messages and wires recorder and player callbacks
     * back to this instance. The counters start at zero and the state starts as uninitialized.
     */
    public SpeechRecognizerImpl(Context context) {
        CommonUtils.setContext(context.getApplicationContext());
        WebSocketManager.getInstance().setMsgListener(this);
        this.mCurrentState = new UninitializedState(this);
        this.recordSgementSection = new AtomicInteger(0);
        this.isRecognizing = new AtomicBoolean(false);
        this.recorder = new AudioRecorder();
        this.recorder.setRecordListener(this);
        this.player = new AudioPlayer();
        this.player.setListener(this);
    }

    /**
     * Same as destroy; it only forwards to it.
     */
    @Override
    public void destory() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8081, new Class[0], Void.TYPE).isSupported) {
            destroy();
        }
    }

    /**
     * Teardown runs on the work executor, so it is queued behind control calls already submitted
     * there. The state object decides how recorder and player are released; afterwards
     * isRecognizing is cleared, so no final result is delivered for the interrupted session.
     */
    @Override
    public void destroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8080, new Class[0], Void.TYPE).isSupported) {
            LogUtils.i("enter isRecording method;");
            ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8108, new Class[0], Void.TYPE).isSupported) {
                        // Reads mCurrentState at run time, so the state current when the task runs
                        // is the one torn down, not the one current when destroy was called.
                        SpeechRecognizerImpl.this.mCurrentState.destory(SpeechRecognizerImpl.this.recorder, SpeechRecognizerImpl.this.player);
                        SpeechRecognizerImpl.this.isRecognizing.set(false);
                    }
                }
            });
        }
    }

    public BaseRecognizerState getRecognizerState() {
        return this.mCurrentState;
    }

    /**
     * Maps the internal RecognizerState, and for UNDERWAY the concrete class of the state object,
     * onto the public SDKState. For example, UNDERWAY in a StopRecordingState yields
     * STOP_RECODING.
     */
    @Override
    public SDKState getSDKState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8079, new Class[0], SDKState.class);
        if (proxyResult.isSupported) {
            return (SDKState) proxyResult.result;
        }
        if (this.mCurrentState.getRecognizerState() == RecognizerState.UNINITIALIZED) {
            return SDKState.UNINITIALIZED;
        }
        if (this.mCurrentState.getRecognizerState() == RecognizerState.INITIALIZED) {
            return SDKState.INITIALIZED;
        }
        if (this.mCurrentState.getRecognizerState() == RecognizerState.RECODING) {
            return SDKState.RECODING;
        }
        if (this.mCurrentState.getRecognizerState() == RecognizerState.RECODING) {
            return SDKState.RECODING;
        }
        if (this.mCurrentState.getRecognizerState() == RecognizerState.UNDERWAY && (this.mCurrentState instanceof InitializationState)) {
            return SDKState.RECODING;
        }
        if (this.mCurrentState.getRecognizerState() == RecognizerState.UNDERWAY && (this.mCurrentState instanceof StartRecordingState)) {
            return SDKState.START_RECODING;
        }
        if (this.mCurrentState.getRecognizerState() == RecognizerState.UNDERWAY && (this.mCurrentState instanceof StopRecordingState)) {
            return SDKState.STOP_RECODING;
        }
        // No match, such as PLAYING or UNDERWAY in another state class, gives null, so callers
        // must handle a null state.
        return null;
    }

    /**
     * All notify methods share this pattern: the call returns at once and the listener runs later
     * on the callback executor. With no listener set, the event is only logged or traced.
     */
    public void notifyBeginOfSpeech(final String sessionId) {
        if (!PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 8083, new Class[]{String.class}, Void.TYPE).isSupported) {
            ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8110, new Class[0], Void.TYPE).isSupported) {
                        // Locking on the class object rather than the instance makes callbacks
                        // from every SpeechRecognizerImpl run one at a time.
                        synchronized (SpeechRecognizerImpl.class) {
                            LogUtils.i("will notifyBeginOfSpeech; listener = " + SpeechRecognizerImpl.this.recognizerListener);
                            LogTraceUtils.logOnBeginOfSpeech(sessionId);
                            if (SpeechRecognizerImpl.this.recognizerListener != null) {
                                SpeechRecognizerImpl.this.recognizerListener.onBeginOfSpeech(sessionId);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the work executor. A recognizer that is already initialized, recording or playing is
     * answered with ErrorCode.INITIALIZED instead of being initialized again; any other state
     * performs the init and reports through the callback.
     */
    @Override
    public void init(final SRConfig config, final ResultCallBack callBack) {
        if (!PatchProxy.proxy(new Object[]{config, callBack}, this, changeQuickRedirect, false, 8074, new Class[]{SRConfig.class, ResultCallBack.class}, Void.TYPE).isSupported) {
            LogUtils.i("enter init method; config = " + config);
            ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8102, new Class[0], Void.TYPE).isSupported) {
                        // Only these three states are rejected; UNINITIALIZED and UNDERWAY states
                        // fall through to the state object's init.
                        if (SpeechRecognizerImpl.this.mCurrentState.getRecognizerState() == RecognizerState.INITIALIZED || SpeechRecognizerImpl.this.mCurrentState.getRecognizerState() == RecognizerState.RECODING || SpeechRecognizerImpl.this.mCurrentState.getRecognizerState() == RecognizerState.PLAYING) {
                            if (callBack != null) {
                                callBack.onResult(ErrorCode.INITIALIZED, null, null);
                                return;
                            }
                            return;
                        }
                        // With a null callBack an already initialized recognizer returns silently;
                        // otherwise this state decides what init does and how callBack is used.
                        SpeechRecognizerImpl.this.mCurrentState.init(config, callBack);
                    }
                }
            });
        }
    }

    /**
     * Answers synchronously from the current state; only RECODING counts, so the UNDERWAY
     * transition states report false.
     */
    @Override
    public boolean isRecording() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8078, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        LogUtils.i("enter isRecording method;");
        if (this.mCurrentState.getRecognizerState() == RecognizerState.RECODING) {
            return true;
        }
        return false;
    }

    /**
     * path is passed through unchanged to the trace log and to the listener's onEndOfSpeech.
     */
    public void notifyEndOfSpeech(final String sessionId, final String path) {
        if (!PatchProxy.proxy(new Object[]{sessionId, path}, this, changeQuickRedirect, false, 8084, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            DebugLog.log("notifyEndOfSpeech");
            ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8111, new Class[0], Void.TYPE).isSupported) {
                        synchronized (SpeechRecognizerImpl.class) {
                            LogUtils.i("will notifyEndOfSpeech; listener = " + SpeechRecognizerImpl.this.recognizerListener);
                            LogTraceUtils.logOnEndOfSpeech(sessionId, path);
                            if (SpeechRecognizerImpl.this.recognizerListener != null) {
                                SpeechRecognizerImpl.this.recognizerListener.onEndOfSpeech(sessionId, path);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Errors are delivered whatever the session id, unlike results, which are filtered by session.
     */
    public void notifyError(final String sessionId, final ErrorCode errorcode) {
        if (!PatchProxy.proxy(new Object[]{sessionId, errorcode}, this, changeQuickRedirect, false, 8085, new Class[]{String.class, ErrorCode.class}, Void.TYPE).isSupported) {
            ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8112, new Class[0], Void.TYPE).isSupported) {
                        synchronized (SpeechRecognizerImpl.class) {
                            LogUtils.i("will notifyError; listener = " + SpeechRecognizerImpl.this.recognizerListener + ", errorcode = " + errorcode);
                            LogTraceUtils.logOnError(sessionId, errorcode);
                            if (SpeechRecognizerImpl.this.recognizerListener != null) {
                                SpeechRecognizerImpl.this.recognizerListener.onError(sessionId, errorcode);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Delivers the final text only if the recorder is absent or its current session id equals
     * sessionId. This drops a late result from an earlier session after a new recording has
     * started.
     */
    public void notifyFinalResult(final String sessionId, final RecognizerResult result) {
        if (!PatchProxy.proxy(new Object[]{sessionId, result}, this, changeQuickRedirect, false, 8087, new Class[]{String.class, RecognizerResult.class}, Void.TYPE).isSupported) {
            ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8103, new Class[0], Void.TYPE).isSupported) {
                        synchronized (SpeechRecognizerImpl.class) {
                            LogUtils.i("will notifyFinalResult; listener = " + SpeechRecognizerImpl.this.recognizerListener);
                            if (SpeechRecognizerImpl.this.recorder != null) {
                                DebugLog.log("record sid:" + SpeechRecognizerImpl.this.recorder.getSessionId() + "===>wsid:" + sessionId);
                            }
                            // The session check happens when the callback runs, not when it was
                            // queued, so a session started in between also causes the result to be
                            // dropped.
                            if (SpeechRecognizerImpl.this.recorder != null && !StringUtils.isEquals(SpeechRecognizerImpl.this.recorder.getSessionId(), sessionId)) {
                                LogUtils.i("will Intercept result");
                            } else {
                                DebugLog.log("notifyFinalResult--->do");
                                if (SpeechRecognizerImpl.this.recognizerListener != null) {
                                    SpeechRecognizerImpl.this.recognizerListener.onFinalResult(sessionId, result);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Partial results pass the same session filter as final results before reaching onResult.
     */
    public void notifyResult(final String sessionId, final RecognizerResult result) {
        if (!PatchProxy.proxy(new Object[]{sessionId, result}, this, changeQuickRedirect, false, 8086, new Class[]{String.class, RecognizerResult.class}, Void.TYPE).isSupported) {
            ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8113, new Class[0], Void.TYPE).isSupported) {
                        synchronized (SpeechRecognizerImpl.class) {
                            LogUtils.i("will notifyResult; listener = " + SpeechRecognizerImpl.this.recognizerListener);
                            if (SpeechRecognizerImpl.this.recorder != null && !StringUtils.isEquals(SpeechRecognizerImpl.this.recorder.getSessionId(), sessionId)) {
                                LogUtils.i("will Intercept result");
                            } else if (SpeechRecognizerImpl.this.recognizerListener != null) {
                                SpeechRecognizerImpl.this.recognizerListener.onResult(sessionId, result);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * volume has already been cut to an int by onRecordVolume.
     */
    public void notifyVolume(final String sessionId, final int volume) {
        if (!PatchProxy.proxy(new Object[]{sessionId, Integer.valueOf(volume)}, this, changeQuickRedirect, false, 8082, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8109, new Class[0], Void.TYPE).isSupported) {
                        synchronized (SpeechRecognizerImpl.class) {
                            LogUtils.i("will notifyVolume; listener = " + SpeechRecognizerImpl.this.recognizerListener);
                            if (SpeechRecognizerImpl.this.recognizerListener != null) {
                                SpeechRecognizerImpl.this.recognizerListener.onVolumeChanged(sessionId, volume);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles one JSON reply from the WebSocket. A non-200 respCode is only logged, and a missing
     * or empty respType is ignored. A config reply sets the segment size, and a voice reply
     * produces a partial result and possibly the final one.
     */
    @Override
    public void onMsgReceive(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8088, new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                JSONObject root2 = new JSONObject(msg);
                // optInt yields 0 when respCode is missing, which falls into the error branch.
                int code = root2.optInt("respCode");
                if (code == 200) {
                    String type = root2.optString("respType");
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }
                    if (TextUtils.equals(type, "config")) {
                        // If result is absent, optJSONObject returns null and the following call
                        // throws; the catch below logs it and drops the message. Sizes of 0 or
                        // below leave the current segment size unchanged.
                        int size = StringUtils.toInt(root2.optJSONObject("result").optString("sectionSize"));
                        if (size > 0) {
                            CommonUtils.setSegmentBufferSize(size);
                        }
                    } else if (TextUtils.equals(type, "voice")) {
                        JSONObject jsonObject = root2.optJSONObject("result");
                        jsonObject.optString("buCode");
                        final String uuid = jsonObject.optString("uuid");
                        jsonObject.optString("section");
                        String result = jsonObject.optString("result");
                        boolean sentenceEnd = jsonObject.optBoolean("sentenceEnd");
                        boolean sectionEnd = jsonObject.optBoolean("sectionEnd");
                        // A reply with empty text is still processed when it ends the section, so
                        // the final result can be delivered with the text gathered so far.
                        if (!StringUtils.isEmpty(result) || sectionEnd) {
                            // Only sentence-final text is kept. With stored "Hello " and a partial
                            // "wor", the listener sees "Hello wor" and the store stays "Hello ". A
                            // later sentenceEnd "world." makes both "Hello world.".
                            if (sentenceEnd) {
                                result = this.recognizerResult + result;
                                this.recognizerResult = result;
                            } else {
                                result = this.recognizerResult + result;
                            }
                            final RecognizerResult recognizerResult2 = new RecognizerResult();
                            recognizerResult2.setResult(result);
                            notifyResult(uuid, recognizerResult2);
                            final String str = result;
                            LogTraceUtils.logOnResult(uuid, result, false, false);
                            DebugLog.log("onMsgReceive:" + sectionEnd + "," + this.isRecognizing.get());
                            String sid = "";
                            if (this.recorder != null) {
                                sid = this.recorder.getSessionId();
                            }
                            // Three conditions for the final result: the server marked the section
                            // end, the reply belongs to the recorder's current session, and this
                            // call is the one that flips isRecognizing. Losing the flip means the
                            // stopRecord timer already delivered it.
                            if (sectionEnd && TextUtils.equals(uuid, sid) && this.isRecognizing.compareAndSet(true, false)) {
                                DebugLog.log("onMsgReceive" + "---->do");
                                notifyFinalResult(uuid, recognizerResult2);
                                LogTraceUtils.logOnResult(uuid, str, true, false);
                            }
                        }
                    }
                } else {
                    LogUtils.e("ws server response error, code = " + code);
                }
            } catch (Exception e) {
                LogUtils.e("onMsgReceive throw exception, msg = " + e.getMessage());
            }
        }
    }

    @Override
    public void onPlayStart() {
    }

    /**
     * Reports a normal end of playback to the state's termination listener, if the current state
     * has one.
     */
    @Override
    public void onPlayEnd() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8095, new Class[0], Void.TYPE).isSupported && this.mCurrentState != null && this.mCurrentState.getTerminationListener() != null) {
            this.mCurrentState.getTerminationListener().onPlayTermination(true);
        }
    }

    /**
     * Reports playback as failed by passing false to the state's termination listener.
     */
    @Override
    public void onPlayError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8096, new Class[0], Void.TYPE).isSupported) {
            this.mCurrentState.getTerminationListener().onPlayTermination(false);
        }
    }

    /**
     * Only buffer is used; offset and count are ignored, so the whole array is queued.
     */
    @Override
    public void onRecordBuffer(String desc, byte[] buffer, int offset, int count) {
        if (!PatchProxy.proxy(new Object[]{desc, buffer, Integer.valueOf(offset), Integer.valueOf(count)}, this, changeQuickRedirect, false, 8090, new Class[]{String.class, byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            pushRecordBufferToCache(buffer);
        }
    }

    /**
     * Flushes what is left in the cache as one last data message, then sends the end marker. The
     * cache is then detached and cleared, so pushes still queued on the send executor find null
     * and are dropped. The end-of-speech event is fired after this.
     */
    @Override
    public void onRecordEnd(String desc, final String path) {
        if (!PatchProxy.proxy(new Object[]{desc, path}, this, changeQuickRedirect, false, 8093, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            DebugLog.log("onRecordEnd");
            // Holding this instance's lock keeps pushRecordBufferToCache and the synchronized
            // sendVoiceMsg from touching the cache while it is drained and removed.
            synchronized (this) {
                if (this.recordCache != null && this.recordCache.getBytesActualLength() > 0) {
                    sendVoiceMsg(this.recordCache.getBytesActualLength(), false);
                }
                // The end marker is always sent, even when no data was left, so the server is told
                // the session ended.
                sendVoiceMsg(0, true);
                if (this.recordCache != null) {
                    // Unregistering stops a late segment-full event from calling back into this
                    // instance after the cache is gone.
                    this.recordCache.setRecordCacheListener((OnCacheSgementFullListener) null);
                    this.recordCache = null;
                }
            }
            notifyEndOfSpeech(desc, path);
        }
    }

    /**
     * desc is treated as the session id. The error reaches the listener first, then the state's
     * termination listener is told recording ended unsuccessfully.
     */
    @Override
    public void onRecordError(String desc, ErrorCode errorcode) {
        if (!PatchProxy.proxy(new Object[]{desc, errorcode}, this, changeQuickRedirect, false, 8091, new Class[]{String.class, ErrorCode.class}, Void.TYPE).isSupported) {
            String sid = desc;
            notifyError(sid, errorcode);
            if (this.mCurrentState != null && this.mCurrentState.getTerminationListener() != null) {
                this.mCurrentState.getTerminationListener().onRecordTermination(false);
            }
        }
    }

    /**
     * Starts a fresh session. The text and section counter are reset, and a new cache is made with
     * room for three segments. With a segment size of 6400 bytes, for example, the cache holds
     * 19200 bytes and asks for a send each time 6400 are ready.
     */
    @Override
    public void onRecordStart(String desc) {
        if (!PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, 8092, new Class[]{String.class}, Void.TYPE).isSupported) {
            this.recognizerResult = "";
            this.recordSgementSection.set(0);
            // The size is read when recording starts, so a sectionSize from a later config reply
            // applies only to the next session.
            this.recordCache = new AudioRecordCache(CommonUtils.getSegmentBufferSize() * 3);
            this.recordCache.setRecordCacheListener(this);
            notifyBeginOfSpeech(desc);
        }
    }

    /**
     * The cast truncates toward zero, e.g. 42.9 becomes 42.
     */
    @Override
    public void onRecordVolume(String desc, double volume) {
        if (!PatchProxy.proxy(new Object[]{desc, Double.valueOf(volume)}, this, changeQuickRedirect, false, 8094, new Class[]{String.class, Double.TYPE}, Void.TYPE).isSupported) {
            notifyVolume(desc, (int) volume);
        }
    }

    /**
     * Send failures reported by the WebSocket layer are passed on to the listener as errors for
     * that session.
     */
    @Override
    public void onSendMsgError(String sid, ErrorCode errorCode) {
        if (!PatchProxy.proxy(new Object[]{sid, errorCode}, this, changeQuickRedirect, false, 8089, new Class[]{String.class, ErrorCode.class}, Void.TYPE).isSupported) {
            notifyError(sid, errorCode);
        }
    }

    /**
     * Called by the cache when a full segment is buffered; sends exactly one segment size of
     * bytes.
     */
    @Override
    public void onSgementFull() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8097, new Class[0], Void.TYPE).isSupported) {
            sendVoiceMsg(CommonUtils.getSegmentBufferSize(), false);
        }
    }

    /**
     * Plain assignment; the notify tasks read this field only when they run, so a listener set
     * later still gets callbacks already queued.
     */
    @Override
    public void setRecognizerListener(RecognizerListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 8075, new Class[]{RecognizerListener.class}, Void.TYPE).isSupported) {
            LogUtils.i("enter setRecognizerListener method; listener = " + listener);
            this.recognizerListener = listener;
        }
    }

    /**
     * Public entry through which the current state is replaced.
     */
    public void setRecognizerState(BaseRecognizerState state) {
        this.mCurrentState = state;
    }

    /**
     * Runs on the work executor. A session still waiting for its final result blocks a new one
     * with WARN_HAVE_INCOMPLETE_SESSION. Otherwise the text is cleared and the state object starts
     * the recorder.
     */
    @Override
    public void startRecord() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8076, new Class[0], Void.TYPE).isSupported) {
            LogUtils.i("enter startRecord method;");
            ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8105, new Class[0], Void.TYPE).isSupported) {
                        // Only isRecognizing is checked here; the state object applies its own
                        // rules about whether recording may start.
                        if (SpeechRecognizerImpl.this.isRecognizing.get()) {
                            SpeechRecognizerImpl.this.notifyError(SpeechRecognizerImpl.this.recorder != null ? SpeechRecognizerImpl.this.recorder.getSessionId() : "", ErrorCode.WARN_HAVE_INCOMPLETE_SESSION);
                            return;
                        }
                        SpeechRecognizerImpl.this.recognizerResult = "";
                        // A null result leaves isRecognizing false and reports nothing.
                        ResultMsg result = SpeechRecognizerImpl.this.mCurrentState.startRecord(SpeechRecognizerImpl.this.recorder);
                        if (result != null) {
                            if (result.getErrorCode() != ErrorCode.SUCCESS) {
                                SpeechRecognizerImpl.this.notifyError(result.getSessionId(), result.getErrorCode());
                                // A network warning is reported, but the recording it comes with goes on.
                                if (result.getErrorCode() != ErrorCode.WARN_NETWORK_NOT_AVAILABLE) {
                                    LogTraceUtils.logStartRecord("Failed", result.getErrorCode());
                                    return;
                                }
                            }
                            SpeechRecognizerImpl.this.isRecognizing.set(true);
                            LogTraceUtils.logStartRecord("Success", null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the work executor. On success it schedules a check 3 seconds later; if the server
     * has not sent the final result by then, the text gathered so far is delivered instead.
     */
    @Override
    public void stopRecord() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8077, new Class[0], Void.TYPE).isSupported) {
            LogUtils.i("enter stopRecord method;");
            ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8106, new Class[0], Void.TYPE).isSupported) {
                        // The session id is captured before stopping, so the delayed check can
                        // tell whether a new session started in the meantime.
                        final String sid = SpeechRecognizerImpl.this.recorder != null ? SpeechRecognizerImpl.this.recorder.getSessionId() : "";
                        ErrorCode code = SpeechRecognizerImpl.this.mCurrentState.stopRecord(SpeechRecognizerImpl.this.recorder);
                        if (code != ErrorCode.SUCCESS) {
                            SpeechRecognizerImpl.this.notifyError(sid, code);
                            LogTraceUtils.logStopRecord("Failed", code);
                            return;
                        }
                        LogTraceUtils.logStopRecord("Success", null);
                        // SidRunnable carries the captured id into the delayed task as sessionId.
                        ThreadUtils.runOnBackgroundThread(new SidRunnable(sid) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8107, new Class[0], Void.TYPE).isSupported) {
                                    String currentID = SpeechRecognizerImpl.this.recorder == null ? "" : SpeechRecognizerImpl.this.recorder.getSessionId();
                                    DebugLog.log("current sid:" + currentID + " ---> " + sessionId);
                                    // Skips the fallback only when both ids are known and differ.
                                    // An empty id on either side still lets it run, and
                                    // notifyFinalResultIfNeed then relies on isRecognizing.
                                    if (!TextUtils.isEmpty(currentID) && !TextUtils.isEmpty(sessionId) && !TextUtils.equals(sessionId, currentID)) {
                                        return;
                                    }
                                    DebugLog.log("stopRecord to notifyFinalResultIfNeed");
                                    SpeechRecognizerImpl.this.notifyFinalResultIfNeed();
                                }
                            }
                        }, 3000L);
                    }
                }
            });
        }
    }

    /**
     * Synchronized on this instance, like the cache access in onRecordEnd and
     * pushRecordBufferToCache. An end marker (isLastPackage) carries no audio; a data message pops
     * length bytes from the cache. Each message carries the section number read before the
     * increment, so three data messages and an end marker use sections 0, 1, 2 and 3.
     */
    private synchronized void sendVoiceMsg(int length, boolean isLastPackage) {
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(length);
        objArr[1] = isLastPackage ? (byte) 1 : 0;
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 8099, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            String sid = this.recorder != null ? this.recorder.getSessionId() : "";
            // The number is read before it is incremented, so the first message of a session is
            // section 0.
            int section2 = this.recordSgementSection != null ? this.recordSgementSection.get() : 0;
            if (isLastPackage) {
                String buCode2 = CommonUtils.getBizType();
                String uuid2 = CommonUtils.getUid();
                this.recordSgementSection.getAndIncrement();
                DebugLog.log("send end voice message");
                WebSocketManager.getInstance().sendVoiceMsg(buCode2, uuid2, sid, section2, true, null);
            } else if (length != 0 && this.recorder.isRunning()) {
                byte[] sendBuffer = this.recordCache.pop(length);
                if (sendBuffer != null && sendBuffer.length > 0) {
                    String buCode3 = CommonUtils.getBizType();
                    String uuid3 = CommonUtils.getUid();
                    this.recordSgementSection.getAndIncrement();
                    // Flag 2 is Base64.NO_WRAP, giving one line of text with no line breaks for
                    // the JSON message.
                    String voiceBuffer2 = Base64.encodeToString(sendBuffer, 2);
                    DebugLog.log("send normal voice message");
                    WebSocketManager.getInstance().sendVoiceMsg(buCode3, uuid3, sid, section2, false, voiceBuffer2);
                }
            }
        }
    }

    /**
     * The push is moved onto the send-message executor so the recorder's callback thread does not
     * wait for the lock held during sends.
     */
    private void pushRecordBufferToCache(final byte[] buffer) {
        if (!PatchProxy.proxy(new Object[]{buffer}, this, changeQuickRedirect, false, 8098, new Class[]{byte[].class}, Void.TYPE).isSupported) {
            ThreadPoolHandler.getSendMsgExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8104, new Class[0], Void.TYPE).isSupported) {
                        // The null check drops audio that arrives after onRecordEnd has cleared
                        // the cache.
                        synchronized (SpeechRecognizerImpl.this) {
                            if (SpeechRecognizerImpl.this.recordCache != null) {
                                SpeechRecognizerImpl.this.recordCache.push(buffer);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Fallback final result used by the stopRecord timer. It fires only if isRecognizing can still
     * be flipped, meaning onMsgReceive has not delivered the final result. It reports the
     * sentence-final text only, so a trailing partial is not included.
     */
    private void notifyFinalResultIfNeed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8100, new Class[0], Void.TYPE).isSupported) {
            DebugLog.log("notifyFinalResultIfNeed:" + this.isRecognizing.get());
            if (this.isRecognizing.compareAndSet(true, false)) {
                DebugLog.log("notifyFinalResultIfNeed" + "--->do");
                String sid = this.recorder == null ? null : this.recorder.getSessionId();
                RecognizerResult result = new RecognizerResult();
                result.setResult(this.recognizerResult);
                notifyFinalResult(sid, result);
                LogTraceUtils.logOnResult(sid, this.recognizerResult, true, true);
            }
        }
    }

    /**
     * A Runnable that holds the session id it was created with, so code run later can compare it
     * with the recorder's current id.
     */
    public abstract static class SidRunnable implements Runnable {
        public String sessionId;

        public SidRunnable(String sid) {
            this.sessionId = sid;
        }
    }
}
