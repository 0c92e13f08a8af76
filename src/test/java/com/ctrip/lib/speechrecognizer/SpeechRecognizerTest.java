/*
 * Runs SpeechRecognizerImpl end to end against SpeechStubServer. wav() builds a PCM file of tones
 * and silence, and microphone() makes each Robolectric AudioRecord read from it. The listener
 * gathers partial results, final results and error codes into thread-safe collections that the
 * test polls with timeouts. setUp points CommonUtils at the stub's URL and waits for init to
 * succeed. tearDown waits for recording to stop and the socket to close before clearing the audio
 * source.
 */
package com.ctrip.lib.speechrecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ctrip.lib.speechrecognizer.listener.RecognizerListener;
import com.ctrip.lib.speechrecognizer.model.RecognizerResult;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.ws.WebSocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import speechserver.SpeechStubServer;

/** Speech to text v1: a WAV the test makes is recorded, streamed to the speech server, and its text comes back. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizerTest {

    /**
     * Written by recognizer threads and read by the test thread, so concurrent collections are
     * used.
     */
    private final List<String> partial = new CopyOnWriteArrayList<>();
    /**
     * Blocking queues let the test wait for a final result or an error with a timeout.
     */
    private final LinkedBlockingQueue<String> finals = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<ErrorCode> errors = new LinkedBlockingQueue<>();

    /** 8 kHz 16-bit mono WAV: (hz, seconds) pairs, hz 0 for silence. */
    private static File wav(double... parts) throws Exception {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int p = 0; p < parts.length; p += 2) {
            // For example, 0.6 s at 8000 samples per second gives 4800 samples.
            int samples = (int) (parts[p + 1] * 8000);
            for (int i = 0; i < samples; i++) {
                // Amplitude 8000 of the 32767 maximum for a tone; silence is all zeros.
                short s = (short) (parts[p] == 0 ? 0 : 8000 * Math.sin(2 * Math.PI * parts[p] * i / 8000));
                // Low byte first, since WAV samples are little-endian.
                pcm.write(s & 0xff);
                pcm.write((s >> 8) & 0xff);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte header: RIFF size is 36 plus the data length, the fmt chunk is 16
        // bytes, PCM format 1, mono, 8000 Hz, byte rate 16000 (8000 × 2), block align 2, 16 bits.
        header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data.length);
        File f = File.createTempFile("speech", ".wav");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(header.array());
            out.write(data);
        }
        return f;
    }

    /** Each microphone opened plays the WAV's samples, then silence, at four times real speed. */
    private static void microphone(final File wav) {
        // Keyed by identity, so each AudioRecord gets its own reader and starts at the first
        // sample.
        final java.util.Map<Object, ShadowAudioRecord.AudioRecordSource> sources = new java.util.IdentityHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> {
            final RandomAccessFile in;
            try {
                in = new RandomAccessFile(wav, "r");
                // Skips the 44-byte header so only samples are read.
                in.seek(44);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                    try {
                        // Real time at 16000 bytes per second would be size/16 ms, so size/64 is
                        // four times faster; for example, 3200 bytes sleeps 50 ms for 200 ms of
                        // audio.
                        Thread.sleep(size / 64);
                        int n = in.read(audioData, offset, size);
                        if (n < size) {
                            // Past the end of the file, the rest of the buffer is zero-filled and
                            // the full size is still returned, so the microphone keeps giving
                            // silence instead of ending.
                            java.util.Arrays.fill(audioData, offset + Math.max(n, 0), offset + size, (byte) 0);
                        }
                        return size;
                    } catch (Exception e) {
                        return -1;
                    }
                }
            };
        }));
    }

    private SpeechRecognizerImpl recognizer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE);
        CommonUtils.setWSUrl(SpeechStubServer.start());
        recognizer = new SpeechRecognizerImpl(app);
        // init answers on another thread, so a latch waits for it for up to 10 s.
        final CountDownLatch ready = new CountDownLatch(1);
        final ErrorCode[] initCode = new ErrorCode[1];
        recognizer.init(new SRConfig().setBizType("corp").setUid("u1").setAuth("ticket").setEnvironment("FAT"), (code, result, msg) -> {
            initCode[0] = code;
            ready.countDown();
        });
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        assertEquals(ErrorCode.SUCCESS, initCode[0]);
        recognizer.setRecognizerListener(new RecognizerListener() {
            @Override
            public void onBeginOfSpeech(String sessionId) {
            }

            @Override
            public void onEndOfSpeech(String sessionId, String path) {
            }

            @Override
            public void onError(String sessionId, ErrorCode errorCode) {
                errors.add(errorCode);
            }

            @Override
            public void onResult(String sessionId, RecognizerResult result) {
                partial.add(result.getResult());
            }

            @Override
            public void onFinalResult(String sessionId, RecognizerResult result) {
                finals.add(result.getResult());
            }

            @Override
            public void onVolumeChanged(String sessionId, int volume) {
            }
        });
    }

    @Test
    public void recordedTonesComeBackAsPartialAndFinalTextAndNetworkWarningKeepsRecording() throws Exception {
        // Three tones separated by silence; the test expects partial text to grow through "3" and
        // "35" to "357", then "357" as the final text.
        microphone(wav(300, 0.6, 0, 0.4, 500, 0.4, 700, 0.4, 0, 0.4));
        recognizer.startRecord();
        long end = System.currentTimeMillis() + 10000;
        // Waits for the full partial text, then checks that recording is still on, since only
        // stopRecord ends it.
        while (!partial.contains("357") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(recognizer.isRecording());
        recognizer.stopRecord();
        // The final result is expected only after stopRecord.
        assertEquals(partial.toString(), "357", finals.poll(10, TimeUnit.SECONDS));
        assertTrue(partial.toString(), partial.contains("3") && partial.contains("35"));
        assertTrue(errors.toString(), errors.isEmpty());
        // The recorder must have stopped before the microphone is pointed at a new WAV and
        // recording starts again.
        long stopped = System.currentTimeMillis() + 5000;
        while (recognizer.isRecording() && System.currentTimeMillis() < stopped) {
            Thread.sleep(20);
        }

        // a network warning at the start is reported, and the recording goes on
        microphone(wav(0, 1));
        // Cleared so the poll sees only the warning from this start.
        errors.clear();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, startRecord must report WARN_NETWORK_NOT_AVAILABLE.
        shadowOf(cm).setActiveNetworkInfo(null);
        recognizer.startRecord();
        assertEquals(ErrorCode.WARN_NETWORK_NOT_AVAILABLE, errors.poll(10, TimeUnit.SECONDS));
        end = System.currentTimeMillis() + 5000;
        // Recording is expected to begin after the warning, so the test waits for it instead of
        // failing at once.
        while (!recognizer.isRecording() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(recognizer.isRecording());
        recognizer.stopRecord();
    }

    @After
    public void tearDown() throws Exception {
        // One deadline is shared by both waits, 5 s in all.
        long end = System.currentTimeMillis() + 5000;
        while (recognizer.isRecording() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        recognizer.destroy();
        // Waits for the singleton socket to drop so the next setUp does not meet a live
        // connection.
        while (WebSocketManager.getInstance().isConn() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // the closed socket's last callback (onClosed) comes after isConn turned false
        Thread.sleep(500);
        // Clears the source so later AudioRecords do not read this test's file.
        ShadowAudioRecord.clearSource();
    }
}
