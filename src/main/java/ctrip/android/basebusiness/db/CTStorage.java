package ctrip.android.basebusiness.db;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

/**
 * Storage shared with the web and CRN pages: values by domain and key, each with a lifetime in
 * seconds (-1 or 0: kept until overwritten). The expiry time is stored next to the value.
 */
public class CTStorage {

    private static final String PREFIX = "ct_storage_";
    private static final String EXPIRE_SUFFIX = "#expire";

    private static final CTStorage INSTANCE = new CTStorage();

    public static CTStorage getInstance() {
        return INSTANCE;
    }

    public boolean set(String domain, String key, String value, long lifeSeconds) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || domain == null || key == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFIX + domain, Context.MODE_PRIVATE);
        long expireAt = lifeSeconds > 0 ? System.currentTimeMillis() + lifeSeconds * 1000L : -1L;
        return sp.edit().putString(key, value).putLong(key + EXPIRE_SUFFIX, expireAt).commit();
    }
}
