/*
 * Opens app-private SharedPreferences by name, giving null instead of failing when no context is
 * given.
 */
package com.ctrip.ubt.mobile.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class OptimalSharedPreferences {
    /**
     * Null without a context.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
