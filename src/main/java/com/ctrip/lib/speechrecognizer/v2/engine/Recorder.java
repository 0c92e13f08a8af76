/*
 * Captures 8 kHz mono 16-bit PCM from the microphone for one session and moves the session through
 * recording states. startRecord binds a StateCallback and its token and releases any earlier
 * AudioRecord. It then creates a new one, prepares a handler on a private audio thread, starts
 * recording through the overridable doStartRecord and switches to RecordingState. stopRecord
 * releases the recorder and switches to RecordEndState. The base class starts recording but never
 * reads; readDataFromRecorder is called from elsewhere, as ListenerRecorder does, and writes each
 * chunk to AudioDataManager and posts throttled volume levels to the main thread.
 */
package com.ctrip.lib.speechrecognizer.v2.engine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ctrip.lib.speechrecognizer.v2.manager.AudioDataManager;
import com.ctrip.lib.speechrecognizer.v2.state.RecordEndState;
import com.ctrip.lib.speechrecognizer.v2.state.RecordingState;
import com.ctrip.lib.speechrecognizer.v2.util.DebugLog;
import com.ctrip.lib.speechrecognizer.v2.util.Util;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * desc:音频采集抽象工具类
 * 子类高度依赖于android AudioRecord api
 */
public abstract class Recorder implements Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with readDataFromRecorder and stopRecordOnly, which lock on the instance they read
     * and check that it is still current before using it.
     */
    public AudioRecord audioRecord;
    private StateCallback stateCallback;
    /**
     * Starts at 0, so the first volume is always sent.
     */
    private long lastSendVolumeTime;
    private final int VOLUME_RATE = 200;
    private String bindToken;
    /**
     * Started in the constructor; initThreadLooper replaces it only if its Looper is gone.
     */
    private HandlerThread audioThread = new HandlerThread("AUDIO_THREAD");
    public byte[] buffer = null;
    public final int bufferSize;
    public Handler threadHandler = null;
    private long audioStartTime = -1;

    /**
     * Moves volume reports to the main thread; what 0 is the only message handled, with the level
     * in arg1.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8309, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg.what == 0) {
                int volume = msg.arg1;
                if (stateCallback != null) {
                    DebugLog.log("volume changed :" + volume);
                    stateCallback.onAudioVolumeChanged(bindToken, (double) volume);
                }
            }
        }
    };

    public Recorder() {
        // The buffer is sized once, so bufferSize stays fixed for the object's whole life.
        bufferSize = calculateBufferSize();
        buffer = new byte[bufferSize];
        audioThread.start();
    }

    public int calculateBufferSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8298, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // This is the smallest buffer in bytes that AudioRecord accepts for this format; the same
        // value sizes the recorder, the read buffer and ListenerRecorder's marker step.
        return AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public void changeStateToRecordEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8305, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (stateCallback == null) {
            return;
        }
        RecordEndState recordEndState = new RecordEndState();
        // updateState runs before doWork, so the owner's current state already points at the new
        // state when that state starts its work.
        stateCallback.updateState(recordEndState);
        recordEndState.doWork(stateCallback);
    }

    public void changeToRecordingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8306, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (stateCallback == null) {
            return;
        }
        RecordingState recodingState = new RecordingState();
        stateCallback.updateState(recodingState);
        recodingState.doWork(stateCallback);
    }

    public AudioRecord createAudioRecorder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8302, new Class[0], AudioRecord.class);
        if (result.isSupported) {
            return (AudioRecord) result.result;
        }
        return new AudioRecord(MediaRecorder.AudioSource.MIC, 8000
                , AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public void doStartRecord(AudioRecord record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 8301, new Class[]{AudioRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        record.startRecording();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets threadHandler fall back to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    public void initThreadLooper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (threadHandler == null) {
            Looper looper = audioThread.getLooper();
            // HandlerThread.getLooper returns null when the thread is no longer alive, so a fresh
            // thread is started in that case.
            if (looper == null) {
                audioThread = new HandlerThread("AUDIO_THREAD");
                audioThread.start();
                looper = audioThread.getLooper();
            }
            // Created once; later calls reuse it even if the thread behind it has since been
            // replaced.
            threadHandler = new Handler(looper, this);
        }
    }

    public void readDataFromRecorder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AudioRecord record = audioRecord;
        if (record == null) {
            return;
        }
        try {
            synchronized (record) {
                // stopRecordOnly may have released and cleared the field while this thread waited
                // for the lock; this check avoids reading from a released record.
                if (audioRecord != record) {
                    return;
                }
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    int bufferRead = record.read(buffer, 0, bufferSize);
                    // Zero and negative counts, including AudioRecord error codes, are dropped.
                    if (bufferRead > 0) {
                        AudioDataManager.getInstance().write(buffer, 0, bufferRead);
                        sendVolumeChangedMessage(buffer);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so the calling callback thread keeps running.
            e.printStackTrace();
        }
    }

    public void sendVolumeChangedMessage(byte[] buffer) {

        if (PatchProxy.proxy(new Object[]{buffer}, this, changeQuickRedirect, false, 8308, new Class[]{byte[].class}, Void.TYPE).isSupported) {
            return;
        }

        if (stateCallback == null) {
            return;
        }
        double volume = Util.calculateVolume(buffer);

        DebugLog.log("volume changed-->:" + volume);
        long currentTime = System.currentTimeMillis();
        // For example, after a send at 1000 ms, a chunk at 1150 ms is dropped and one at 1201 ms
        // is sent.
        if (currentTime - lastSendVolumeTime > VOLUME_RATE) {
            lastSendVolumeTime = System.currentTimeMillis();
            Message message = handler.obtainMessage();
            message.what = 0;
            // The level is truncated to an int here and turned back into a double on the main
            // thread.
            message.arg1 = (int) volume;
            handler.sendMessage(message);
        }
    }

    /**
     * 开始录音
     */
    public void startRecord(StateCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 8300, new Class[]{StateCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        if (callback == null) {
            return;
        }
        stateCallback = callback;
        bindToken = callback.getToken();

        // Releases any recorder left from an earlier start without moving to RecordEndState.
        stopRecordOnly();

        audioRecord = createAudioRecorder();
        // Must run before doStartRecord, because ListenerRecorder registers its listener on
        // threadHandler there.
        initThreadLooper();
        doStartRecord(audioRecord);
        audioStartTime = System.currentTimeMillis();
        changeToRecordingState();
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stopRecordOnly();
        changeStateToRecordEnd();
    }

    public void stopRecordOnly() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AudioRecord record = audioRecord;
        if (record != null) {
            synchronized (record) {
                try {
                    DebugLog.log("release record");
                    record.release();
                    DebugLog.log("stop record:" + record.getRecordingState());
                } catch (Throwable throwable) {
                    DebugLog.log("Recorder initRecorder error:" + throwable.getMessage());
                } finally {
                    // Cleared even when release throws, so later reads see no recorder and a new
                    // start creates one.
                    audioRecord = null;
                }
            }
        }
    }
}
