/*
 * Reads the device's Android ID and the name of the process the code runs in, both through the
 * given context. Neither returns null from its own fallbacks: the id falls back to an empty string
 * and the process name to the package name.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

/** Device and process facts the phone SDK traces with. */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Reached when the activity service or its process list is missing, or no entry has this
        // pid. The package name is the default name of the app's main process.
        return context.getPackageName();
    }
}
