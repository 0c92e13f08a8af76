package com.ctrip.ct.corpfoundation.ubt;

import android.util.Log;

/** The app's log: android.util.Log, quiet for errors marked for upload until the boot permission is granted. */
public class CorpLog {
    /** True when the debug marker file exists (web contents debugging follows it). */
    public static boolean dxFileExist = false;
    private static boolean bootPermissionGranted = false;

    public static void setBootPermissionGranted(boolean granted) {
        bootPermissionGranted = granted;
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** An error; with upload set, it is also sent as a trace once the boot permission is granted. */
    public static void e(String tag, String msg, Throwable throwable, boolean upload) {
        Log.e(tag, String.valueOf(msg), throwable);
        if (upload && bootPermissionGranted) {
            java.util.Map<String, Object> data = new java.util.HashMap<>();
            data.put("tag", tag);
            data.put("msg", msg);
            if (throwable != null) {
                data.put("exception", Log.getStackTraceString(throwable));
            }
            CtripActionLogUtil.logDevTrace("o_corp_native_error_log", data);
        }
    }
}
