/*
 * Reads and writes booleans and strings in one private preferences file, looking the file up
 * through the shared app context on every call. Before that context is set, reads return the
 * caller's default and writes are dropped.
 */
package ctrip.foundation.sp;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

/** The app's default shared preferences file ("ctrip_shared_pref"). */
public class SharedPreferenceUtil {

    private static final String NAME = "ctrip_shared_pref";

    private static SharedPreferences sp() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = sp();
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            // apply() changes the in-memory values at once and writes the file in the background,
            // so the caller gets no success result.
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
