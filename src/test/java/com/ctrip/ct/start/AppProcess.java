package com.ctrip.ct.start;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * A device runs MainApplication once per process; Robolectric creates one per test in a single
 * JVM, where static singletons outlive it. Tests that run MainApplication wait for its start-up
 * thread to end and clear the one singleton it may set only once (Picasso's), as a new process would.
 */
public final class AppProcess {

    private AppProcess() {
    }

    /** Clears what a new process would not have. */
    public static void newProcess() throws Exception {
        Field singleton = Class.forName("com.squareup.picasso.Picasso").getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Waits for MainApplication's start-up thread (lazyClassLoader), whose last write is PREF_APP_VERSION_CODE. */
    public static void awaitStartThread() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        while (app.getSharedPreferences("corp_pref", 0).getInt("PREF_APP_VERSION_CODE", 0) == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }
}
