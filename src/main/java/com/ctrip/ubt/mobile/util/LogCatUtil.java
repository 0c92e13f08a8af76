package com.ctrip.ubt.mobile.util;

import android.text.TextUtils;
import android.util.Log;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.common.DispatcherContext;

import java.util.List;

/**
 * The agent's log. In debug mode every line also goes to the debug log file the UBT debug
 * screen reads; errors are always logged.
 */
public class LogCatUtil {
    private static final int MAX_KEY_LENGTH = 128;

    private static void file(String level, String tag, String msg) {
        if (UBTInitiator.getInstance().isUBTDebugMode()) {
            Debug.getInstance().addLog(level + "/" + tag + ": " + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (UBTInitiator.getInstance().isUBTDebugMode()) {
            Log.d(tag, String.valueOf(msg));
        }
        file("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (UBTInitiator.getInstance().isUBTDebugMode()) {
            Log.i(tag, String.valueOf(msg));
        }
        file("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        file("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        file("E", tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
        file("E", tag, msg + " " + Log.getStackTraceString(t));
    }

    /**
     * A key is valid when it is not longer than 128 characters and, with validation on, is not
     * listed in the exact, prefix or suffix black lists of the config.
     */
    public static boolean validateKey(String key) {
        if (TextUtils.isEmpty(key) || key.length() > MAX_KEY_LENGTH) {
            return false;
        }
        DispatcherContext context = DispatcherContext.getInstance();
        if (!context.validationKey()) {
            return true;
        }
        if (context.getExactMappingBlackList().contains(key)) {
            return false;
        }
        List<String> prefixes = context.getPrefixBlackList();
        for (String prefix : prefixes) {
            if (key.startsWith(prefix)) {
                return false;
            }
        }
        List<String> suffixes = context.getSuffixBlackList();
        for (String suffix : suffixes) {
            if (key.endsWith(suffix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * In debug mode, warns about keys that break the naming rule (lower case, digits, '_' and '.').
     */
    public static void logWarningForKey(String key, String type) {
        if (key != null && !key.matches("[a-z0-9_.]*")) {
            d("UBTMobileAgent", type + " key does not follow the naming rule: " + key);
        }
    }

    public static void logWarningForLimitedFrequency(String key, String type, String info) {
        w("UBTMobileAgent", type + " " + key + " dropped by rate limit. " + info);
    }
}
