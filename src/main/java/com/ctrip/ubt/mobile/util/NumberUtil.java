package com.ctrip.ubt.mobile.util;

/**
 * Byte helpers for building binary payloads.
 */
public class NumberUtil {
    /**
     * Writes value as 4 big-endian bytes into dest at offset.
     */
    public static void encodeBigEndian(int value, byte[] dest, int offset) {
        // Unsigned shifts store the top byte first, so 258 gives 00 00 01 02. dest needs at least
        // offset plus 4 bytes.
        dest[offset] = (byte) (value >>> 24);
        dest[offset + 1] = (byte) (value >>> 16);
        dest[offset + 2] = (byte) (value >>> 8);
        dest[offset + 3] = (byte) value;
    }

    /**
     * Returns a new array holding first's bytes followed by second's. Neither argument may be
     * null.
     */
    public static byte[] byteMerge(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }
}
