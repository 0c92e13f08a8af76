/*
 * Finds the current process's name, from Application.getProcessName on Android P and later or else
 * by matching this pid in the running process list. The process counts as the main one when that
 * name equals the package name. Missing data leans toward main: both no context and no name found
 * answer true.
 */
package com.ctrip.ct.corpfoundation.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/** Tells the main process from the app's other processes by the running process's name. */
public class AppProcessManager {
    private static final AppProcessManager INSTANCE = new AppProcessManager();

    public static AppProcessManager getInstance() {
        return INSTANCE;
    }

    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        Context context = CorpContextHolder.getContext();
        if (context == null) {
            return new ArrayList<>();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        // Never null: the list is empty when there is no context, no activity service or no data,
        // so callers can iterate it directly.
        return list == null ? new ArrayList<>() : list;
    }

    public String getCurrentProcessName() {
        // Application.getProcessName exists only from API 28; below that, and on an empty result,
        // the pid lookup runs.
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if (name != null && !name.isEmpty()) {
            return name;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public boolean isMainProcess() {
        Context context = CorpContextHolder.getContext();
        if (context == null) {
            return true;
        }
        String name = getCurrentProcessName();
        // Secondary processes are named after the package plus a ":suffix", so only the main
        // process's name equals the package name exactly.
        return name == null || name.equals(context.getPackageName());
    }
}
