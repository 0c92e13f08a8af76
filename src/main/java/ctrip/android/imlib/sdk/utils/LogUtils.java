/*
 * Logs every line under the one tag IMLib. e() puts its own tag argument before the message.
 */
package ctrip.android.imlib.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "IMLib";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }
}
