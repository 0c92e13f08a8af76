/*
 * Moves work onto background threads or the Android main thread. Background work goes to one
 * lazily created scheduled pool of three core threads. UI work is posted through one lazily
 * created Handler bound to the main Looper. Every method except the private getExecutor's callers
 * first asks the PatchProxy redirect, and when it reports isSupported, that result replaces the
 * method body.
 */
package com.ctrip.lib.speechrecognizer.utils;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * desc：线程操作工具类
 */
public class ThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Object lock = new Object();

    /**
     * Created on first use by getExecutor and then reused for every background task; nothing here
     * shuts it down.
     */
    private static ScheduledExecutorService executor;
    private static Handler mainHandler;

    /**
     * Synchronized on the class, so concurrent first calls still create only one pool.
     */
    private static synchronized ScheduledExecutorService getExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8278, new Class[0], ScheduledExecutorService.class);
        if (result.isSupported) {
            return (ScheduledExecutorService) result.result;
        }
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(3);
        }
        return executor;
    }

    public static Handler getMainHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8275, new Class[0], Handler.class);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 在主线程中运行代码
     *
     * @param runnable 指定需要运行的代码
     * @param delay 延迟运行的时间，单位：毫秒
     */
    private static void internalRunOnUiThread(Runnable runnable, long delay) {
        if (PatchProxy.proxy(new Object[]{runnable, new Long(delay)}, null, changeQuickRedirect, true, 8277, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Called only so that the field read on the next line is set; the handler it returns is
        // not used.
        getMainHandler();
        // The delay is in milliseconds. A delay of 0 still queues the runnable behind pending
        // main-thread messages rather than running it inline, even when the caller is already on
        // the main thread.
        ThreadUtils.mainHandler.postDelayed(runnable, delay);
    }

    public static boolean isInMainThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8276, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only when the calling thread's Looper is the main Looper; a thread with no Looper
        // gets null here and so reads as false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnBackgroundThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 8273, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        getExecutor().execute(runnable);
    }

    /**
     * 在主线程中运行代码
     *
     * @param runnable 指定需要运行的代码
     */
    public static void runOnUiThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 8271, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.internalRunOnUiThread(runnable, 0);
    }

    public static void runOnBackgroundThread(Runnable runnable, long delay) {
        if (PatchProxy.proxy(new Object[]{runnable, new Long(delay)}, null, changeQuickRedirect, true, 8274, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the one-argument overload, this goes through the pool's delay queue; the delay is
        // in milliseconds.
        getExecutor().schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 在主线程中运行代码
     *
     * @param runnable 指定需要运行的代码
     * @param delay 延迟运行的时间，单位：毫秒
     */
    public static void runOnUiThread(Runnable runnable, long delay) {
        if (PatchProxy.proxy(new Object[]{runnable, new Long(delay)}, null, changeQuickRedirect, true, 8272, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.internalRunOnUiThread(runnable, delay);
    }
}
