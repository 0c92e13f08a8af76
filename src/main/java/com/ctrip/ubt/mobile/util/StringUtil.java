package com.ctrip.ubt.mobile.util;

import java.util.Locale;

/**
 * Locale.US keeps digits and decimal points in ASCII whatever the device locale, so "%.1f" of 1.5
 * stays "1.5".
 */
public class StringUtil {
    public static String formatToUSString(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static String formatNullString(String value) {
        return value == null ? "" : value;
    }
}
