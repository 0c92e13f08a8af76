/*
 * Holds the app-wide Application, an optional override context and a main-looper Handler in static
 * fields. getContext returns the override when one is set, else the application, so it stays null
 * until one of the two setters runs.
 */
package com.ctrip.ct.corpfoundation.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CorpContextHolder {
    private static Application application;
    private static Context context;
    private static Handler mainHandler;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context != null ? context : application;
    }

    public static void initMainHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Handler getUIHandler() {
        if (mainHandler == null) {
            // Created on first use when initMainHandler has not run; it posts to the main looper
            // whichever thread creates it.
            initMainHandler();
        }
        return mainHandler;
    }
}
