package com.ctrip.ct.common;

import android.app.ActivityManager;
import android.content.Context;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;

import java.util.List;

public class CorpCommonUtils {

    /** Whether the app's process is the one the user sees. */
    public static boolean isAppOnForeground() {
        Context context = CorpContextHolder.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
