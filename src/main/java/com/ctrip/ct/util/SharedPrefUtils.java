/*
 * Wraps SharedPreferences files opened in MODE_PRIVATE from the context CorpContextHolder holds.
 * The methods taking only a key use the default file. The overloads taking a SharedPreferences
 * work on any file obtained from getSharedPreferences. Every write uses commit, which writes
 * synchronously and returns whether it succeeded, so a caller waits for the disk write.
 */
package com.ctrip.ct.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;

/** The app's preferences: one default file ("corp_pref") and named files. */
public class SharedPrefUtils {
    private static final String DEFAULT_FILE = "corp_pref";

    /**
     * Requires CorpContextHolder to hold a context before the first call.
     */
    public static SharedPreferences getSharedPreferences(String name) {
        return CorpContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return getSharedPreferences(DEFAULT_FILE);
    }

    public static String getString(String key, String def) {
        return getString(prefs(), key, def);
    }

    public static String getString(SharedPreferences sp, String key, String def) {
        return sp.getString(key, def);
    }

    public static boolean putString(String key, String value) {
        return putString(prefs(), key, value);
    }

    public static boolean putString(SharedPreferences sp, String key, String value) {
        // commit instead of apply, so the returned boolean is the outcome of the write itself.
        return sp.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(prefs(), key, def);
    }

    public static boolean getBoolean(SharedPreferences sp, String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static boolean putBoolean(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static boolean putInt(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static boolean putLong(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    /** The custom loading/bar resources a page set (res_update). */
    public static SharedPreferences getCustomResourcePref() {
        return getSharedPreferences("corp_custom_resource");
    }

    /**
     * The guide images are kept as a single string under "guide_images" in the default file.
     */
    public static boolean saveGuideImages(String images) {
        return putString("guide_images", images);
    }

    /** The push service's client token, "" until the push SDK gave one. */
    public static String getPushClientToken() {
        return getString("push_client_token", "");
    }
}
