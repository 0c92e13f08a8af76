package ctrip.foundation.util;

import android.util.Log;

/**
 * Logs through android.util.Log. Debug and info lines are written only while the log switch
 * (xlg) is on; errors are always written.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "CtripLog";

    private static volatile boolean xlgEnable = true;
    private static volatile boolean toastLgEnable = false;

    public static void setxlgEnable(boolean enable) {
        xlgEnable = enable;
    }

    public static boolean xlgEnabled() {
        return xlgEnable;
    }

    /** Debug toasts of network logs; off unless a debug tool switches it on. */
    public static boolean toastLgEnable() {
        return toastLgEnable;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (xlgEnable) {
            Log.d(safeTag(tag), String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (xlgEnable) {
            Log.i(safeTag(tag), String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(safeTag(tag), String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        e(DEFAULT_TAG, msg, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(safeTag(tag), String.valueOf(msg), throwable);
    }

    private static String safeTag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }
}
