/*
 * Android logging under one tag; debug and info lines appear only while print logging is on, and
 * errors are always logged.
 */
package com.ctrip.lib.speechrecognizer.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "SpeechRecognizer";

    public static void d(String msg) {
        if (CommonUtils.isPrintLog()) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (CommonUtils.isPrintLog()) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
