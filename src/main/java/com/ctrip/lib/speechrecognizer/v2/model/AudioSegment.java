/*
 * Holds one fixed 4096-byte audio buffer that fills through write until no space is left, and
 * hands the filled part out as an array or writes it to a stream.
 */
package com.ctrip.lib.speechrecognizer.v2.model;

import java.io.IOException;
import java.io.OutputStream;

public class AudioSegment {
    private static final int BUFFER_SIZE = 4096;
    /**
     * Counts free bytes, not stored ones: the fill position is BUFFER_SIZE - size, so zero means
     * full.
     */
    private int size = BUFFER_SIZE;
    private byte[] buffer = new byte[BUFFER_SIZE];

    public boolean isFull() {
        return size == 0;
    }

    /**
     * A full segment returns its internal array itself, while a partial one returns a trimmed
     * copy.
     */
    public byte[] getAudioData() {
        if (isFull()) {
            return buffer;
        }
        int myLen = BUFFER_SIZE - size;
        byte[] all = new byte[myLen];
        System.arraycopy(buffer, 0, all, 0, myLen);
        return all;
    }

    public int getSize() {
        return BUFFER_SIZE - size;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void swap(OutputStream out) throws IOException {
        if (out == null) {
            return;
        }
        out.write(buffer, 0, BUFFER_SIZE - size);
    }


    /**
     * Copies at most the free space and returns how many bytes it took: with 100 free and len 300,
     * it copies and returns 100, and the caller keeps the other 200.
     */
    public int write(byte[] b, int off, int len) {
        if (size < len) {
            len = (size > 0) ? size : 0;
        }
        if (len > 0) {
            System.arraycopy(b, off, buffer, BUFFER_SIZE - size, len);
            size -= len;
        }
        return len;
    }
}
