/*
 * Reads microphone data in response to AudioRecord marker notifications instead of a read loop.
 * Before recording starts, it sets a marker and a position listener; each time the marker is
 * reached, it moves the marker forward one step and reads one buffer through readDataFromRecorder.
 */
package com.ctrip.lib.speechrecognizer.v2.engine;

import android.media.AudioRecord;
import android.os.Looper;

import com.ctrip.lib.speechrecognizer.v2.util.DebugLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提供监听器的录音机
 */
public class ListenerRecorder extends Recorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int markPosition;

    public ListenerRecorder() {
        super();
        // The marker is in frames and bufferSize is in bytes; with 16-bit mono each frame is two
        // bytes. So a bufferSize of 640 gives a marker every 320 frames, one full buffer or 40 ms
        // at 8000 Hz.
        markPosition = bufferSize / 2;
    }

    @Override
    public void doStartRecord(AudioRecord record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 8295, new Class[]{AudioRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        record.setNotificationMarkerPosition(markPosition);
        // The listener runs on threadHandler's audio thread, so threadHandler must already exist;
        // Recorder.startRecord ensures this by calling initThreadLooper first.
        record.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {

            @Override
            public void onMarkerReached(AudioRecord recorder) {
                if (PatchProxy.proxy(new Object[]{recorder}, this, changeQuickRedirect, false, 8296, new Class[]{AudioRecord.class}, Void.TYPE).isSupported) {
                    return;
                }
                DebugLog.log("onMarkerReached：" + (Looper.myLooper() == Looper.getMainLooper()));
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    // Advancing the marker makes notifications repeat; once recording stops, the
                    // marker is left where it is.
                    recorder.setNotificationMarkerPosition(recorder.getNotificationMarkerPosition() + markPosition);
                }
                readDataFromRecorder();
            }

            @Override
            public void onPeriodicNotification(AudioRecord recorder) {
                if (PatchProxy.proxy(new Object[]{recorder}, this, changeQuickRedirect, false, 8297, new Class[]{AudioRecord.class}, Void.TYPE).isSupported) {
                    return;
                }
                DebugLog.log("onPeriodicNotification");
            }
        }, threadHandler);
        super.doStartRecord(record);
    }
}
