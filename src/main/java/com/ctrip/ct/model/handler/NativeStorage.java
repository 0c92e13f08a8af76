package com.ctrip.ct.model.handler;

import android.content.SharedPreferences;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's native key-value storage shared with pages: values live in memory for the session
 * and are kept in the "NativeStorage" preferences.
 */
public class NativeStorage {
    public static final Map<String, String> sessions = new HashMap<>();

    private static SharedPreferences prefs() {
        return CorpContextHolder.getContext().getSharedPreferences("NativeStorage", 0);
    }

    public static void setValueToStorage(String key, String value) {
        if (key == null) {
            return;
        }
        sessions.put(key, value);
        prefs().edit().putString(key, value).apply();
    }

    public static String getValueFromStorage(String key) {
        if (key == null) {
            return null;
        }
        if (sessions.containsKey(key)) {
            return sessions.get(key);
        }
        return prefs().getString(key, null);
    }
}
