/*
 * Is a keyed store for cached replies. CTHTTPClient's MemoryCachePolicy is the default
 * implementation, and a request may bring its own.
 */
package ctrip.android.httpv2.cache;

import ctrip.android.httpv2.CTHTTPClient;

public interface ICTHTTPCachePolicy {
    void cacheResponse(String key, CTHTTPClient.CacheConfig cacheConfig, CTHTTPClient.CacheResponse response);

    CTHTTPClient.CacheResponse getCacheResponse(String key);

    void removeCache(String key);
}
