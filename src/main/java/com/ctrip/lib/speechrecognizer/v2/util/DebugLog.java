/*
 * Writes a debug message to the Android log under one fixed tag.
 */
package com.ctrip.lib.speechrecognizer.v2.util;

import android.util.Log;

public class DebugLog {
    public static void log(String msg) {
        Log.d("SpeechDebug", msg);
    }
}
