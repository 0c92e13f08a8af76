package com.ctrip.lib.speechrecognizer.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ctrip.lib.speechrecognizer.listener.AudioRecordListener;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records 8 kHz 16-bit mono from the microphone until stopped, handing each buffer and its volume
 * to the listener and keeping the whole recording as a PCM file.
 */
public class AudioRecorder {
    private static final int SAMPLE_RATE = 8000;
    private AudioRecordListener listener;
    private volatile boolean running;
    private volatile String sessionId;
    private boolean stopPending;

    public void setRecordListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Start and stop both run on the work pool, so a stop can come before the recording task has
     * begun: it then ends that recording as soon as it starts.
     */
    public synchronized void stopRecording() {
        stopPending = !running;
        running = false;
    }

    /** Blocks, recording, until stopRecording is called. */
    public void recording(String sid) {
        sessionId = sid;
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 640);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            if (record != null) {
                record.release();
            }
            listener.onRecordError(sid, ErrorCode.ERROR_AUDIO_DEVICE_RELEASE);
            return;
        }
        File pcm = new File(CommonUtils.getPCMCacheFolder(), sid + ".pcm");
        pcm.getParentFile().mkdirs();
        synchronized (this) {
            running = !stopPending;
            stopPending = false;
        }
        listener.onRecordStart(sid);
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            byte[] buf = new byte[640];
            while (running) {
                int n = record.read(buf, 0, buf.length);
                if (n < 0) {
                    listener.onRecordError(sid, ErrorCode.ERROR_AUDIO_DEVICE_RELEASE);
                    break;
                }
                if (n == 0) {
                    Thread.sleep(10);
                    continue;
                }
                byte[] chunk = new byte[n];
                System.arraycopy(buf, 0, chunk, 0, n);
                out.write(chunk);
                listener.onRecordBuffer(sid, chunk, 0, n);
                listener.onRecordVolume(sid, volume(chunk));
            }
        } catch (IOException | InterruptedException e) {
            listener.onRecordError(sid, ErrorCode.ERROR_AUDIO_DEVICE_RELEASE);
        } finally {
            running = false;
            record.stop();
            record.release();
        }
        listener.onRecordEnd(sid, pcm.getPath());
    }

    /** Loudness in dB of 16-bit little-endian samples (0 for silence). */
    private static double volume(byte[] pcm) {
        long sum = 0;
        int samples = pcm.length / 2;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (long) s * s;
        }
        double mean = samples == 0 ? 0 : sum / (double) samples;
        return mean <= 1 ? 0 : 10 * Math.log10(mean);
    }
}
