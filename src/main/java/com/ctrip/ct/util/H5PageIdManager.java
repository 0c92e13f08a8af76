/*
 * Maps URL keys to page ids in a ConcurrentHashMap. init loads the JSON object saved under
 * "h5_page_ids", and each recordPageId updates the map and rewrites the whole map to preferences.
 * Keys are host, path and "#fragment", so the query does not matter. init must run before
 * getPageId can see saved ids.
 */
package com.ctrip.ct.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The page id of each H5 page (by URL without query), from the page's own label or its tracking; kept in preferences. */
public class H5PageIdManager {
    private static final String PREF_KEY = "h5_page_ids";
    private static final Map<String, PageIdModel> pageIds = new ConcurrentHashMap<>();

    public enum PageIdSource {
        DOM_LABEL, NATIVE_UBT
    }

    /**
     * sourceType holds the PageIdSource name as a string, as it is saved and read back.
     */
    public static class PageIdModel {
        private final String pageId;
        private final String sourceType;

        public PageIdModel(String pageId, String sourceType) {
            this.pageId = pageId;
            this.sourceType = sourceType;
        }

        public String getPageId() {
            return pageId;
        }

        public String getSourceType() {
            return sourceType;
        }
    }

    public static void init() {
        // Nothing saved means nothing is loaded; loaded entries are merged into the map, which is
        // not cleared first.
        String json = SharedPrefUtils.getString(PREF_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject saved = JSON.parseObject(json);
            for (String key : saved.keySet()) {
                JSONObject item = saved.getJSONObject(key);
                // An entry that is not an object stops the loop there, and the entries already put
                // stay.
                pageIds.put(key, new PageIdModel(item.getString("pageId"), item.getString("sourceType")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PageIdModel getPageId(String url) {
        String key = key(url);
        return key == null ? null : pageIds.get(key);
    }

    public static void recordPageId(String url, String pageId, PageIdSource source) {
        String key = key(url);
        if (key == null || TextUtils.isEmpty(pageId)) {
            return;
        }
        // A later record for the same key replaces the earlier one, whatever its source.
        pageIds.put(key, new PageIdModel(pageId, source.name()));
        JSONObject saved = new JSONObject();
        for (Map.Entry<String, PageIdModel> e : pageIds.entrySet()) {
            JSONObject item = new JSONObject();
            item.put("pageId", e.getValue().getPageId());
            item.put("sourceType", e.getValue().getSourceType());
            saved.put(e.getKey(), item);
        }
        SharedPrefUtils.putString(PREF_KEY, saved.toJSONString());
    }

    private static String key(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Example: a URL with host h, path /p, query ?x=1 and fragment f gives "h/p#f"; a URL
        // without a host gives just the path and fragment.
        return (uri.getHost() == null ? "" : uri.getHost()) + (uri.getPath() == null ? "" : uri.getPath())
                + (uri.getFragment() == null ? "" : "#" + uri.getFragment());
    }
}
