/*
 * Runs waveform reads one at a time on a single background thread, in the order they were
 * submitted. Each result goes to its callback on that same thread, not the main one. Any failure
 * reaches the callback as null, including a bad path, an empty file or a lineCount of zero or
 * less.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.readfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the waveform of a music file off the main thread: the file is cut into lineCount equal
 * parts and each part's loudness is taken as the mean distance of its bytes from the midpoint,
 * scaled so the loudest part is 1.
 */
public class ReadFileAudioManager {
    private static final ReadFileAudioManager INSTANCE = new ReadFileAudioManager();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static ReadFileAudioManager getInstance() {
        return INSTANCE;
    }

    public void addTask(final int lineCount, final String path, final ReadFileAudioCallback callback) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                List<Float> result = null;
                try {
                    // Exceptions are swallowed here so that the callback always runs, with null as
                    // the result.
                    result = read(lineCount, path);
                } catch (Exception ignored) {
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private static List<Float> read(int lineCount, String path) throws Exception {
        File file = path == null ? null : new File(path);
        if (lineCount <= 0 || file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        long length = file.length();
        double[] sums = new double[lineCount];
        long[] counts = new long[lineCount];
        byte[] buffer = new byte[8192];
        long offset = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                for (int i = 0; i < read; i++) {
                    // Maps each byte to its share of the file. With length 1000 and lineCount 10,
                    // bytes 0..99 feed part 0 and bytes 900..999 feed part 9.
                    int line = (int) ((offset + i) * lineCount / length);
                    // The byte is read unsigned, 0..255, so its distance from 128 runs 0..128.
                    sums[line] += Math.abs((buffer[i] & 0xFF) - 128);
                    counts[line]++;
                }
                offset += read;
            }
        }
        double max = 0;
        for (int i = 0; i < lineCount; i++) {
            sums[i] = counts[i] > 0 ? sums[i] / counts[i] : 0;
            max = Math.max(max, sums[i]);
        }
        List<Float> result = new ArrayList<>(lineCount);
        for (int i = 0; i < lineCount; i++) {
            // When every part averages 0, max stays 0 and all values come out 0 instead of
            // dividing by zero.
            result.add(max > 0 ? (float) (sums[i] / max) : 0f);
        }
        return result;
    }
}
