package ctrip.android.httpv2.onroad;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.cache.CacheKeyProvider;

/**
 * Merges identical requests in flight: while one request with enableRoad is on the road, later
 * ones with the same key wait for its result instead of being sent. Without a configured cacheKey
 * the key holds the body too, so requests that differ in body are each sent.
 */
public class CTHTTPOnLoadHandler {
    /** A URL holds no raw line break, so the body after one can't be taken for part of the URL. */
    private static final String BODY_SEPARATOR = "\n";
    private final Map<String, List<OnLoadData>> onRoad = new HashMap<>();

    public synchronized boolean requestOnLoad(CTHTTPClient.RequestDetail detail, CTHTTPCallback callback) {
        if (!detail.enableRoad) {
            return false;
        }
        String key = roadKey(detail);
        List<OnLoadData> waiters = onRoad.get(key);
        if (waiters == null) {
            onRoad.put(key, new ArrayList<OnLoadData>());
            return false;
        }
        OnLoadData data = new OnLoadData();
        data.callback = callback;
        data.requestDetail = detail;
        waiters.add(data);
        return true;
    }

    /**
     * Ends the road of the request that was sent and hands back those who waited on it.
     */
    public synchronized List<OnLoadData> getOnLoadCallbacks(CTHTTPClient.RequestDetail detail) {
        if (!detail.enableRoad || detail.fromOnRoad) {
            return null;
        }
        return onRoad.remove(roadKey(detail));
    }

    public synchronized void cancelOnLoad(String tag) {
        if (tag == null) {
            return;
        }
        for (List<OnLoadData> waiters : onRoad.values()) {
            Iterator<OnLoadData> it = waiters.iterator();
            while (it.hasNext()) {
                if (tag.equals(it.next().requestDetail.requestTag)) {
                    it.remove();
                }
            }
        }
    }

    public synchronized boolean isOnLoad(String key) {
        for (String roadKey : onRoad.keySet()) {
            if (roadKey.equals(key) || roadKey.startsWith(key + BODY_SEPARATOR)) {
                return true;
            }
        }
        return false;
    }

    private static String roadKey(CTHTTPClient.RequestDetail detail) {
        String key = CacheKeyProvider.getCacheKey(detail);
        boolean keyed = detail.cacheConfig != null && !TextUtils.isEmpty(detail.cacheConfig.cacheKey);
        return keyed || detail.bodyBytes == null ? key : key + BODY_SEPARATOR + new String(detail.bodyBytes, StandardCharsets.ISO_8859_1);
    }

    public static class OnLoadData {
        public CTHTTPCallback callback;
        public CTHTTPClient.RequestDetail requestDetail;
    }
}
