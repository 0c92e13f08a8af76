/*
 * Null-tolerant string helpers.
 */
package com.ctrip.lib.speechrecognizer.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Trims, then parses; null, blank or non-numeric input returns 0, so " 42 " gives 42 and "4x"
     * gives 0.
     */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
