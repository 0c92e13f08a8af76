package com.ctrip.ubt.mobile.util;

import android.content.Context;

/**
 * Holds one process-wide context. setApplicationContext keeps the application context of its
 * argument, or the argument itself when that is null, and ignores a null argument.
 * getApplicationContext stays null until a non-null set.
 */
public class AppStatus {
    private static final AppStatus INSTANCE = new AppStatus();
    private Context applicationContext;

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    public void setApplicationContext(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
