/*
 * String helpers that accept null without throwing.
 */
package ctrip.android.imlib.sdk.utils;

public class StringUtil {

    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42. null, "" and "4x" give
            // defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls count as equal, while null against any text does not.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
