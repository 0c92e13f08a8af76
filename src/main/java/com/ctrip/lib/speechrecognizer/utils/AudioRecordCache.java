/*
 * Keeps a byte array that grows as needed; push appends under the object's lock and then calls the
 * listener outside it, and pop takes bytes from the front and shifts the rest down.
 */
package com.ctrip.lib.speechrecognizer.utils;

import com.ctrip.lib.speechrecognizer.listener.OnCacheSgementFullListener;

import java.util.Arrays;

/**
 * Recorded audio waiting to be sent: bytes are pushed as they are recorded and popped a segment
 * at a time; each time a whole segment is waiting the listener is told.
 */
public class AudioRecordCache {
    private byte[] buffer;
    private int length;
    private OnCacheSgementFullListener listener;

    /**
     * A capacity below 1 becomes 1, so doubling in push always grows the buffer.
     */
    public AudioRecordCache(int capacity) {
        buffer = new byte[Math.max(capacity, 1)];
    }

    public void setRecordCacheListener(OnCacheSgementFullListener listener) {
        this.listener = listener;
    }

    public synchronized int getBytesActualLength() {
        return length;
    }

    public void push(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        synchronized (this) {
            // Grows to at least double: length 3000 in a 4000-byte buffer plus 2000 new bytes
            // gives max(8000, 5000) = 8000.
            if (length + data.length > buffer.length) {
                buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, length + data.length));
            }
            System.arraycopy(data, 0, buffer, length, data.length);
            length += data.length;
        }
        int segment = CommonUtils.getSegmentBufferSize();
        // The listener is expected to pop; if a call leaves the length unchanged or larger, the
        // loop stops instead of spinning.
        while (listener != null && getBytesActualLength() >= segment) {
            int before = getBytesActualLength();
            listener.onSgementFull();
            if (getBytesActualLength() >= before) {
                break;
            }
        }
    }

    /**
     * Returns up to count bytes, or null when empty or when count is not positive; with 5000 held,
     * pop(3200) returns 3200 and moves the other 1800 to the front.
     */
    public synchronized byte[] pop(int count) {
        int n = Math.min(count, length);
        if (n <= 0) {
            return null;
        }
        byte[] out = Arrays.copyOf(buffer, n);
        System.arraycopy(buffer, n, buffer, 0, length - n);
        length -= n;
        return out;
    }
}
