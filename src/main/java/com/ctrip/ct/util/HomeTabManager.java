/*
 * Keeps the tab list in a static field fed from saved preferences, refreshTabList and the server
 * answer, which also saves the raw array under the caller's key in the "corp_home_tab"
 * preferences. getTabList loads the copy saved for the current language when the list is empty.
 * Tab matching and the opened and loaded sets all go through pagePath, which drops the query, so
 * one page with different queries counts once.
 */
package com.ctrip.ct.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.model.dto.TabBean;
import com.ctrip.ct.model.http.extension.HttpUtils;
import com.ctrip.ct.model.protocol.RequestHomeTabCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;

/**
 * The home tabs: the app-bar config (service CorpFrontendBasicCommon, operation getAppBarConfig,
 * answer {"Response":{"tabs":[TabBean...]}}) kept per language in preferences, and which tab pages
 * were opened and finished loading.
 */
public class HomeTabManager {
    private static final String TAG = "HomeTabManager";
    private static final String PREF = "corp_home_tab";
    /**
     * Replaced as a whole by the setters; getTabList hands out copies.
     */
    private static List<TabBean> tabList = new ArrayList<>();
    /**
     * These sets hold pagePath keys and are never cleared here, so they last as long as the
     * process.
     */
    private static final Set<String> openedTabUrls = Collections.synchronizedSet(new HashSet<>());
    private static final Set<String> loadedTabUrls = Collections.synchronizedSet(new HashSet<>());

    public static String getHomeTabConfigKey() {
        // Example: language "en" gives "home_tab_config_en", so changing Config.CURRENT_LANGUAGE
        // changes which saved tabs are read.
        return "home_tab_config_" + Config.CURRENT_LANGUAGE;
    }

    /** The tabs saved under key (also the current list when there are any), or an empty list. */
    public static List<TabBean> getLocalStorageTabList(String key) {
        String json = SharedPrefUtils.getString(SharedPrefUtils.getSharedPreferences(PREF), key, "");
        List<TabBean> tabs = parseTabs(json);
        // An empty or unparsable saved value leaves the current list as it is.
        if (!tabs.isEmpty()) {
            tabList = tabs;
        }
        return tabs;
    }

    /** Uses tabs as the current list. */
    public static synchronized void refreshTabList(List<TabBean> tabs) {
        if (tabs != null) {
            // The list is copied, so later changes by the caller don't reach it; null is ignored.
            tabList = new ArrayList<>(tabs);
        }
    }

    public static synchronized List<TabBean> getTabList() {
        // Loaded lazily; when nothing is saved the list stays empty and each call tries the read
        // again.
        if (tabList.isEmpty()) {
            getLocalStorageTabList(getHomeTabConfigKey());
        }
        return new ArrayList<>(tabList);
    }

    /** Asks the server for the tabs; saves and uses them when there are some. The callback (may be null) always runs, on the main thread. */
    public static void sendAppBarConfigRequest(String key, RequestHomeTabCallback callback) {
        HttpUtils.requestRestApi("CorpFrontendBasicCommon", "getAppBarConfig", new CTHTTPCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                List<TabBean> tabs = new ArrayList<>();
                if (response != null && response.responseBean != null) {
                    JSONObject res = response.responseBean.getJSONObject("Response");
                    JSONArray array = res == null ? null : res.getJSONArray("tabs");
                    // A missing or empty tabs array saves nothing and keeps the current list, and
                    // the callback gets getTabList().
                    if (array != null && !array.isEmpty()) {
                        tabs = parseTabs(array.toJSONString());
                        // The raw array string is saved in the same format that parseTabs reads
                        // back in getLocalStorageTabList.
                        SharedPrefUtils.putString(SharedPrefUtils.getSharedPreferences(PREF), key, array.toJSONString());
                        synchronized (HomeTabManager.class) {
                            // Uses the class lock, the same one refreshTabList and getTabList hold
                            // as synchronized static methods.
                            tabList = tabs;
                        }
                    }
                }
                // An array that parses to no tabs is still saved above, but the answer falls back
                // to the current list.
                answer(callback, tabs.isEmpty() ? getTabList() : tabs);
            }

            @Override
            public void onError(CTHTTPError error) {
                CorpLog.w(TAG, "app bar config failed");
                // The error path also answers with the current or saved list, so the callback runs
                // after either outcome.
                answer(callback, getTabList());
            }
        });
    }

    private static void answer(RequestHomeTabCallback callback, List<TabBean> tabs) {
        if (callback != null) {
            ThreadUtils.runOnUIThread(() -> callback.requestHomeTabCallback(tabs));
        }
    }

    private static List<TabBean> parseTabs(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            // A parse failure or a null result gives an empty list, so callers never get null.
            List<TabBean> tabs = JSON.parseArray(json, TabBean.class);
            return tabs == null ? new ArrayList<>() : tabs;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** The index of the tab showing url (same page path, query ignored), or -1. */
    public static int getTabIndex(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        List<TabBean> tabs = getTabList();
        String target = pagePath(url);
        for (int i = 0; i < tabs.size(); i++) {
            String tabUrl = tabs.get(i).getUrl();
            // Tab URLs go through CorpEngine.getEntireUrl before comparing, so a short tab URL can
            // match a full page URL. Example: a tab whose full form is h/p?a=1 matches the page
            // h/p?b=2, and the first match wins.
            if (!TextUtils.isEmpty(tabUrl) && pagePath(CorpEngine.getEntireUrl(tabUrl)).equals(target)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean homePageContains(String url) {
        return getTabIndex(url) >= 0;
    }

    public static boolean isHomeTabUrl(String url) {
        return homePageContains(url);
    }

    public static void addOpenedTabUrl(String url) {
        // url must not be null: Uri.parse rejects null.
        openedTabUrls.add(pagePath(url));
    }

    public static boolean isTabOpened(String url) {
        return openedTabUrls.contains(pagePath(url));
    }

    public static void addLoadedTabUrl(String url) {
        loadedTabUrls.add(pagePath(url));
    }

    public static boolean isTabLoaded(String url) {
        return loadedTabUrls.contains(pagePath(url));
    }

    private static String pagePath(String url) {
        // Example: host h, path /p, query ?q=1 and fragment f give "h/p#f".
        Uri uri = Uri.parse(url);
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String fragment = uri.getFragment() == null ? "" : "#" + uri.getFragment();
        return host + path + fragment;
    }
}
