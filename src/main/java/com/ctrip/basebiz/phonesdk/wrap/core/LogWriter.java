package com.ctrip.basebiz.phonesdk.wrap.core;

import android.util.Log;

/** Log output of the phone SDK wrapper. */
public class LogWriter {
    private static final String TAG = "PhoneSDK";

    public static void logDebugInfo(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
