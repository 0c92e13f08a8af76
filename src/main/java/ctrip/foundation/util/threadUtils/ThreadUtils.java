/*
 * Schedules runnables on the main looper or on three daemon pools: a fixed pool sized to the
 * processor count (at least two threads), a single scheduler thread used only to delay hand-offs
 * to that pool, and a cached pool that grows for blocking I/O. The main-looper Handler is created
 * lazily once and shared by every main-thread method. Every scheduling method returns at once when
 * given a null runnable.
 */
package ctrip.foundation.util.threadUtils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the main looper or on background pools: a CPU-sized pool for background work
 * and an unbounded cached pool for blocking I/O.
 */
public class ThreadUtils {

    private static volatile Handler mainHandler;

    /**
     * The thread count is the processor count but never below two, so a one-core device still gets
     * two threads; extra tasks wait in the pool's unbounded queue.
     */
    private static final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), new NamedFactory("ctrip-bg"));

    /**
     * This thread only waits out delays and then queues the task on backgroundExecutor, so a long
     * task never holds up later delays.
     */
    private static final java.util.concurrent.ScheduledExecutorService delayExecutor =
            Executors.newSingleThreadScheduledExecutor(new NamedFactory("ctrip-delay"));

    private static final ExecutorService ioExecutor = Executors.newCachedThreadPool(new NamedFactory("ctrip-io"));

    private static Handler getMainHandler() {
        // Double-checked locking: the volatile field makes the handler built inside the lock
        // visible to threads that skip the lock.
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when called on the main thread, otherwise posts to the main looper. */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Unlike the one-argument form, this always posts, even when called on the main thread.
     */
    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    /** Always posts to the main looper, even from the main thread. */
    public static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Cancels only posts still waiting on the main handler; a runnable already running, or one
     * sent to a pool, is unaffected.
     */
    public static void removeCallback(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getMainHandler().removeCallbacks(runnable);
    }

    public static void runOnBackgroundThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        backgroundExecutor.execute(runnable);
    }

    /** Runs on the background pool once the delay has passed. */
    public static void runOnBackgroundThread(final Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // The delay runs on the scheduler thread, and only then is the task queued on the
        // background pool, so it may start later than delayMillis when that pool is busy.
        delayExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                backgroundExecutor.execute(runnable);
            }
        }, delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static void runOnIOThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ioExecutor.execute(runnable);
    }

    /** One line per frame, like a printed stack trace without the exception line. */
    public static String getStackTraceString(StackTraceElement[] stackTrace) {
        if (stackTrace == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }

    private static class NamedFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    }
}
