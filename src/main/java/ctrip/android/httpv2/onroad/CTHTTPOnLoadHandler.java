package ctrip.android.httpv2.onroad;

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
 * ones with the same key wait for its result instead of being sent.
 */
public class CTHTTPOnLoadHandler {
    private final Map<String, List<OnLoadData>> onRoad = new HashMap<>();

    public synchronized boolean requestOnLoad(CTHTTPClient.RequestDetail detail, CTHTTPCallback callback) {
        if (!detail.enableRoad) {
            return false;
        }
        String key = CacheKeyProvider.getCacheKey(detail);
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
        return onRoad.remove(CacheKeyProvider.getCacheKey(detail));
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
        return onRoad.containsKey(key);
    }

    public static class OnLoadData {
        public CTHTTPCallback callback;
        public CTHTTPClient.RequestDetail requestDetail;
    }
}
