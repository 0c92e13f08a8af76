/*
 * Turns a lookup-table PNG from the app's assets into an int array, caches it per path, and remaps
 * every pixel of a bitmap through it. asynProduceFilter queues work on one background thread,
 * which decodes a path when needed, runs getFilterBitmap and posts both bitmaps back to the UI
 * thread. getFilterBitmap calls loadLut, which fills the two caches, then blends each looked-up
 * colour with the source. After destroy, asynchronous requests are dropped without a callback,
 * while getFilterBitmap still works by reloading tables.
 */
package ctrip.business.pic.edit.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ctrip.business.pic.edit.imagesedit.ICTMultipleImagesEdit;
import ctrip.business.pic.edit.imagesedit.utils.MultipleImagesCompressUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Filters pictures on the CPU with a colour lookup table (LUT): a PNG of N tiles of N×N, tile =
 * blue level, x in the tile = red, y = green. Each pixel is looked up with trilinear
 * interpolation and mixed with the original by the strength (0..1).
 */
public class CTCpuFilter {

    public interface FilterProduceCallback {
        void callback(Bitmap inputBitmap, Bitmap outputBitmap);
    }

    /**
     * Decoded tables keyed by asset path, n³ ARGB entries each; concurrent maps because loadLut
     * can run both on the worker thread and on any direct caller of getFilterBitmap.
     */
    private final Map<String, int[]> luts = new ConcurrentHashMap<>();
    /**
     * Lattice size n per path, written by loadLut before the table itself.
     */
    private final Map<String, Integer> lutSizes = new ConcurrentHashMap<>();
    /**
     * A single worker, so requests run one at a time in the order queued; destroy sets it to null.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Filters the picture (a Bitmap, or a path decoded first) off the UI thread; the callback runs on it. */
    public void asynProduceFilter(final ICTMultipleImagesEdit edit, final Object pathOrBitmap, final String lutPath, final float strength,
                                  final FilterProduceCallback callback) {
        // Once destroyed, a request is ignored and its callback never runs.
        if (executor == null) {
            return;
        }
        executor.execute(() -> {
            // Anything that isn't a Bitmap must be a String path.
            Bitmap input = pathOrBitmap instanceof Bitmap ? (Bitmap) pathOrBitmap : getBitmapByConfig(edit, (String) pathOrBitmap);
            final Bitmap in = input;
            // With no decoded input there is no filtering, and the callback gets null for both
            // bitmaps.
            final Bitmap out = input == null ? null : getFilterBitmap(input, lutPath, strength);
            ThreadUtils.runOnUiThread(() -> {
                if (callback != null) {
                    callback.callback(in, out);
                }
            });
        });
    }

    /** The picture of a path within the editor's pixel budget. */
    public Bitmap getBitmapByConfig(ICTMultipleImagesEdit edit, String path) {
        return path == null ? null : MultipleImagesCompressUtil.getBitmap(path);
    }

    /** A new bitmap: the input through the lookup table, mixed by strength; null if the table can't be read. */
    public Bitmap getFilterBitmap(Bitmap bitmap, String lutPath, float strength) {
        // A missing or malformed table yields null before any pixel is read.
        int[] lut = loadLut(lutPath);
        if (bitmap == null || lut == null) {
            return null;
        }
        // The size is present here because loadLut stores it before it stores or returns a table.
        int n = lutSizes.get(lutPath);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float s = Math.max(0f, Math.min(1f, strength));
        // Maps 0..255 onto lattice 0..n-1: with n = 64, red 200 gives fr = 200 × 63 / 255 ≈ 49.41,
        // so r0 = 49, r1 = 50 and dr ≈ 0.41.
        float scale = (n - 1) / 255f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = c & 0xFF;
            float fr = r * scale;
            float fg = g * scale;
            float fb = b * scale;
            int r0 = (int) fr;
            int g0 = (int) fg;
            int b0 = (int) fb;
            // The clamp keeps the upper neighbour inside the table when the lower one is already
            // the last lattice point.
            int r1 = Math.min(r0 + 1, n - 1);
            int g1 = Math.min(g0 + 1, n - 1);
            int b1 = Math.min(b0 + 1, n - 1);
            float dr = fr - r0;
            float dg = fg - g0;
            float db = fb - b0;
            int[] out = new int[3];
            // Channel 0 uses shift 16 (red), 1 uses 8 (green) and 2 uses 0 (blue), matching the
            // ARGB packing of both the pixel and the table.
            for (int ch = 0; ch < 3; ch++) {
                int shift = 16 - ch * 8;
                // Interpolates along red at the four green/blue corners, then along green, then
                // along blue.
                float c00 = mix(ch(lut, n, r0, g0, b0, shift), ch(lut, n, r1, g0, b0, shift), dr);
                float c10 = mix(ch(lut, n, r0, g1, b0, shift), ch(lut, n, r1, g1, b0, shift), dr);
                float c01 = mix(ch(lut, n, r0, g0, b1, shift), ch(lut, n, r1, g0, b1, shift), dr);
                float c11 = mix(ch(lut, n, r0, g1, b1, shift), ch(lut, n, r1, g1, b1, shift), dr);
                float v = mix(mix(c00, c10, dg), mix(c01, c11, dg), db);
                int orig = (c >> shift) & 0xFF;
                // Blends toward the looked-up value by strength: orig 100, v 200, s 0.9 gives 190;
                // with s within 0..1 the result stays within 0..255.
                out[ch] = Math.round(orig + (v - orig) * s);
            }
            // The source alpha is kept; only the colour channels are replaced.
            pixels[i] = (c & 0xFF000000) | (out[0] << 16) | (out[1] << 8) | out[2];
        }
        // The input bitmap is left untouched; a new ARGB_8888 bitmap carries the result.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Stops the worker, interrupting a running task, and drops the cached tables; lutSizes keeps
     * its entries, which loadLut overwrites if a table is read again.
     */
    public void destroy() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        luts.clear();
    }

    private static float mix(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static int ch(int[] lut, int n, int r, int g, int b, int shift) {
        // Entry order g·n² + b·n + r is the row-major position of pixel (b·n + r, g) in the table
        // image.
        return (lut[g * n * n + b * n + r] >> shift) & 0xFF;
    }

    private int[] loadLut(String path) {
        if (path == null) {
            return null;
        }
        int[] lut = luts.get(path);
        if (lut != null) {
            return lut;
        }
        // Tables are opened from the app's assets, not from the file system.
        try (InputStream in = FoundationContextHolder.getContext().getAssets().open(path)) {
            Bitmap table = BitmapFactory.decodeStream(in);
            // The image must be n² wide and n high, e.g. 4096×64 for n = 64; anything else is
            // rejected.
            if (table == null || table.getWidth() != table.getHeight() * table.getHeight()) {
                return null;
            }
            int n = table.getHeight();
            lut = new int[n * n * n];
            // Stride n² copies the rows back to back, so lut holds the whole image.
            table.getPixels(lut, 0, n * n, 0, 0, n * n, n);
            // Storing the size before the table means a reader that finds the table also finds its
            // size.
            lutSizes.put(path, n);
            luts.put(path, lut);
            return lut;
        } catch (IOException e) {
            // An unreadable asset yields null and nothing is cached, so the next call tries again.
            return null;
        }
    }
}
