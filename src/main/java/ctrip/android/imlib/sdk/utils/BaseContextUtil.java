package ctrip.android.imlib.sdk.utils;

import android.content.Context;

/** The application context the IM library works with. */
public class BaseContextUtil {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return appContext;
    }
}
