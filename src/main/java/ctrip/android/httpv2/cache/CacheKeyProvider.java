package ctrip.android.httpv2.cache;

import android.text.TextUtils;

import ctrip.android.httpv2.CTHTTPClient;

public class CacheKeyProvider {

    /**
     * A request's cache key is its configured cacheKey, or else its URL, wrapped the same way the
     * URL-keyed helpers wrap theirs.
     */
    public static String getCacheKey(CTHTTPClient.RequestDetail detail) {
        String key = detail.cacheConfig != null && !TextUtils.isEmpty(detail.cacheConfig.cacheKey) ? detail.cacheConfig.cacheKey : detail.url;
        return cacheKeyWrap(key, null);
    }

    public static String cacheKeyWrap(String key, String scope) {
        return TextUtils.isEmpty(scope) ? key : scope + "|" + key;
    }
}
