package com.ctrip.ubt.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The agent's threads: a small pool for ordinary work, and one new thread per high priority
 * task (the store loop and init) run at the given thread priority.
 */
public class UBTThreadPool {
    private static final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "ubt-pool");
        t.setDaemon(true);
        return t;
    });
    private static Handler mainHandler;

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void executeHighPriority(Runnable runnable, int priority) {
        Thread t = new Thread(runnable, "ubt-high");
        t.setDaemon(true);
        t.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        t.start();
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
