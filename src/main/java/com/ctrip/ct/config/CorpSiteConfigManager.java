/*
 * Keeps the sites JSON in memory and in shared preferences: saving writes both, reading loads the
 * preferences into the cache once, and clearSiteConfigCache makes the next read reload. Every
 * cache access is synchronized on the single instance. getSiteByUrl looks a site up by its key
 * first, then by its remoteSite path.
 */
package com.ctrip.ct.config;

import android.text.TextUtils;

import com.ctrip.ct.util.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The site config from the version check (version2 "sites"): site key -> {site, version, remoteSite},
 * kept in preferences ("corp_site_config").
 */
public class CorpSiteConfigManager {
    private static final String KEY = "corp_site_config";
    private static final CorpSiteConfigManager INSTANCE = new CorpSiteConfigManager();
    private JSONObject cache;

    public static CorpSiteConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveCorpSiteConfig(JSONObject sites) {
        cache = sites;
        // A null config is stored as "" and cached as null, so the next read loads an empty
        // object.
        SharedPrefUtils.putString(KEY, sites == null ? "" : sites.toString());
    }

    public synchronized JSONObject getCorpSiteConfig() {
        if (cache == null) {
            String json = SharedPrefUtils.getString(KEY, "");
            try {
                // Empty or unparsable stored text yields an empty object, so getCorpSiteConfig
                // never returns null.
                cache = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            } catch (JSONException e) {
                cache = new JSONObject();
            }
        }
        return cache;
    }

    public synchronized void clearSiteConfigCache() {
        cache = null;
    }

    /** The site named by key, or the one served from the path (remoteSite), or null. */
    public JSONObject getSiteByUrl(String keyOrPath) {
        if (TextUtils.isEmpty(keyOrPath)) {
            return null;
        }
        JSONObject config = getCorpSiteConfig();
        JSONObject byKey = config.optJSONObject(keyOrPath);
        if (byKey != null) {
            return byKey;
        }
        // One leading slash is stripped on each side before comparing. For example, "/hotel" and
        // "hotel" both match a remoteSite of "hotel" or "/hotel", but "hotel/" does not.
        String path = keyOrPath.startsWith("/") ? keyOrPath.substring(1) : keyOrPath;
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            JSONObject site = config.optJSONObject(keys.next());
            if (site == null) {
                continue;
            }
            String remote = site.optString("remoteSite");
            String remotePath = remote.startsWith("/") ? remote.substring(1) : remote;
            // A site with no remoteSite gets "" from optString and never matches. The first match
            // in key iteration order wins.
            if (!remotePath.isEmpty() && path.equals(remotePath)) {
                return site;
            }
        }
        return null;
    }
}
