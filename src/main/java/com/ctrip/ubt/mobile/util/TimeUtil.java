/*
 * Waiting helpers that swallow InterruptedException: join a thread until it ends, sleep once, or
 * sleep until the full time has passed. Each one first offers the call to the patch hook.
 */
package com.ctrip.ubt.mobile.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TimeUtil() {
    }

    public static void safeJoin(final Thread targetThread) {
        if (PatchProxy.proxy(new Object[]{targetThread}, null, changeQuickRedirect, true, 9267,
                new Class[]{Thread.class}, void.class).isSupported) {
            return;
        }
        // Each interrupt ends join early, so the loop rechecks isAlive and joins again; the method
        // returns only once the thread has ended, and the caller's interrupt status is not
        // restored.
        while (targetThread.isAlive()) {
            try {
                targetThread.join();
            } catch (InterruptedException e) {
                //ignore
            }
        }
    }

    public static void safeSleep(long ms) {
        if (PatchProxy.proxy(new Object[]{new Long(ms)}, null, changeQuickRedirect, true, 9265,
                new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        try {
            // An interrupt ends the sleep early and is ignored, so the actual wait can be shorter
            // than ms; a negative ms makes Thread.sleep throw IllegalArgumentException.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            //ignore
        }
    }

    public static void safeSleepExactly(long ms) {
        if (PatchProxy.proxy(new Object[]{new Long(ms)}, null, changeQuickRedirect, true, 9266,
                new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        final long start = System.currentTimeMillis();
        long left = ms;
        // A zero or negative ms returns at once without sleeping.
        while (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                //ignore
            }
            // The remaining time is recomputed from the start time, so an interrupt does not lose
            // progress: with ms at 1000 and an interrupt after 300, left becomes 700 and the loop
            // sleeps again.
            left = ms - (System.currentTimeMillis() - start);
        }
    }
}
