/*
 * Deflates at best compression in raw form, with no zlib header or checksum because of the true
 * flag. The result is encoded as URL-safe Base64 without padding or line breaks, so it can sit in
 * a query string.
 */
package com.ctrip.ubt.mobile.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Compresses a GET payload (deflate, an LZ77 coder) into URL-safe Base64 text.
 */
public class LZ77Util {
    private static final LZ77Util INSTANCE = new LZ77Util();

    public static LZ77Util getInstance() {
        return INSTANCE;
    }

    public String compress(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            // Each deflate call fills at most 1024 bytes, so the loop drains the output until
            // finished. end then frees the deflater's native memory.
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return Base64.encodeToString(out.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
