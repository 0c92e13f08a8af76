package ctrip.android.pay.foundation.data;

import java.util.concurrent.ConcurrentHashMap;

/** In-memory store that hands pay objects across pages (and across a saved instance state). */
public final class PayDataStore {
    private static final ConcurrentHashMap<String, Object> VALUES = new ConcurrentHashMap<>();

    private PayDataStore() {
    }

    public static void putValue(String key, Object value) {
        if (key != null && value != null) {
            VALUES.put(key, value);
        }
    }

    public static Object removeValue(String key) {
        return key == null ? null : VALUES.remove(key);
    }

    public static Object getAndRemove(String key) {
        return removeValue(key);
    }
}
