/*
 * A process-wide singleton that holds three helpers, each created once: fixed SOTP switch values,
 * an in-memory reply cache and the on-load handler. Callers reach them through getInstance, so
 * every request shares the same cache map.
 */
package ctrip.business.comm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.onload.OnLoadHandler;

/**
 * The SOTP client's switches, its response cache and its in-flight merging.
 */
public class CommConfig {
    private static final CommConfig instance = new CommConfig();

    private final SOTPSwitchProvider switchProvider = new SOTPSwitchProvider();
    private final CacheHandler cacheHandler = new CacheHandler();
    private final OnLoadHandler onLoadHandler = new OnLoadHandler();

    public static CommConfig getInstance() {
        return instance;
    }

    public SOTPSwitchProvider getSOTPSwitchProvider() {
        return switchProvider;
    }

    public CacheHandler getCacheHandler() {
        return cacheHandler;
    }

    public OnLoadHandler getOnLoadHandler() {
        return onLoadHandler;
    }

    /**
     * Each switch returns a constant: one async connection, SOTP v3 and head v6 off, reset on
     * timeout on and the network reporter on.
     */
    public static class SOTPSwitchProvider {
        public int getAsyncConnectionCount() {
            return 1;
        }

        public boolean useSOTPV3() {
            return false;
        }

        public boolean resetConnectionWhenTimeOut() {
            return true;
        }

        public boolean useHeadV6() {
            return false;
        }

        public boolean isNetworkReporterOn() {
            return true;
        }
    }

    /**
     * Replies kept by the request's cache key (its CacheConfig); only requests with a cache key
     * are kept and looked up.
     */
    public static class CacheHandler {
        private final Map<String, BusinessResponseEntity> cache = new ConcurrentHashMap<>();

        public BusinessResponseEntity getCacheFromKey(String cacheKey) {
            BusinessResponseEntity entity = cacheKey == null ? null : cache.get(cacheKey);
            if (entity != null) {
                // Each hit rewrites cachedTime on the stored entity itself, so every caller gets
                // the same object with its current age; a reply saved at 10000 and read at 12500
                // gets 2500.
                entity.setCachedTime(System.currentTimeMillis() - entity.getSaveCacheTimestamp());
            }
            return entity;
        }

        public void removeCache(String cacheKey) {
            if (cacheKey != null) {
                cache.remove(cacheKey);
            }
        }

        public BusinessResponseEntity getCache(Task task, BusinessRequestEntity entity) {
            // A request without a cache config, or whose config has a null key, gets null.
            return entity.getCacheConfig() == null ? null : getCacheFromKey(entity.getCacheConfig().cacheKey);
        }

        void saveCache(BusinessRequestEntity entity, BusinessResponseEntity response) {
            if (entity.getCacheConfig() != null && entity.getCacheConfig().cacheKey != null) {
                // A fresh entity is stored with only the state, bean and length copied, so the
                // live reply's errors, fail type and task stay out, and fromCache marks it for
                // readers.
                BusinessResponseEntity cached = new BusinessResponseEntity();
                cached.setResponseState(response.getResponseState());
                cached.setResponseBean(response.getResponseBean());
                cached.setResponseLength(response.getResponseLength());
                cached.setFromCache(true);
                cached.setSaveCacheTimestamp(System.currentTimeMillis());
                // A reply for the same key replaces the older one and restarts its age.
                cache.put(entity.getCacheConfig().cacheKey, cached);
            }
        }
    }
}
