/*
 * Builds one process-wide client around a CTHTTPClientExecutor. The constructor gives the executor
 * a params policy for the SOA head, a fastjson converter, an SOTP sender gated by the app's
 * HTTP-to-TCP switch, a default cache config, an in-memory cache and a listener that reports each
 * finished request. Callers get the client from getInstance. sendRequest hands a request and its
 * callback to the executor asynchronously and returns the request's tag, which cancelRequest takes
 * back. The nested classes are the plain carriers for retry, cache and per-request settings that
 * the executor reads.
 */
package ctrip.android.httpv2;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.httpv2.cache.ICTHTTPCachePolicy;
import ctrip.android.httpv2.converter.ICTHTTPConvertProvider;
import ctrip.android.httpv2.converter.ICTHTTPRequestSerializePolicy;
import ctrip.android.httpv2.converter.ICTHTTPResponseDeserializePolicy;
import ctrip.android.httpv2.params.ICTHTTPParamsPolicy;
import ctrip.android.network.monitors.NetworkPerformanceMonitor;
import ctrip.android.network.tcphttp.CtripAppHttpSotpManager;
import ctrip.foundation.FoundationLibConfig;
import okhttp3.MediaType;

/**
 * The app's request client: one configured {@link CTHTTPClientExecutor}.
 * <p>
 * {@link #setBaseURLOverride(String)} is the one setting that points the product's hosts at
 * another server (the stand-in server in tests and at start): every request the HTTP client
 * sends keeps its path and query and goes to that base URL's scheme, host and port.
 */
public class CTHTTPClient {
    /**
     * The media type every RequestDetail starts with unless it is given another.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Volatile, so a base URL set on one thread is seen by request threads without locking. Its
     * setter and getter only store and return it.
     */
    private static volatile String baseURLOverride;
    /**
     * Volatile is what makes the double-checked locking in getInstance work. Without it, another
     * thread could see the reference before the constructor's setup is visible.
     */
    private static volatile CTHTTPClient instance;

    /**
     * Only one client exists, so every request shares this executor's policies, cache and
     * listeners.
     */
    private final CTHTTPClientExecutor executor = new CTHTTPClientExecutor();

    private CTHTTPClient() {
        // The constructor runs inside getInstance's synchronized block. Every policy is therefore
        // set before the instance is published and before any sendRequest can reach the executor.
        executor.setParamsParser(new DefaultParamsPolicy());
        executor.setSerializePolicy(new JsonConvertProvider());
        // checkSupported reads the app-wide HTTP-to-TCP switch on each call, so turning that
        // switch changes routing for later requests without rebuilding the client.
        executor.setSotpSender(new ICTSOTPSender() {
            @Override
            public boolean checkSupported(RequestDetail requestDetail) {
                return CtripAppHttpSotpManager.isHttpToTcpEnabled();
            }

            @Override
            public String send(RequestDetail requestDetail, InnerHttpCallback callback) {
                return null;
            }

            @Override
            public void cancel(String tag) {
            }
        });
        // The default cache config leaves every flag false and cacheKey null. A request that
        // brings no config of its own therefore neither writes to nor reads from the cache.
        executor.setDefaultCacheConfig(new CacheConfig());
        // Entries live in memory for the life of the process, and this client shares them across
        // all requests.
        executor.setDefaultCachePolicy(new MemoryCachePolicy());
        executor.addHttpEventListener(new CTHTTPEventManager.CTHTTPEventListener() {
            // Each finished request adds one success or failure to the performance monitor. The
            // status code, response and error are not passed on.
            @Override
            public void onRequestFinish(RequestDetail detail, boolean success, int statusCode, CTHTTPResponse response, CTHTTPError error, Map<String, String> traceInfo) {
                NetworkPerformanceMonitor.getInstance().reportHTTP(success);
            }
        });
    }

    public static CTHTTPClient getInstance() {
        // The first check avoids taking the lock once the client exists. The second check, inside
        // the lock, stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (CTHTTPClient.class) {
                if (instance == null) {
                    instance = new CTHTTPClient();
                }
            }
        }
        return instance;
    }

    public static void setBaseURLOverride(String baseURL) {
        baseURLOverride = baseURL;
    }

    public static String getBaseURLOverride() {
        return baseURLOverride;
    }

    public <T> String sendRequest(CTHTTPRequest<T> request, CTHTTPCallback<T> callback) {
        // The request runs asynchronously, so this returns before any callback fires. The tag is
        // read from the request, so a caller-set tag is the one returned.
        executor.executeAsync(request, callback);
        return request.requestTag;
    }

    public void cancelRequest(String tag) {
        // Takes the tag that sendRequest returned.
        executor.cancelRequestByTag(tag);
    }

    public enum PipeType {
        HTTP, SOTP
    }

    public static class RetryConfig {
        /**
         * The defaults are one retry and an increase of 5000. The executor decides how these are
         * applied.
         */
        public int maxRetryCount = 1;
        public long increaseTimeOut = 5000;
    }

    public static class CacheConfig {
        /**
         * All flags default to false and the key to null. A null or empty cacheKey makes
         * CacheKeyProvider fall back to the request URL.
         */
        public boolean enableCache;
        public boolean readCache;
        public String cacheKey;
        public boolean removeCacheWhenUsedOnce;
    }

    public static class CacheResponse {
        public byte[] data;
        public Map<String, String> headers;
        public int statusCode;
        public long saveCacheTime;
        public boolean fromDisk;
        /**
         * Filled in on each read by MemoryCachePolicy as the entry's age. It is 0 until the entry
         * is read.
         */
        public long cachedTime;
    }

    /**
     * One request as the executor carries it through cache, road merge, send and retries.
     */
    public static class RequestDetail {
        public String url;
        public CTHTTPRequest.HTTPMethod method;
        public long timeout;
        public long remainTimeout;
        public RetryConfig retryConfig;
        public Class responseClass;
        public boolean isSOARequest;
        public String requestTag;
        public Map<String, String> extLogInfo;
        public boolean enableRoad;
        public boolean skipAutoSetCookie;
        public CacheConfig cacheConfig;
        public ICTHTTPCachePolicy cachePolicy;
        public boolean isPreload;
        public boolean useCommonHead;
        public String traceIDV2;
        public Map<String, String> httpHeaders;
        public boolean disableRetry;
        public boolean enableEncrypt;
        /**
         * A request goes over plain HTTP unless something sets SOTP.
         */
        public PipeType pipeType = PipeType.HTTP;
        public String from;
        /**
         * Starts as JSON in UTF-8.
         */
        public MediaType mediaType = JSON_TYPE;
        public boolean callbackToMainThread;
        public byte[] bodyBytes;
        public ICTHTTPConvertProvider serializePolicy;
        public boolean fromCache;
        public boolean fromDisk;
        public boolean fromOnRoad;
        public boolean ignoreOnRoadCallback;
        public boolean disableCallback;
        public long startTime;
        public long startExecuteTime;
        public long serializeStartTime;
        public long serializeEndTime;
        public long deserializeStartTime;
        public long deserializeEndTime;

        public Class getResponseClass() {
            return responseClass;
        }
    }

    /**
     * The SOA "head" every SOA body carries: the client id and the session auth last handed back.
     */
    private static class DefaultParamsPolicy implements ICTHTTPParamsPolicy {
        /**
         * Volatile because replies on any thread may update it while requests on other threads
         * build heads. It starts null, so heads carry a null sauth until a reply supplies one.
         */
        private volatile String sAuth;

        @Override
        public Map<String, String> getHTTPHeaders() {
            return new HashMap<>();
        }

        @Override
        public JSONObject getSOAHead() {
            // A new object on each call, so callers may add to the head without touching later
            // requests. "sauth" reflects the latest value stored.
            JSONObject head = new JSONObject();
            head.put("cid", FoundationLibConfig.getBaseInfoProvider().getClientID());
            head.put("syscode", "32");
            head.put("sauth", sAuth);
            return head;
        }

        @Override
        public void updateSAuth(String sAuth) {
            // A reply without SAuth keeps the last session auth instead of clearing it.
            if (sAuth != null) {
                this.sAuth = sAuth;
            }
        }
    }

    /**
     * JSON bodies both ways (fastjson); the reply's "ResponseStatus" is its SOA ACK.
     */
    private static class JsonConvertProvider implements ICTHTTPConvertProvider {
        @Override
        public ICTHTTPRequestSerializePolicy serializer(Object body, MediaType mediaType) {
            return new ICTHTTPRequestSerializePolicy() {
                @Override
                public byte[] serializeRequest(Object body, MediaType mediaType) {
                    // Raw bytes pass through unchanged. A null body becomes an empty array.
                    // Anything else is written as fastjson JSON in UTF-8.
                    if (body instanceof byte[]) {
                        return (byte[]) body;
                    }
                    return body == null ? new byte[0] : JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
                }
            };
        }

        @Override
        public ICTHTTPResponseDeserializePolicy deserializer(byte[] body, Map<String, String> headers, Class responseClass) {
            return new ICTHTTPResponseDeserializePolicy() {
                @Override
                public Pair<Object, CTSOAReponseBean> deserializeResponse(byte[] body, Map<String, String> headers, Class responseClass) {
                    // An empty or missing body gives no bean and no ACK, whatever class was asked
                    // for.
                    if (body == null || body.length == 0) {
                        return new Pair<>(null, null);
                    }
                    // Byte-array and String targets skip JSON parsing, so they never carry an ACK.
                    if (responseClass == byte[].class) {
                        return new Pair<Object, CTSOAReponseBean>(body, null);
                    }
                    String text = new String(body, StandardCharsets.UTF_8);
                    if (responseClass == String.class) {
                        return new Pair<Object, CTSOAReponseBean>(text, null);
                    }
                    JSONObject json = JSON.parseObject(text);
                    // fastjson yields null here, for example when the text is the literal null,
                    // and the result then carries no bean and no ACK.
                    if (json == null) {
                        return new Pair<>(null, null);
                    }
                    // A null or JSONObject target gets the parsed tree itself. Any other class is
                    // bound from it. Either way the ACK is read from "ResponseStatus", which is
                    // null when that key is absent.
                    Object bean = responseClass == null || responseClass == JSONObject.class ? json : json.toJavaObject(responseClass);
                    return new Pair<>(bean, json.getObject("ResponseStatus", CTSOAReponseBean.class));
                }
            };
        }
    }

    private static class MemoryCachePolicy implements ICTHTTPCachePolicy {
        /**
         * ConcurrentHashMap lets request threads read and write at once. Entries never expire on
         * their own and go only through removeCache.
         */
        private final Map<String, CacheResponse> cache = new ConcurrentHashMap<>();

        @Override
        public void cacheResponse(String key, CacheConfig cacheConfig, CacheResponse response) {
            // ConcurrentHashMap rejects null keys, so a request without a key is silently not
            // cached.
            if (key != null) {
                cache.put(key, response);
            }
        }

        @Override
        public CacheResponse getCacheResponse(String key) {
            CacheResponse response = key == null ? null : cache.get(key);
            if (response != null) {
                // This sets the age on the stored object itself. For example, an entry saved at
                // 1000 and read at 4000 reports cachedTime 3000, and every holder of that object
                // sees the new value.
                response.cachedTime = System.currentTimeMillis() - response.saveCacheTime;
            }
            return response;
        }

        @Override
        public void removeCache(String key) {
            if (key != null) {
                cache.remove(key);
            }
        }
    }
}
