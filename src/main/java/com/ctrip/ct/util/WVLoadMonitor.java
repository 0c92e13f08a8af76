/*
 * Tracks one page load at a time, through currentUrl and the ordered stages map; every access is
 * synchronized on the class. containerStart begins a load. Later marks for the same URL add their
 * timestamps. webViewLoadFinished then logs each stage as milliseconds after containerStart and
 * clears the state. discardCurrentMonitor and reset drop a load without logging it.
 */
package com.ctrip.ct.util;

import android.text.TextUtils;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times a page load's stages (container start/created, load start, url decided, finished...) for the
 * current URL and traces them once the page finishes (o_corp_webview_load_monitor).
 */
public class WVLoadMonitor {
    private static String currentUrl;
    private static final Map<String, Long> stages = new LinkedHashMap<>();

    private static synchronized void mark(String url, String stage) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A different URL replaces the tracked one only at containerStart or when nothing is
        // tracked; marks for other URLs are ignored. A load begun by some other stage has no
        // containerStart and is never logged.
        if (!url.equals(currentUrl)) {
            if (!"containerStart".equals(stage) && currentUrl != null) {
                return;
            }
            currentUrl = url;
            stages.clear();
        }
        // A stage marked twice keeps the later time but its first position in the LinkedHashMap's
        // order.
        stages.put(stage, System.currentTimeMillis());
    }

    public static void containerStart(String url) {
        synchronized (WVLoadMonitor.class) {
            // Clearing first makes mark start fresh even when the URL equals the one already
            // tracked.
            currentUrl = null;
        }
        mark(url, "containerStart");
    }

    public static void containerCreated(String url) {
        mark(url, "containerCreated");
    }

    public static void webViewExecuteLoadUrl(String url) {
        mark(url, "executeLoadUrl");
    }

    public static void webViewLoadStart(String url) {
        mark(url, "loadStart");
    }

    public static void webViewDecideOverrideStart(String url) {
        mark(url, "decideOverrideStart");
    }

    public static void webViewDecideOverrideFinish(String url) {
        mark(url, "decideOverrideFinish");
    }

    public static void webViewInterceptLoad(String url) {
        mark(url, "interceptLoad");
    }

    public static void webViewProxyLoad(String url) {
        mark(url, "proxyLoad");
    }

    public static void webViewPageInteractive(String url) {
        mark(url, "pageInteractive");
    }

    public static void webViewLoadFinished(String url) {
        Map<String, Object> data = null;
        synchronized (WVLoadMonitor.class) {
            mark(url, "loadFinished");
            if (url != null && url.equals(currentUrl) && stages.containsKey("containerStart")) {
                // Example: containerStart at 1000, loadStart at 1250 and loadFinished at 1900 are
                // logged as 0, 250 and 900.
                long start = stages.get("containerStart");
                data = new HashMap<>();
                data.put("url", url);
                for (Map.Entry<String, Long> e : stages.entrySet()) {
                    data.put(e.getKey(), e.getValue() - start);
                }
                currentUrl = null;
                stages.clear();
            }
        }
        // The trace is sent outside the lock, so logging does not block other marks.
        if (data != null) {
            CtripActionLogUtil.logDevTrace("o_corp_webview_load_monitor", data);
        }
    }

    public static synchronized void discardCurrentMonitor(String url) {
        if (url != null && url.equals(currentUrl)) {
            currentUrl = null;
            stages.clear();
        }
    }

    public static synchronized void reset() {
        currentUrl = null;
        stages.clear();
    }
}
