/*
 * Treats null, empty and whitespace-only strings all as empty.
 */
package ctrip.android.adlib.util;

public class AdStringUtil {

    public static boolean emptyOrNull(String s) {
        return s == null || s.trim().length() == 0;
    }
}
