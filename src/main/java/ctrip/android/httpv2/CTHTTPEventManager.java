/*
 * Fans each request-lifecycle event out to every registered listener in the order they were added.
 * The executor calls the perform methods at each stage: start, execution, serialization, cache
 * hit, success or error, deserialization, a failed SOA ACK and finish. Listeners implement only
 * the stages they need, because every interface method has an empty default.
 */
package ctrip.android.httpv2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells every registered listener about each stage of a request.
 */
public class CTHTTPEventManager {
    /**
     * Copy-on-write, so listeners can be added while events are dispatched on other threads. Each
     * loop walks a snapshot, so a listener added mid-dispatch misses that event.
     */
    private final List<CTHTTPEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addCTHTTPEventListener(CTHTTPEventListener listener) {
        // There is no duplicate check, so a listener added twice is called twice for each event.
        listeners.add(listener);
    }

    public void performRequestStart(CTHTTPRequest request) {
        // Listeners run on the calling thread, one after another. An exception from one stops the
        // rest from hearing that event and reaches the caller.
        for (CTHTTPEventListener l : listeners) l.onRequestStart(request);
    }

    public void performRequestStartExecute(CTHTTPRequest request) {
        for (CTHTTPEventListener l : listeners) l.onRequestStartExecute(request);
    }

    public void performRequestSerialize(CTHTTPClient.RequestDetail detail) {
        for (CTHTTPEventListener l : listeners) l.onRequestSerialize(detail);
    }

    public void performCacheFetched(CTHTTPClient.RequestDetail detail, CTHTTPClient.CacheResponse cacheResponse) {
        for (CTHTTPEventListener l : listeners) l.onCacheFetched(detail, cacheResponse);
    }

    public void performRequestSuccess(CTHTTPClient.RequestDetail detail, boolean isSystemSuccess, int statusCode, String message, byte[] body) {
        for (CTHTTPEventListener l : listeners) l.onRequestSuccess(detail, isSystemSuccess, statusCode, message, body);
    }

    public void performRequestError(CTHTTPClient.RequestDetail detail, Throwable t) {
        for (CTHTTPEventListener l : listeners) l.onRequestError(detail, t);
    }

    public void performResponseDeserializeEnd(CTHTTPClient.RequestDetail detail, Object bean, CTSOAReponseBean ack) {
        for (CTHTTPEventListener l : listeners) l.onResponseDeserializeEnd(detail, bean, ack);
    }

    public void performSOAAckFail(CTHTTPClient.RequestDetail detail, CTSOAReponseBean ack) {
        for (CTHTTPEventListener l : listeners) l.onSOAAckFail(detail, ack);
    }

    public void performRequestFinish(CTHTTPClient.RequestDetail detail, boolean success, int statusCode, CTHTTPResponse response, CTHTTPError error, Map<String, String> traceInfo) {
        // Carries the whole outcome: a success flag, the status code and either the response or
        // the error, plus trace data.
        for (CTHTTPEventListener l : listeners) l.onRequestFinish(detail, success, statusCode, response, error, traceInfo);
    }

    public interface CTHTTPEventListener {
        default void onRequestStart(CTHTTPRequest request) {
        }

        default void onRequestStartExecute(CTHTTPRequest request) {
        }

        default void onRequestSerialize(CTHTTPClient.RequestDetail detail) {
        }

        default void onCacheFetched(CTHTTPClient.RequestDetail detail, CTHTTPClient.CacheResponse cacheResponse) {
        }

        default void onRequestSuccess(CTHTTPClient.RequestDetail detail, boolean isSystemSuccess, int statusCode, String message, byte[] body) {
        }

        default void onRequestError(CTHTTPClient.RequestDetail detail, Throwable t) {
        }

        default void onResponseDeserializeEnd(CTHTTPClient.RequestDetail detail, Object bean, CTSOAReponseBean ack) {
        }

        default void onSOAAckFail(CTHTTPClient.RequestDetail detail, CTSOAReponseBean ack) {
        }

        default void onRequestFinish(CTHTTPClient.RequestDetail detail, boolean success, int statusCode, CTHTTPResponse response, CTHTTPError error, Map<String, String> traceInfo) {
        }
    }
}
