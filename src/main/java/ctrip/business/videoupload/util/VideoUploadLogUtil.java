/*
 * Debug logging under the VideoUpload tag; a null message is logged as "null".
 */
package ctrip.business.videoupload.util;

import android.util.Log;

public class VideoUploadLogUtil {
    private static final String TAG = "VideoUpload";

    public static void d(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }
}
