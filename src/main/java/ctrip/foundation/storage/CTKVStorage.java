/*
 * Stores strings, ints, longs and booleans under a domain and key, where each domain names its own
 * private preferences file reached through the shared app context. Reads fall back to the caller's
 * default when the context or domain is null or the key holds another type. Writes commit
 * synchronously and report whether the value reached storage.
 */
package ctrip.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

/** Key-value storage in domains: each domain is one SharedPreferences file. */
public class CTKVStorage {

    /**
     * Created eagerly and holds no fields, so every caller shares the same stateless instance.
     */
    private static final CTKVStorage INSTANCE = new CTKVStorage();

    public static CTKVStorage getInstance() {
        return INSTANCE;
    }

    /**
     * A null domain returns null here rather than being passed on as a file name, so every getter
     * returns its default and every setter returns false.
     */
    private SharedPreferences sp(String domain) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || domain == null) {
            return null;
        }
        return context.getSharedPreferences(domain, Context.MODE_PRIVATE);
    }

    public String getString(String domain, String key, String defaultValue) {
        SharedPreferences sp = sp(domain);
        try {
            return sp == null ? defaultValue : sp.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int getInt(String domain, String key, int defaultValue) {
        SharedPreferences sp = sp(domain);
        try {
            return sp == null ? defaultValue : sp.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long getLong(String domain, String key, long defaultValue) {
        SharedPreferences sp = sp(domain);
        try {
            return sp == null ? defaultValue : sp.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String domain, String key, boolean defaultValue) {
        SharedPreferences sp = sp(domain);
        try {
            return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setString(String domain, String key, String value) {
        SharedPreferences sp = sp(domain);
        // commit() writes before returning and yields false on a failed write; the &&
        // short-circuit gives false without touching storage when there is no file.
        return sp != null && sp.edit().putString(key, value).commit();
    }

    public boolean setInt(String domain, String key, int value) {
        SharedPreferences sp = sp(domain);
        return sp != null && sp.edit().putInt(key, value).commit();
    }

    public boolean setLong(String domain, String key, long value) {
        SharedPreferences sp = sp(domain);
        return sp != null && sp.edit().putLong(key, value).commit();
    }

    public boolean setBoolean(String domain, String key, boolean value) {
        SharedPreferences sp = sp(domain);
        return sp != null && sp.edit().putBoolean(key, value).commit();
    }
}
