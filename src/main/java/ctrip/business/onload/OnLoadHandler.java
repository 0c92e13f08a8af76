/*
 * The first request with a cache key registers an empty waiter list and returns false, so the
 * caller sends it. Later requests with the same key are parked, marked on-load, and get true. When
 * the reply comes, invokeOnLoadCallbacks removes the list and hands that reply to every parked
 * callback, and the key is free for a new first request. The first request must always end in
 * invokeOnLoadCallbacks, on success or failure; otherwise the key stays and later requests wait
 * forever.
 */
package ctrip.business.onload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.comm.SOTPClient;
import ctrip.business.comm.Task;

/**
 * Merges SOTP requests with the same cache key while one of them is on its way: the later ones
 * get the first one's reply.
 */
public class OnLoadHandler {
    /**
     * The key's presence means a request is in flight. The value holds the parked task, entity and
     * callback, in that order.
     */
    private final Map<String, List<Object[]>> onRoad = new HashMap<>();

    public synchronized boolean requestOnLoad(Task task, BusinessRequestEntity entity, SOTPClient.WrapSOTPCallback callback) {
        String key = key(entity);
        // Requests without a cache key are never merged.
        if (key == null) {
            return false;
        }
        List<Object[]> waiters = onRoad.get(key);
        if (waiters == null) {
            onRoad.put(key, new ArrayList<Object[]>());
            return false;
        }
        // The task is marked on-load before it is parked, while the lock is still held.
        task.setOnLoad(true);
        waiters.add(new Object[]{task, entity, callback});
        return true;
    }

    public void invokeOnLoadCallbacks(BusinessRequestEntity entity, BusinessResponseEntity response, Task task) {
        String key = key(entity);
        List<Object[]> waiters;
        // The list is removed under the lock, so requests arriving after this start a new round.
        // The callbacks then run outside the lock, so other threads can register meanwhile.
        synchronized (this) {
            waiters = key == null ? null : onRoad.remove(key);
        }
        if (waiters == null) {
            return;
        }
        for (Object[] waiter : waiters) {
            ((SOTPClient.WrapSOTPCallback) waiter[2]).invokeCallback((Task) waiter[0], response, (BusinessRequestEntity) waiter[1]);
        }
    }

    private static String key(BusinessRequestEntity entity) {
        // A null cache config or a null cacheKey both give null, meaning no merging.
        return entity.getCacheConfig() == null ? null : entity.getCacheConfig().cacheKey;
    }
}
