package com.ctrip.ct.util;

import android.os.SystemClock;

/** Tells a second tap within 500 ms of the last one, so it can be ignored. */
public class CheckDoubleClick {
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime = -INTERVAL_MS;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
