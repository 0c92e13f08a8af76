/*
 * Starts an AsyncTask on the shared thread pool so that tasks can run in parallel, after first
 * offering the call to the patch hook.
 */
package com.ctrip.ubt.mobile.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TaskUtils (){}

    @SuppressLint("NewApi")
    public static <Params, Progress, Result> void executeAsyncTask(
            AsyncTask<Params, Progress, Result> task,
            Params... params) {
        if (PatchProxy.proxy(new Object[]{task, params}, null, changeQuickRedirect, true, 9253,
                new Class[]{AsyncTask.class, Object[].class}, void.class).isSupported) {
            return;
        }
        // From API 11 on, execute runs tasks one at a time on a serial executor, so
        // THREAD_POOL_EXECUTOR is named explicitly to let tasks run concurrently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
