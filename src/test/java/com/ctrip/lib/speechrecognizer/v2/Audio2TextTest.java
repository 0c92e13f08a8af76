/*
 * Drives the version 2 speech recognizer end to end against a local speech server. A Robolectric
 * microphone source feeds synthetic tone audio, and the test pumps the recorder and main looper by
 * hand until partial texts arrive. It then stops the recorder and checks the stop type and the
 * saved file's size. The manager singleton is initialized, given a callback and started before
 * stop is called. The callback writes into shared arrays and a thread-safe list that the polling
 * loops read.
 */
package com.ctrip.lib.speechrecognizer.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.v2.engine.Audio2TextManager;
import com.ctrip.lib.speechrecognizer.v2.engine.Recorder;
import com.ctrip.lib.speechrecognizer.v2.state.InitedState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import speechserver.SpeechStubServer;

/** Speech to text v2: the shared socket, the recording state machine, partial texts and the end with the audio file. */
@RunWith(RobolectricTestRunner.class)
public class Audio2TextTest {

    /** 8 kHz 16-bit mono PCM: (hz, seconds) pairs, hz 0 for silence. */
    private static byte[] pcm(double... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int p = 0; p < parts.length; p += 2) {
            // Rounding keeps lengths exact: 0.768 s gives 6144 samples and 0.512 s gives 4096.
            int samples = (int) Math.round(parts[p + 1] * 8000);
            for (int i = 0; i < samples; i++) {
                short s = (short) (parts[p] == 0 ? 0 : 8000 * Math.sin(2 * Math.PI * parts[p] * i / 8000));
                // Little-endian 16-bit, low byte first and then high byte, so each sample adds two
                // bytes and one second is 16000 bytes.
                out.write(s & 0xff);
                out.write((s >> 8) & 0xff);
            }
        }
        return out.toByteArray();
    }

    @After
    public void tearDown() {
        // Resets the shared AudioRecord source so later tests do not read this test's tones.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingStreamsAndEndsWithTextAndFile() throws Exception {
        // A 300 Hz tone, silence, 500 Hz, 700 Hz, then silence: 2.816 s in all, 22528 samples,
        // 45056 bytes.
        final byte[] audio = pcm(300, 0.768, 0, 0.512, 500, 0.512, 700, 0.512, 0, 0.512);
        // One-element array so the anonymous source can advance the read position.
        final int[] pos = {0};
        final ShadowAudioRecord.AudioRecordSource microphone = new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Past the end of the signal the microphone yields zeros and still reports a
                    // full read, so recording never runs dry.
                    data[offset + i] = pos[0] < audio.length ? audio[pos[0]] : 0;
                    pos[0]++;
                }
                return size;
            }
        };
        ShadowAudioRecord.setSourceProvider(record -> microphone);
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setWSUrl(SpeechStubServer.start());
        final List<String> texts = new CopyOnWriteArrayList<>();
        // Slot 0 gets the file id from onEnd, and slot 1 gets the stop type or an error text, so
        // either one ends the wait after stop.
        final String[] ended = new String[2];
        Audio2TextManager manager = Audio2TextManager.getInstance();
        manager.init(app, new SRConfig().setBizType("corp").setUid("u1").setAuth("ticket").setEnablePrintLog(true));
        manager.setAudioTextCallback(new Audio2TextManager.AudioTextCallback() {
            @Override
            public void onStartRecord() {
            }

            @Override
            public void onEndRecord() {
            }

            @Override
            public void onEnd(String fileId, int stopType) {
                ended[0] = fileId;
                ended[1] = String.valueOf(stopType);
            }

            @Override
            public void onText(String fileId, String text) {
                texts.add(text);
            }

            @Override
            public void onVolumeChanged(double volume) {
            }

            @Override
            public void onError(String message) {
                // Writing the error into the stop-type slot ends the wait loop early and makes the
                // final assertion show the message.
                ended[1] = "error " + message;
            }
        });
        manager.start();
        long end = System.currentTimeMillis() + 30000; // a loaded machine (a full test run) needed more than 10 s
        // Polls for up to 30 s until the last partial text arrives, reading the recorder and then
        // running main-looper tasks so callbacks get delivered.
        while (!texts.contains("357") && System.currentTimeMillis() < end) {
            // Robolectric's AudioRecord reaches no marker: read as onMarkerReached would
            Recorder recorder = InitedState.getRecorder();
            // The recorder exists only once the state machine has created it, so early rounds skip
            // the read.
            if (recorder != null && recorder.audioRecord != null) {
                recorder.readDataFromRecorder();
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each intermediate partial text must have been seen, not only the last one; the list is
        // the failure message.
        assertTrue(texts.toString(), texts.contains("3") && texts.contains("35") && texts.contains("357"));
        manager.stop(1);
        end = System.currentTimeMillis() + 10000;
        // onEnd or onError come through the main looper, so it is idled while waiting up to 10 s.
        while (ended[1] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stop type passed to stop(1) comes back in onEnd. The file check after it needs at
        // least 32768 bytes, the 2.048 s of audio through the first 0.256 s of the 700 Hz tone.
        assertEquals("1", ended[1]);
        // the file holds all that was recorded, at least up to where the last tone was heard
        assertTrue(ended[0] + " " + new File(ended[0]).length(), new File(ended[0]).length() >= pcm(300, 0.768, 0, 0.512, 500, 0.512, 700, 0.256).length);
    }
}
