/*
 * Reads cookies from the shared CookieManager, returning "" instead of null for an empty URL, no
 * cookies or a thrown error; getValue parses the home location's cookie string.
 */
package com.ctrip.ct.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ctrip.ct.config.CorpEngine;

/** The web view's cookies (CookieManager) for a URL and for the home location. */
public class CookieUtils {

    public static String getCookiesByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String cookie = CookieManager.getInstance().getCookie(url);
            return cookie == null ? "" : cookie;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getHomeLocationCookie() {
        return CorpEngine.homeLocation() == null ? "" : getCookiesByUrl(CorpEngine.homeLocation().getUrl());
    }

    /** The value of one home-location cookie, or "". */
    public static String getValue(String name) {
        for (String pair : getHomeLocationCookie().split(";")) {
            int eq = pair.indexOf('=');
            // Pairs are split at the first '=', so "a=1; token = x=y" with name "token" gives
            // "x=y"; pairs without '=' or starting with it are skipped, and the first match wins.
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return "";
    }
}
