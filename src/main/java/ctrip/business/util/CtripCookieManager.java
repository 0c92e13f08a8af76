/*
 * Process-wide singleton holding named cookie values in a concurrent map.
 */
package ctrip.business.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's own cookies (e.g. "payticket"), kept for the requests that carry them. */
public class CtripCookieManager {
    private static final CtripCookieManager INSTANCE = new CtripCookieManager();
    private final Map<String, String> cookies = new ConcurrentHashMap<>();

    public static CtripCookieManager instance() {
        return INSTANCE;
    }

    public void setCtripCookie(String name, String value) {
        // Null names or values are dropped, since ConcurrentHashMap rejects nulls. A repeated name
        // replaces the old value.
        if (name != null && value != null) {
            cookies.put(name, value);
        }
    }

    public String getCtripCookie(String name) {
        // A null name returns null instead of throwing.
        return name == null ? null : cookies.get(name);
    }
}
