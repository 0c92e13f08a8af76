/*
 * Debug-logs a message; a null message is logged as the text "null".
 */
package ctrip.android.adlib.util;

import android.util.Log;

public class AdLogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
