package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Stand-in for Fresco's entry point (its image pipeline loads native libraries, which the JVM host
 * can't): initialize records the application context once; nothing in the app draws through Fresco.
 */
public class Fresco {
    private static Context context;

    public static void initialize(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
        }
    }

    public static boolean hasBeenInitialized() {
        return context != null;
    }
}
