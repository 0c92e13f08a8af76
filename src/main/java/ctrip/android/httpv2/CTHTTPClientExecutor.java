/*
 * Runs app HTTP requests asynchronously. executeAsync builds a RequestDetail from a CTHTTPRequest
 * on a worker pool. It then answers the request from cache, attaches it to an identical request
 * already in flight, or sends it over SOTP or OkHttp with retries. Responses are deserialized by
 * the chosen convert provider, checked for SOA ACK success, cached, and delivered to the caller
 * and to any waiting duplicate requests, on the main thread when asked. Every stage reports to the
 * shared CTHTTPEventManager, and most methods first let PatchProxy answer the call and return its
 * result when it reports isSupported.
 */
package ctrip.android.httpv2;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.http.HttpConfig;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.http.SOAIOExceptionV2;
import ctrip.android.httpv2.cache.CacheKeyProvider;
import ctrip.android.httpv2.cache.ICTHTTPCachePolicy;
import ctrip.android.httpv2.converter.ICTHTTPConvertProvider;
import ctrip.android.httpv2.converter.ICTHTTPResponseDeserializePolicy;
import ctrip.android.httpv2.onroad.CTHTTPOnLoadHandler;
import ctrip.android.httpv2.params.CTHTTPParamsHelper;
import ctrip.android.httpv2.params.ICTHTTPParamsPolicy;
import ctrip.android.httpv2.params.ISOAGatewayConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Each instance owns its send pool, event manager, on-load handler and cache key provider. The
 * configuration setters write plain fields that pool and network threads read later, so they
 * should be called before the first executeAsync; request building dereferences paramsParser and
 * the convert provider without null checks.
 */
public class CTHTTPClientExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and volatile because any thread may flip it while retry callbacks read it on network
     * threads. When true, every retry is forced onto the SOTP pipe with a fixed 10000 ms timeout
     * instead of plain HTTP.
     */
    private static volatile boolean sNeedProxyRequest = false;

    /**
     * Receives start, serialize, cache, success, error and finish events for every request;
     * listeners are added through addHttpEventListener.
     */
    private CTHTTPEventManager httpEventManager;
    /**
     * Fallback cache store used when a request carries no policy of its own, and the only store
     * used by the URL-keyed helpers loadCachedResponse, hasCache and removeCache.
     */
    private ICTHTTPCachePolicy defaultCachePolicy;
    private CTHTTPClient.CacheConfig defaultCacheConfig;
    /**
     * Optional sender for the SOTP pipe; when it is null or rejects a request, doRequest
     * downgrades that request to HTTP.
     */
    private ICTSOTPSender sotpSender;
    /**
     * Default convert provider, used when a request sets no convertProvider; it serializes request
     * bodies and deserializes responses.
     */
    private ICTHTTPConvertProvider serializePolicy;
    /**
     * Supplies common HTTP headers and the SOA head JSON, and receives updated SAuth values from
     * successful SOA responses.
     */
    private ICTHTTPParamsPolicy paramsParser;
    /**
     * Given the server Timestamp from each SOA response bean, when one is present.
     */
    private HttpConfig.ServerTimeHandler timeHandler;
    private CacheKeyProvider cacheEngine;
    private ISOAGatewayConfig gatewayConfig;
    /**
     * Tracks in-flight requests so that a duplicate request waits for the first one's result
     * instead of going to the network.
     */
    private CTHTTPOnLoadHandler onLoadHandler;

    /**
     * An unbounded LinkedBlockingQueue never rejects a task, so ThreadPoolExecutor never grows
     * past the eight core threads and extra work waits in the queue. The constructor lets even
     * core threads time out after the 500 ms keep-alive, so an idle pool holds no threads.
     */
    private ThreadPoolExecutor sendPoolExecutor = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 500, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {

        @Override
        public Thread newThread(@NonNull Runnable r) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 15740, new Class[]{Runnable.class}, Thread.class);
            if (proxyResult.isSupported) {
                return (Thread) proxyResult.result;
            }
            // Every pool thread gets the same fixed name, which makes this executor's threads easy
            // to spot in thread dumps.
            return new Thread(r, "CTHTTPClientExecutor sendPoolExecutor");
        }
    });

    public static boolean isNeedProxyRequest() {
        return sNeedProxyRequest;
    }

    /**
     * Takes effect only for retries decided after the call; requests already in flight keep their
     * current pipe until their next error.
     */
    public static void setNeedProxyRequest(boolean needProxyRequest) {
        sNeedProxyRequest = needProxyRequest;
    }

    public CTHTTPClientExecutor() {
        // Without this, the eight core threads would stay alive forever once created, even when no
        // requests are pending.
        sendPoolExecutor.allowCoreThreadTimeOut(true);
        httpEventManager = new CTHTTPEventManager();
        onLoadHandler = new CTHTTPOnLoadHandler();
        cacheEngine = new CacheKeyProvider();
    }

    /**
     * Static accessors and forwarders like this one let the anonymous Runnables and callbacks
     * reach private members through an explicit executor argument, always
     * CTHTTPClientExecutor.this.
     */
    public static CTHTTPEventManager getHttpEventManager(CTHTTPClientExecutor executor) {
        return executor.httpEventManager;
    }

    /**
     * Forwards to generateUrl. executeAsync always passes null params, so the GET query-append
     * branch is never taken from there and only the FAT subEnv rule can change the URL.
     */
    public static String buildUrl(CTHTTPClientExecutor executor, String url, Map params, CTHTTPRequest.HTTPMethod method) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{executor, url, params, method}, null, changeQuickRedirect, true, 15728, new Class[]{CTHTTPClientExecutor.class, String.class, Map.class, CTHTTPRequest.HTTPMethod.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return executor.generateUrl(url, params, method);
    }

    /**
     * HTTP-level retry is allowed unless generateRequestDetail computed disableRetry as true.
     */
    private boolean checkHTTPRetry(CTHTTPClient.RequestDetail requestDetail) {
        return !requestDetail.disableRetry;
    }

    /**
     * Only a CTHTTPException carrying errorCode 7001 qualifies. Such errors are retried without
     * counting against maxRetryCount; a null throwable fails the instanceof test and returns
     * false.
     */
    private boolean checkTCPRetry(Throwable e) {
        return e != null && e instanceof CTHTTPException && ((CTHTTPException) e).errorCode == 7001;
    }

    /**
     * Stores a network response under the key CacheKeyProvider derives from the detail.
     * parseResponse calls it only after a SOA response passed its ACK check.
     */
    private void cacheResponse(CTHTTPClient.RequestDetail requestDetail, Map<String, String> headers, byte[] body, int httpStatusCode) {
        if (PatchProxy.proxy(new Object[]{requestDetail, headers, body, httpStatusCode}, this, changeQuickRedirect, false, 15722, new Class[]{CTHTTPClient.RequestDetail.class, Map.class, byte[].class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fromCache test stops a response that was itself read from cache from being written
        // back and refreshing its save time.
        if (requestDetail.cacheConfig.enableCache && requestDetail.cachePolicy != null && !requestDetail.fromCache) {
            CTHTTPClient.CacheResponse cacheResponse = new CTHTTPClient.CacheResponse();
            cacheResponse.data = body;
            cacheResponse.headers = headers;
            cacheResponse.statusCode = httpStatusCode;
            // saveCacheTime is what loadCachedResponse later subtracts from the current time to
            // report the entry's age.
            cacheResponse.saveCacheTime = System.currentTimeMillis();
            requestDetail.cachePolicy.cacheResponse(CacheKeyProvider.getCacheKey(requestDetail), requestDetail.cacheConfig, cacheResponse);
        }
    }

    /**
     * Sends the detail through the shared CtripHTTPClientV2 singleton and adapts its callback to
     * InnerHttpCallback. It returns the request tag at once, before any result arrives.
     */
    private String doOKHttpRequest(final CTHTTPClient.RequestDetail requestDetail, final InnerHttpCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestDetail, callback}, this, changeQuickRedirect, false, 15717, new Class[]{CTHTTPClient.RequestDetail.class, InnerHttpCallback.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        final CtripHTTPCallbackV2 ctripHTTPCallback = new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure failure) {
                if (PatchProxy.proxy(new Object[]{failure}, this, changeQuickRedirect, false, 15745, new Class[]{CtripHttpFailure.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    // A null failure, or one with no exception, still produces an error so the
                    // caller is always answered; the message then becomes "Empty Exception".
                    Exception e = failure == null ? null : failure.getException();
                    if (e == null) {
                        e = new Exception("Empty Exception");
                    }
                    // Every transport failure from this pipe is reported with code -120. The raw
                    // body carried by the failure, if any, is kept on the exception for callers
                    // that inspect it.
                    CTHTTPException httpException = new CTHTTPException(-120, e.getMessage(), e);
                    httpException.setResponseRawBodyData(failure != null ? failure.getResponseRawBodyData() : null);
                    callback.onError(httpException, null);
                }
            }

            @Override
            public void onResponse(CtripHttpResponse httpResponse) throws IOException {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 15746, new Class[]{CtripHttpResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no callback there is nobody to tell, so the response is dropped without
                // reading the body.
                if (callback == null) return;
                try {
                    if (httpResponse.getResponse() != null) {
                        Response okHttpResponse = httpResponse.getResponse();

                        // Reads the body bytes, decrypting them first when the response needs it,
                        // before headers are copied. Any exception here falls through to
                        // callback.onError.
                        final byte[] bytes = SOAHTTPUtil.decryptResponseIfNeed(okHttpResponse);

                        Headers headers = okHttpResponse.headers();
                        Map<String, String> headerMap = new HashMap<>();
                        if (headers != null) {
                            // OkHttp's Headers.get returns the last value for a name, so a header
                            // sent several times keeps only its last value in this map.
                            for (String name : headers.names()) {
                                headerMap.put(name, headers.get(name));
                            }
                        }

                        // Non-2xx responses are not errors here. isSuccessful travels as
                        // isSystemSuccess, and the caller decides what a failed status means.
                        callback.onResponse(headerMap, okHttpResponse.isSuccessful(), okHttpResponse.code(), okHttpResponse.message(), bytes, null);
                    } else {
                        callback.onError(new Exception("Empty Response"), null);
                    }
                } catch (Exception e) {
                    callback.onError(e, null);
                }
            }
        };
        // Only POST and GET are dispatched. Any other method sends nothing, yet the tag is still
        // returned and the callback is never invoked.
        switch (requestDetail.method) {
            case POST: {
                // remainTimeout is a long cut to int here; the retry logic rewrites it before each
                // new attempt.
                CtripHTTPClientV2.getInstance().asyncPostWithTimeout(requestDetail.url, requestDetail.bodyBytes, requestDetail.mediaType, ctripHTTPCallback, (int) requestDetail.remainTimeout, requestDetail.httpHeaders, requestDetail.requestTag, false, requestDetail.enableEncrypt, false, requestDetail.skipAutoSetCookie);
            }
            break;
            case GET: {
                // GET passes no params because the query string was already built into
                // requestDetail.url by generateUrl.
                CtripHTTPClientV2.getInstance().asyncGetWithTimeout(requestDetail.url, null, ctripHTTPCallback, (int) requestDetail.remainTimeout, requestDetail.httpHeaders, requestDetail.requestTag, false, false);
            }
        }
        return requestDetail.requestTag;
    }

    /**
     * Picks the transport from pipeType. Retries also call this method through executeRequest, so
     * it runs again on every attempt with whatever pipeType the retry logic set.
     */
    private String doRequest(final CTHTTPClient.RequestDetail requestDetail, final InnerHttpCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestDetail, callback}, this, changeQuickRedirect, false, 15716, new Class[]{CTHTTPClient.RequestDetail.class, InnerHttpCallback.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (requestDetail.pipeType == CTHTTPClient.PipeType.HTTP) {
            return doOKHttpRequest(requestDetail, callback);
        } else if (requestDetail.pipeType == CTHTTPClient.PipeType.SOTP) {
            if (sotpSender != null && sotpSender.checkSupported(requestDetail)) {
                return sotpSender.send(requestDetail, callback);
            } else {
                // The downgrade is written to the shared detail, so later retries and event
                // listeners see HTTP as the pipe actually used.
                requestDetail.pipeType = CTHTTPClient.PipeType.HTTP;
                return doOKHttpRequest(requestDetail, callback);
            }
        }
        // A pipeType that is neither HTTP nor SOTP sends nothing and returns an empty tag.
        return "";
    }

    /**
     * Wraps the caller's callback in one that retries on error, passing successes through
     * unchanged. The wrapper is handed to every retry attempt, so its retryCount accumulates
     * across all attempts of this request.
     */
    private String doRequestWithRetry(final CTHTTPClient.RequestDetail requestDetail, final InnerHttpCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestDetail, callback}, this, changeQuickRedirect, false, 15715, new Class[]{CTHTTPClient.RequestDetail.class, InnerHttpCallback.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Defaults are filled in so the maxRetryCount and increaseTimeOut reads below never
        // dereference null.
        if (requestDetail.retryConfig == null) {
            requestDetail.retryConfig = new CTHTTPClient.RetryConfig();
        }
        return doRequest(requestDetail, new InnerHttpCallback() {
            // Counts HTTP-level retries only; TCP-level retries take the other branch and never
            // increment it.
            private int retryCount = 0;

            @Override
            public void onError(Throwable t, Map<String, String> headers) {
                if (PatchProxy.proxy(new Object[]{t, headers}, this, changeQuickRedirect, false, 15743, new Class[]{Throwable.class, Map.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A 7001 error is retried at once without consuming a retry slot or checking
                // disableRetry. The pipe and timeout are reset first so the new attempt does not
                // reuse the transport that just failed.
                if (isTcpRetryable(CTHTTPClientExecutor.this, t)) {
                    if (isNeedProxyRequest()) {
                        requestDetail.pipeType = CTHTTPClient.PipeType.SOTP;
                        requestDetail.remainTimeout = 10000;
                    } else {
                        requestDetail.pipeType = CTHTTPClient.PipeType.HTTP;
                        requestDetail.remainTimeout = requestDetail.timeout;
                    }
                    // Calling executeRequest with this same wrapper, not doRequestWithRetry, keeps
                    // the original retryCount instead of starting a fresh counter.
                    executeRequest(CTHTTPClientExecutor.this, requestDetail, this);
                } else {
                    retryCount++;
                    CTHTTPClient.RetryConfig retryConfig = requestDetail.retryConfig;
                    // Example: with maxRetryCount 2, the first error makes retryCount 1 and
                    // retries, the second makes 2 and retries, and the third makes 3, so the error
                    // goes to the caller. That gives three attempts in all.
                    if (isHttpRetryable(CTHTTPClientExecutor.this, requestDetail) && retryCount <= retryConfig.maxRetryCount) {
                        try {
                            if (isNeedProxyRequest()) {
                                requestDetail.pipeType = CTHTTPClient.PipeType.SOTP;
                                requestDetail.remainTimeout = 10000;
                            } else {
                                requestDetail.pipeType = CTHTTPClient.PipeType.HTTP;
                                // Each retry gets the original timeout plus increaseTimeOut; the
                                // extra time does not pile up. Timeout 15000 with increaseTimeOut
                                // 5000 gives 20000 on every retry.
                                requestDetail.remainTimeout = requestDetail.timeout + retryConfig.increaseTimeOut;
                            }
                            // A zero or negative sum, for example from a negative increaseTimeOut,
                            // ends retrying and reports the last error instead of sending with no
                            // time budget.
                            if (requestDetail.remainTimeout <= 0) {
                                callback.onError(t, headers);
                            } else {
                                executeRequest(CTHTTPClientExecutor.this, requestDetail, this);
                            }
                        } catch (Exception e) {
                            // If starting the retry throws, the caller gets the original error t,
                            // not the exception from the retry attempt.
                            callback.onError(t, headers);
                        }
                    } else {
                        callback.onError(t, headers);
                    }
                }
            }

            @Override
            public void onResponse(Map<String, String> headers, boolean isSystemSuccess, int httpStatusCode, String message, byte[] body, Map<String, String> traceInfo) {
                if (PatchProxy.proxy(new Object[]{headers, new Byte(isSystemSuccess ? (byte) 1 : (byte) 0), new Integer(httpStatusCode), message, body, traceInfo}, this, changeQuickRedirect, false, 15744, new Class[]{Map.class, boolean.class, int.class, String.class, byte[].class, Map.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Successes are forwarded unchanged; what the response means is decided by the
                // wrapped callback from generateInnerHttpCallback.
                callback.onResponse(headers, isSystemSuccess, httpStatusCode, message, body, traceInfo);
            }
        });

    }

    /**
     * Copies request settings onto the detail, resolves cache defaults, merges headers, picks the
     * SOA pipe and URL, then serializes the body. Any Exception raised along the way, including
     * from serialization, is rethrown as CTHTTPException -105.
     */
    private CTHTTPClient.RequestDetail generateRequestDetail(CTHTTPRequest request, CTHTTPClient.RequestDetail requestDetail, boolean isSOARequest) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, requestDetail, new Byte(isSOARequest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15714, new Class[]{CTHTTPRequest.class, CTHTTPClient.RequestDetail.class, boolean.class}, CTHTTPClient.RequestDetail.class);
        if (proxyResult.isSupported) {
            return (CTHTTPClient.RequestDetail) proxyResult.result;
        }
        try {
            // remainTimeout starts equal to timeout; the retry logic later resets it from timeout.
            requestDetail.remainTimeout = requestDetail.timeout = request.timeout;
            requestDetail.method = request.method;
            requestDetail.retryConfig = request.retryConfig;
            requestDetail.responseClass = request.responseClass;
            requestDetail.isSOARequest = isSOARequest;
            requestDetail.requestTag = request.requestTag;
            requestDetail.extLogInfo = request.extInfo;
            requestDetail.enableRoad = request.enableRoad;
            requestDetail.skipAutoSetCookie = request.skipAutoSetCookie;
            // A per-request cache config or policy wins; otherwise the executor defaults apply,
            // and those may be null if they were never set.
            requestDetail.cacheConfig = request.cacheConfig != null ? request.cacheConfig : defaultCacheConfig;
            requestDetail.cachePolicy = request.cachePolicy != null ? request.cachePolicy : defaultCachePolicy;
            requestDetail.isPreload = request.isPreload;
            requestDetail.useCommonHead = request.isUseCommonHead();
            requestDetail.traceIDV2 = request.traceIDV2;

            // Later puts overwrite earlier ones. The order is cid, then parser headers, then the
            // request's own headers, then the canary and mirror flags, so a request header named
            // cid replaces the client ID.
            Map<String, String> httpHeaders = new HashMap<>();
            String cid = FoundationLibConfig.getBaseInfoProvider().getClientID();
            // The cid header is added only when the client ID differs from the fixed twenty-zero
            // string.
            if (!"00000000000000000000".equals(cid)) {
                httpHeaders.put("cid", cid);
            }
            if (paramsParser.getHTTPHeaders() != null) {
                httpHeaders.putAll(paramsParser.getHTTPHeaders());
            }
            if (request.getHttpHeaders() != null) {
                httpHeaders.putAll(request.getHttpHeaders());
            }

            if (Env.isBaolei()) {
                httpHeaders.put("x-ctrip-canary-req", "1");
            }

            if (isSupportPRDMirror(requestDetail.url)) {
                httpHeaders.put("x-ctx-mirror", "1");
                httpHeaders.put("x-ctx-CanaryReq", "1");
            }

            requestDetail.httpHeaders = httpHeaders;

            // disableRetry holds only when the request disables retry and has no retryConfig;
            // needRetry then overrides it to false. Example: disableRetry true, retryConfig null,
            // needRetry false gives true; the same with needRetry true gives false.
            requestDetail.disableRetry = request.disableRetry ? (request.retryConfig == null ? true : false) : false;
            if (request.needRetry) {
                requestDetail.disableRetry = false;
            }

            if (isSOARequest) {
                requestDetail.enableEncrypt = request.enableEncrypt;
                // SOA requests go over SOTP unless the request opts out. doRequest may still fall
                // back to HTTP when no sender supports them.
                if (!request.disableSOTPProxy) {
                    requestDetail.pipeType = CTHTTPClient.PipeType.SOTP;
                }
                requestDetail.from = request.from;
                requestDetail.useCommonHead = request.isUseCommonHead();
                // Always true inside this branch, so every SOA URL gets the from value appended.
                if (requestDetail.isSOARequest) {
                    requestDetail.url = SOAHTTPUtil.appendFrom(requestDetail.url, requestDetail.from);
                }

                // http3请求处理
                if (HttpConfig.getICronetRequestInfo() != null && HttpConfig.getICronetRequestInfo().goHttp3SOA(requestDetail.url)) {
                    try {
                        URL url = new URL(requestDetail.url);
                        // String.replace swaps every occurrence of the host text in the URL, not
                        // only the authority part. The request is updated too, so later reads of
                        // its URL see the QUIC host. A malformed URL is only logged, and the
                        // original URL is kept.
                        request = request.url(requestDetail.url = requestDetail.url.replace(url.getHost(), HttpConfig.getICronetRequestInfo().getQuicHost()));
                        LogUtil.d("CronetRequest", "update http3 url:" + requestDetail.url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Without a media type on the request, the detail keeps whatever value it already
            // held.
            if (request.mediaType != null) {
                requestDetail.mediaType = request.mediaType;
            }
            requestDetail.callbackToMainThread = request.callbackToMainThread;
            // Must run last: it reads mediaType and useCommonHead, and it may clear useCommonHead,
            // after they have been set above.
            serializeRequest(request, requestDetail);
        } catch (Exception e) {
            // Only Exception is caught here, so an Error thrown during building propagates
            // unwrapped to executeAsync's Throwable handler.
            throw new CTHTTPException(-105, e.getMessage(), e);
        }
        return requestDetail;
    }

    /**
     * Normalizes the URL through SOAHTTPUtil, then either appends GET params or, when there are
     * none to append, the FAT subEnv parameter.
     */
    private String generateUrl(String url, Map<String, Object> params, CTHTTPRequest.HTTPMethod method) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, params, method}, this, changeQuickRedirect, false, 15726, new Class[]{String.class, Map.class, CTHTTPRequest.HTTPMethod.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String uri = SOAHTTPUtil.generateUrl(url, true);
        // Entries with null values are skipped, and other values are added with their toString
        // form. A GET that does append params never gets the subEnv parameter.
        if (method == CTHTTPRequest.HTTPMethod.GET && params != null) {
            Uri.Builder builder = Uri.parse(uri).buildUpon();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
                }
            }
            return builder.toString();
        } else {
            // subEnv is added only in the FAT environment, only when a gateway config is set and
            // only when its subEnv is non-empty.
            if (gatewayConfig != null && Env.isFAT() && !TextUtils.isEmpty(gatewayConfig.getSubEnv())) {
                Uri.Builder builder = Uri.parse(uri).buildUpon();
                builder.appendQueryParameter("subEnv", gatewayConfig.getSubEnv());
                uri = builder.toString();
            }
        }

        return uri;
    }

    /**
     * Returns a parsed response for a cache hit, or null when caching is off or the store has no
     * entry. A hit whose data fails to parse throws from parseResponse instead.
     */
    private CTHTTPResponse getCacheResponse(CTHTTPClient.RequestDetail requestDetail) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestDetail}, this, changeQuickRedirect, false, 15721, new Class[]{CTHTTPClient.RequestDetail.class}, CTHTTPResponse.class);
        if (proxyResult.isSupported) {
            return (CTHTTPResponse) proxyResult.result;
        }
        // A config with readCache true but enableCache false still reads nothing here.
        if (requestDetail == null || requestDetail.cacheConfig == null || !requestDetail.cacheConfig.enableCache) return null;
        // The default policy is written back onto the detail, so later cache writes and removals
        // use the same store that was read.
        if (requestDetail.cachePolicy == null) {
            requestDetail.cachePolicy = defaultCachePolicy;
        }
        CTHTTPClient.CacheResponse cacheResponse = requestDetail.cachePolicy.getCacheResponse(CacheKeyProvider.getCacheKey(requestDetail));
        CTHTTPResponse httpResponse = null;
        if (cacheResponse != null) {
            requestDetail.fromDisk = cacheResponse.fromDisk;
            // fromCache is set before parseResponse so that its call to cacheResponse skips
            // rewriting the entry just read.
            requestDetail.fromCache = true;
            httpEventManager.performCacheFetched(requestDetail, cacheResponse);
            // Cached data is always parsed as SOA with the message "OK", so the bean must
            // deserialize and pass the ACK check again, or this throws.
            httpResponse = parseResponse(requestDetail, cacheResponse.headers, true,
                    cacheResponse.statusCode, "OK", cacheResponse.data);
            httpResponse.fromCache = true;
            httpResponse.isCacheFromDisk = cacheResponse.fromDisk;
            httpResponse.saveCacheTimestamp = cacheResponse.saveCacheTime;
            httpResponse.cachedTime = cacheResponse.cachedTime;
            // A cache hit reports the same success event as a network response, so listeners see
            // one success per request either way.
            httpEventManager.performRequestSuccess(requestDetail, true, cacheResponse.statusCode, "OK", cacheResponse.data);
        }
        return httpResponse;
    }

    /**
     * Reports a failure to the request's callback and to every duplicate request waiting on it,
     * and fires the finish event for each. ignoreOnRoadCallback stops a waiter from fanning out
     * again when this method recurses for it.
     */
    private void invokeFailedCallback(final CTHTTPClient.RequestDetail requestDetail, final CTHTTPCallback callback, final Throwable t, final int statusCode, final Map<String, String> headers) {
        if (PatchProxy.proxy(new Object[]{requestDetail, callback, t, new Integer(statusCode), headers}, this, changeQuickRedirect, false, 15723, new Class[]{CTHTTPClient.RequestDetail.class, CTHTTPCallback.class, Throwable.class, int.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!requestDetail.ignoreOnRoadCallback) {
            List<CTHTTPOnLoadHandler.OnLoadData> onLoadCallbacks = onLoadHandler.getOnLoadCallbacks(requestDetail);
            if (onLoadCallbacks != null) {
                for (CTHTTPOnLoadHandler.OnLoadData data : onLoadCallbacks) {
                    // Skipping the caller's own callback keeps it from being told twice, since it
                    // is answered after the loop.
                    if (data.callback != null && data.callback != callback) {
                        data.requestDetail.fromOnRoad = true;
                        data.requestDetail.ignoreOnRoadCallback = true;
                        invokeFailedCallback(data.requestDetail, data.callback, t, statusCode, headers);
                    }
                }
            }
        }
        // The throwable is normalized to a CTHTTPException so callbacks always see one exception
        // type.
        final CTHTTPError httpError = new CTHTTPError();
        httpError.fromOnRoad = requestDetail.fromOnRoad;
        httpError.exception = parseException(t);
        // -1 means no HTTP status is known, so the error keeps its default statusCode.
        if (statusCode != -1) {
            httpError.statusCode = statusCode;
        }
        // The finish event fires even when the callback is null or disabled, so listeners still
        // see every request end.
        httpEventManager.performRequestFinish(requestDetail, false, statusCode, null, httpError, headers);
        if (callback == null || requestDetail.disableCallback) return;
        // Callbacks already on the main looper run inline; otherwise they are posted to the UI
        // thread when the request asked for main-thread delivery.
        if (requestDetail.callbackToMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15749, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onError(httpError);
                }
            });
        } else {
            callback.onError(httpError);
        }
    }

    /**
     * Delivers a success to the caller and to every waiting duplicate request, firing the finish
     * event for each. A failure inside the caller's callback is logged and never turned into an
     * error callback.
     */
    private void invokeSuccessCallback(final CTHTTPClient.RequestDetail requestDetail, final CTHTTPCallback callback,
                                       final CTHTTPRequest request, final CTHTTPResponse response, final Map<String, String> traceInfo) {
        if (PatchProxy.proxy(new Object[]{requestDetail, callback, request, response, traceInfo}, this, changeQuickRedirect, false, 15724, new Class[]{CTHTTPClient.RequestDetail.class, CTHTTPCallback.class, CTHTTPRequest.class, CTHTTPResponse.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!requestDetail.ignoreOnRoadCallback) {
            List<CTHTTPOnLoadHandler.OnLoadData> onLoadCallbacks = onLoadHandler.getOnLoadCallbacks(requestDetail);
            // When waiters exist, a use-once cache entry is removed first, because this response
            // is about to serve every one of them.
            if (onLoadCallbacks != null && !onLoadCallbacks.isEmpty()) {
                removeCacheIfNeed(requestDetail);
                for (CTHTTPOnLoadHandler.OnLoadData data : onLoadCallbacks) {
                    if (data.callback != null && data.callback != callback) {
                        data.requestDetail.ignoreOnRoadCallback = true;
                        try {
                            CTHTTPResponse tempResponse;
                            // Waiters that expect the same response class get a copy of the
                            // response. Others get the original bytes parsed again with their own
                            // detail, so each receives the bean type it asked for.
                            if (requestDetail.getResponseClass() == data.requestDetail.getResponseClass()){
                                tempResponse = response.copy();
                            }
                            else {
                                tempResponse = parseResponse(data.requestDetail, response.headers, true,
                                        response.statusCode, "OK", response.originData);
                            }
                            tempResponse.fromOnRoad = true;
                            invokeSuccessCallback(data.requestDetail, data.callback, request, tempResponse, traceInfo);
                        } catch (Throwable e) {
                            // If the re-parse fails, only that waiter gets an error, and the other
                            // waiters and the caller still succeed. The traceInfo map is passed
                            // where a headers map is expected.
                            invokeFailedCallback(data.requestDetail, data.callback, e, response.statusCode, traceInfo);
                        }
                    }
                }
            }
        }
        // Unlike the failure path, this reads response.statusCode directly, so the response must
        // be non-null here.
        httpEventManager.performRequestFinish(requestDetail, true, response.statusCode, response, null, traceInfo);
        if (callback == null || requestDetail.disableCallback) return;
        // Exceptions thrown by the caller's onResponse are caught and logged as a custom UBT
        // error, so they never reach the network threads.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15750, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    callback.onResponse(response);
                } catch (Exception e) {
                    LogUtil.e("error when invoke http success callback:" + e.getMessage(), e);
                    UBTLogUtil.logCustomError("NetworkResponseError", "error when invoke http success callback:" + e.getMessage(), "56", ThreadUtils.getStackTraceString(e.getStackTrace()), null);
                }
            }
        };
        if (requestDetail.callbackToMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15751, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * Decides whether to add the PRD mirror headers. It answers false for MCD release packages,
     * when the prdMirror key in CTKVStorage is off, when the path is empty, and on any exception;
     * otherwise it is true only when the path contains one of the listed entries.
     */
    private boolean isSupportPRDMirror(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 15727, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            if (ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) return false;
            if (!CTKVStorage.getInstance().getBoolean("RequestPRDMirrorDomain", "prdMirror", false)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // Any text from a '?' onward is cut off before matching, so only the path part is
            // compared.
            if (!TextUtils.isEmpty(path) && path.contains("?")) {
                path = path.substring(0, path.indexOf("?"));
            }
            if (TextUtils.isEmpty(path)) return false;
            // Matching uses contains, not equality, so a listed entry anywhere in the path counts
            // as a match.
            List<String> flights = Arrays.asList("10820", "11542", "11890", "12465", "12466", "12860", "16699", "20084", "20542", "20604", "21604", "21879", "21930", "24077");
            for (int i = 0; i < flights.size(); i++) {
                if (path.contains(flights.get(i))) {
                    return true;
                }
            }

        } catch (Exception e) {
            LogUtil.e("CTHTTPClientExecutor", "isSupportPRDMirror exception", e);
        }
        return false;
    }

    /**
     * Removes the entry keyed by cacheConfig.cacheKey, not by the detail-derived key used for
     * reads. cacheConfig and cachePolicy must both be non-null when removeCacheWhenUsedOnce is
     * set.
     */
    private void removeCacheIfNeed(CTHTTPClient.RequestDetail requestDetail) {
        if (PatchProxy.proxy(new Object[]{requestDetail}, this, changeQuickRedirect, false, 15711, new Class[]{CTHTTPClient.RequestDetail.class}, Void.TYPE).isSupported) {
            return;
        }
        CTHTTPClient.CacheConfig cacheConfig = requestDetail.cacheConfig;
        if (cacheConfig.removeCacheWhenUsedOnce) {
            requestDetail.cachePolicy.removeCache(CacheKeyProvider.cacheKeyWrap(cacheConfig.cacheKey, null));
        }
    }

    private void serializeRequest(CTHTTPRequest request, CTHTTPClient.RequestDetail detail) throws Throwable {
        if (PatchProxy.proxy(new Object[]{request, detail}, this, changeQuickRedirect, false, 15718, new Class[]{CTHTTPRequest.class, CTHTTPClient.RequestDetail.class}, Void.TYPE).isSupported) {
            return;
        }
        // A raw byte[] body is sent as-is, so the common SOA head cannot be merged into it.
        if (request.bodyData != null && request.bodyData.getClass() == byte[].class) {
            detail.useCommonHead = false;
        }
        // The chosen provider is stored on the detail, so parseResponse later deserializes with
        // the same provider that serialized the body.
        ICTHTTPConvertProvider convertPolicy = request.convertProvider != null ? request.convertProvider : serializePolicy;
        detail.serializePolicy = convertPolicy;
        // Common-head mode flattens the request params into a map and adds a "head" entry built
        // from the parser's SOA head plus the request's SOA extensions. Because "head" is put
        // last, it overwrites any param of the same name.
        if (detail.useCommonHead) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> body = CTHTTPParamsHelper.parseParams(request);
            if (body != null) {
                result.putAll(body);
            }
            JSONObject head = paramsParser.getSOAHead();
            if (head == null) {
                head = new JSONObject();
            }
            head.put("extension", request.getSoaExtensions());
            result.put("head", head);

            detail.bodyBytes = convertPolicy.serializer(result, detail.mediaType).serializeRequest(result, detail.mediaType);
        }
        else {
            // Without the common head, the body object is handed to the serializer unchanged.
            detail.bodyBytes = convertPolicy.serializer(request.bodyData, detail.mediaType).serializeRequest(request.bodyData, detail.mediaType);
        }
    }

    public void setSerializePolicy(ICTHTTPConvertProvider convertPolicyProvider) {
        this.serializePolicy = convertPolicyProvider;
    }

    public void setGatewayConfig(ISOAGatewayConfig gatewayConfig) {
        this.gatewayConfig = gatewayConfig;
    }

    public void setParamsParser(ICTHTTPParamsPolicy paramsParser) {
        this.paramsParser = paramsParser;
    }

    public void setTimeHandler(HttpConfig.ServerTimeHandler timeHandler) {
        this.timeHandler = timeHandler;
    }

    public void addHttpEventListener(CTHTTPEventManager.CTHTTPEventListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 15705, new Class[]{CTHTTPEventManager.CTHTTPEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            httpEventManager.addCTHTTPEventListener(listener);
        }
    }

    /**
     * Does nothing for a null request; otherwise cancels by the request's tag.
     */
    public void cancelRequest2(CTHTTPRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 15706, new Class[]{CTHTTPRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        if (request == null) return;
        cancelRequestByTag(request.requestTag);
    }

    /**
     * Cancels the tag on the SOTP sender, on the on-load handler that holds duplicate waiters, and
     * on the HTTP client, since the request may be pending in any of them.
     */
    public void cancelRequestByTag(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 15707, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        sotpSender.cancel(tag);
        onLoadHandler.cancelOnLoad(tag);
        CtripHTTPClientV2.getInstance().cancelRequest(tag);
    }

    /**
     * Reads the default cache store by URL without sending a request. It returns null when there
     * is no entry or when deserializing the stored data fails, so callers cannot tell those two
     * cases apart.
     */
    public <V> CTHTTPResponse<V> loadCachedResponse(String url, ICTHTTPResponseDeserializePolicy deserializePolicy, Class<V> responseClass) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, deserializePolicy, responseClass}, this, changeQuickRedirect, false, 15713, new Class[]{String.class, ICTHTTPResponseDeserializePolicy.class, Class.class}, CTHTTPResponse.class);
        if (proxyResult.isSupported) {
            return (CTHTTPResponse<V>) proxyResult.result;
        }
        // The key is built from the URL alone, so it only matches entries saved under a key
        // wrapped the same way.
        String cacheKey = CacheKeyProvider.cacheKeyWrap(url, null);
        CTHTTPClient.CacheResponse cacheResponse = defaultCachePolicy.getCacheResponse(cacheKey);
        if (cacheResponse == null) return null;
        CTHTTPResponse httpResponse = new CTHTTPResponse();
        httpResponse.headers = cacheResponse.headers;
        httpResponse.fromCache = true;
        httpResponse.statusCode = cacheResponse.statusCode;
        httpResponse.headers = cacheResponse.headers;
        httpResponse.originData = cacheResponse.data;
        httpResponse.saveCacheTimestamp = cacheResponse.saveCacheTime;
        // Example: saved at 1000 and read at 4000 gives cachedTime 3000 ms.
        httpResponse.cachedTime = System.currentTimeMillis() - cacheResponse.saveCacheTime;
        try {
            // Only the bean is used; the second value of the pair is ignored, so no SOA ACK check
            // is applied to cached data here.
            Object bean = deserializePolicy.deserializeResponse(cacheResponse.data, cacheResponse.headers, responseClass).first;
            httpResponse.responseBean = bean;
            return httpResponse;
        } catch (Exception e) {
            LogUtil.e("CTHTTPClient", "error when deserializeResponse for cache", e);
        }
        return null;
    }

    /**
     * Checks only for an entry in the default store under the URL-derived key. It does not
     * deserialize, so a true result does not promise loadCachedResponse will succeed.
     */
    public boolean hasCache(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 15712, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        CTHTTPClient.CacheResponse cacheResponse = defaultCachePolicy.getCacheResponse(CacheKeyProvider.cacheKeyWrap(url, null));
        return cacheResponse != null;
    }

    /**
     * Asks the on-load handler whether a request with the URL-derived key is in flight.
     */
    public boolean isOnLoad(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 15709, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return onLoadHandler.isOnLoad(CacheKeyProvider.cacheKeyWrap(url, null));
    }

    /**
     * Empty or null URLs are ignored, and only the default store is touched.
     */
    public void removeCache(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 15708, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) return;
        defaultCachePolicy.removeCache(CacheKeyProvider.cacheKeyWrap(url, null));
    }

    /**
     * Runs the whole request on sendPoolExecutor, so the calling thread returns at once. Any
     * Throwable before sending is delivered as a failure with status -1.
     */
    public <V> void executeAsync(final CTHTTPRequest request, final CTHTTPCallback<V> callback) {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 15710, new Class[]{CTHTTPRequest.class, CTHTTPCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // One detail object travels through every stage and every retry, and collects timings and
        // state along the way.
        final CTHTTPClient.RequestDetail detail = new CTHTTPClient.RequestDetail();
        detail.startTime = System.currentTimeMillis();
        // The start event fires on the caller's thread, before the task is queued, so queue wait
        // shows as the gap until performRequestStartExecute.
        httpEventManager.performRequestStart(request);
        sendPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15741, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                detail.startExecuteTime = System.currentTimeMillis();
                getHttpEventManager(CTHTTPClientExecutor.this).performRequestStartExecute(request);
                boolean isSoaRequest = false;
                try {
                    detail.serializeStartTime = System.currentTimeMillis();
                    detail.url = buildUrl(CTHTTPClientExecutor.this, request.getUrl(), null, request.getMethod());
                    // A request counts as SOA when it is marked so or when its built URL looks
                    // like a SOA URL.
                    isSoaRequest = request != null && (request.isSOA || SOAHTTPUtil.isSOAUrl(detail.url));
                    generateDetail(CTHTTPClientExecutor.this, request, detail, isSoaRequest);
                    detail.serializeEndTime = System.currentTimeMillis();
                    getHttpEventManager(CTHTTPClientExecutor.this).performRequestSerialize(detail);
                    CTHTTPClient.CacheConfig cacheConfig = detail.cacheConfig;
                    // readCache gates the lookup, but getCacheResponse also needs enableCache, so
                    // both flags are required for a cache hit.
                    boolean needReadCache = cacheConfig != null && cacheConfig.readCache;
                    if (needReadCache) {
                        CTHTTPResponse httpResponse = fetchCacheResponse(CTHTTPClientExecutor.this, detail);
                        if (httpResponse != null && detail.cacheConfig != null && detail.cachePolicy != null && detail.cacheConfig.enableCache) {
                            // A use-once cache entry is dropped as soon as it has answered a
                            // request.
                            removeCacheFor(CTHTTPClientExecutor.this, detail);
                            if (LogUtil.toastLgEnable()) {
                                ThreadUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15742, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        Toast.makeText(FoundationContextHolder.getContext(), detail.url + "使用缓存", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            // A cache hit ends the request here: no network call and no on-load
                            // registration happen.
                            dispatchSuccessCallback(CTHTTPClientExecutor.this, detail, callback, request, httpResponse, null);
                            return;
                        }
                    }
                    // When an identical request is already in flight, the callback is left with
                    // the on-load handler and answered when that request finishes, through the
                    // loops in the invoke callbacks.
                    boolean fromOnLoad = getOnLoadHandler(CTHTTPClientExecutor.this).requestOnLoad(detail, callback);
                    if (fromOnLoad) {
                        detail.fromOnRoad = true;
                        return;
                    }
                    // The request callback parses and dispatches results, and requestWithRetry
                    // wraps it again with retry handling.
                    InnerHttpCallback innerHTTPCallback = createInnerCallback(CTHTTPClientExecutor.this, request, detail, isSoaRequest, callback);
                    requestWithRetry(CTHTTPClientExecutor.this, detail, innerHTTPCallback);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Status -1 marks failures that happened before any HTTP response existed.
                    dispatchFailedCallback(CTHTTPClientExecutor.this, detail, callback, e, -1, null);
                }
            }
        });
    }

    public void setDefaultCacheConfig(CTHTTPClient.CacheConfig defaultCacheConfig) {
        this.defaultCacheConfig = defaultCacheConfig;
    }

    public void setDefaultCachePolicy(ICTHTTPCachePolicy defaultCachePolicy) {
        this.defaultCachePolicy = defaultCachePolicy;
    }

    public void setSotpSender(ICTSOTPSender sotpSender) {
        this.sotpSender = sotpSender;
    }

    /**
     * Forwards to generateRequestDetail; it throws CTHTTPException -105 when building fails.
     */
    public static CTHTTPClient.RequestDetail generateDetail(CTHTTPClientExecutor executor, CTHTTPRequest request, CTHTTPClient.RequestDetail detail, boolean isSoaRequest) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{executor, request, detail, new Byte(isSoaRequest ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15729, new Class[]{CTHTTPClientExecutor.class, CTHTTPRequest.class, CTHTTPClient.RequestDetail.class, Boolean.TYPE}, CTHTTPClient.RequestDetail.class);
        if (proxyResult.isSupported) {
            return (CTHTTPClient.RequestDetail) proxyResult.result;
        }
        return executor.generateRequestDetail(request, detail, isSoaRequest);
    }

    /**
     * Forwards to getCacheResponse; it returns null on a miss and throws if a cached entry fails
     * to parse.
     */
    public static CTHTTPResponse fetchCacheResponse(CTHTTPClientExecutor executor, CTHTTPClient.RequestDetail detail) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{executor, detail}, null, changeQuickRedirect, true, 15730, new Class[]{CTHTTPClientExecutor.class, CTHTTPClient.RequestDetail.class}, CTHTTPResponse.class);
        if (proxyResult.isSupported) {
            return (CTHTTPResponse) proxyResult.result;
        }
        return executor.getCacheResponse(detail);
    }

    public static void removeCacheFor(CTHTTPClientExecutor executor, CTHTTPClient.RequestDetail detail) {
        if (PatchProxy.proxy(new Object[]{executor, detail}, null, changeQuickRedirect, true, 15731, new Class[]{CTHTTPClientExecutor.class, CTHTTPClient.RequestDetail.class}, Void.TYPE).isSupported) {
            return;
        }
        executor.removeCacheIfNeed(detail);
    }

    /**
     * Forwards to invokeSuccessCallback, which also answers any duplicate requests waiting on this
     * one.
     */
    public static void dispatchSuccessCallback(CTHTTPClientExecutor executor, CTHTTPClient.RequestDetail detail, CTHTTPCallback callback, CTHTTPRequest request, CTHTTPResponse response, Map<String, String> traceInfo) {
        if (PatchProxy.proxy(new Object[]{executor, detail, callback, request, response, traceInfo}, null, changeQuickRedirect, true, 15732, new Class[]{CTHTTPClientExecutor.class, CTHTTPClient.RequestDetail.class, CTHTTPCallback.class, CTHTTPRequest.class, CTHTTPResponse.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        executor.invokeSuccessCallback(detail, callback, request, response, traceInfo);
    }

    public static CTHTTPOnLoadHandler getOnLoadHandler(CTHTTPClientExecutor executor) {
        return executor.onLoadHandler;
    }

    /**
     * Forwards to generateInnerHttpCallback, which turns raw transport results into parsed
     * responses or errors for the caller.
     */
    public static InnerHttpCallback createInnerCallback(CTHTTPClientExecutor executor, CTHTTPRequest request, CTHTTPClient.RequestDetail detail, boolean isSoaRequest, CTHTTPCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{executor, request, detail, new Byte(isSoaRequest ? (byte) 1 : (byte) 0), callback}, null, changeQuickRedirect, true, 15733, new Class[]{CTHTTPClientExecutor.class, CTHTTPRequest.class, CTHTTPClient.RequestDetail.class, Boolean.TYPE, CTHTTPCallback.class}, InnerHttpCallback.class);
        if (proxyResult.isSupported) {
            return (InnerHttpCallback) proxyResult.result;
        }
        return executor.generateInnerHttpCallback(request, detail, isSoaRequest, callback);
    }

    /**
     * Forwards to doRequestWithRetry; this is the only entry that installs the retry wrapper
     * around a request callback.
     */
    public static String requestWithRetry(CTHTTPClientExecutor executor, CTHTTPClient.RequestDetail detail, InnerHttpCallback innerHTTPCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{executor, detail, innerHTTPCallback}, null, changeQuickRedirect, true, 15734, new Class[]{CTHTTPClientExecutor.class, CTHTTPClient.RequestDetail.class, InnerHttpCallback.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return executor.doRequestWithRetry(detail, innerHTTPCallback);
    }

    /**
     * Forwards to invokeFailedCallback; pass -1 as the status when none is known.
     */
    public static void dispatchFailedCallback(CTHTTPClientExecutor executor, CTHTTPClient.RequestDetail detail, CTHTTPCallback callback, Throwable t, int httpStatusCode, Map<String, String> traceInfo) {
        if (PatchProxy.proxy(new Object[]{executor, detail, callback, t, new Integer(httpStatusCode), traceInfo}, null, changeQuickRedirect, true, 15735, new Class[]{CTHTTPClientExecutor.class, CTHTTPClient.RequestDetail.class, CTHTTPCallback.class, Throwable.class, int.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        executor.invokeFailedCallback(detail, callback, t, httpStatusCode, traceInfo);
    }

    public static boolean isTcpRetryable(CTHTTPClientExecutor executor, Throwable t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{executor, t}, null, changeQuickRedirect, true, 15736, new Class[]{CTHTTPClientExecutor.class, Throwable.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return executor.checkTCPRetry(t);
    }

    /**
     * Forwards to doRequest without adding retry handling. Retries use it to send again with their
     * existing wrapper.
     */
    public static String executeRequest(CTHTTPClientExecutor executor, CTHTTPClient.RequestDetail detail, InnerHttpCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{executor, detail, callback}, null, changeQuickRedirect, true, 15737, new Class[]{CTHTTPClientExecutor.class, CTHTTPClient.RequestDetail.class, InnerHttpCallback.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return executor.doRequest(detail, callback);
    }

    public static boolean isHttpRetryable(CTHTTPClientExecutor executor, CTHTTPClient.RequestDetail detail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{executor, detail}, null, changeQuickRedirect, true, 15738, new Class[]{CTHTTPClientExecutor.class, CTHTTPClient.RequestDetail.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return executor.checkHTTPRetry(detail);
    }

    /**
     * The boolean goes into parseResponse's isSoaRequest slot, so false takes the non-SOA branch,
     * which always throws.
     */
    public static CTHTTPResponse parseHttpResponse(CTHTTPClientExecutor executor, CTHTTPClient.RequestDetail detail, Map map, boolean isSystemSuccess, int httpStatusCode, String message, byte[] body) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{executor, detail, map, new Byte(isSystemSuccess ? (byte) 1 : (byte) 0), new Integer(httpStatusCode), message, body}, null, changeQuickRedirect, true, 15739, new Class[]{CTHTTPClientExecutor.class, CTHTTPClient.RequestDetail.class, Map.class, Boolean.TYPE, Integer.TYPE, String.class, byte[].class}, CTHTTPResponse.class);
        if (proxyResult.isSupported) {
            return (CTHTTPResponse) proxyResult.result;
        }
        return executor.parseResponse(detail, map, isSystemSuccess, httpStatusCode, message, body);
    }

    /**
     * Turns raw transport results into parsed responses or normalized errors, and fires the
     * success and error events.
     */
    private InnerHttpCallback generateInnerHttpCallback(CTHTTPRequest request, CTHTTPClient.RequestDetail detail, boolean isSoaRequest, CTHTTPCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, detail, new Byte(isSoaRequest ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 15719, new Class[]{CTHTTPRequest.class, CTHTTPClient.RequestDetail.class, boolean.class, CTHTTPCallback.class}, InnerHttpCallback.class);
        if (proxyResult.isSupported) {
            return (InnerHttpCallback) proxyResult.result;
        }
        return new InnerHttpCallback() {
            @Override
            public void onError(Throwable t, Map<String, String> traceInfo) {
                if (PatchProxy.proxy(new Object[]{t, traceInfo}, this, changeQuickRedirect, false, 15747, new Class[]{Throwable.class, Map.class}, Void.TYPE).isSupported) {
                    return;
                }
                getHttpEventManager(CTHTTPClientExecutor.this).performRequestError(detail, t);
                // Status stays -1 unless the throwable is a SOAIOExceptionV2 with a response or a
                // CTHTTPOverTcpException, which carry an HTTP code.
                int httpStatusCode = -1;
                if (t != null && t instanceof SOAIOExceptionV2) {
                    SOAIOExceptionV2 tExp = (SOAIOExceptionV2) t;
                    httpStatusCode = tExp.response == null ? -1 : tExp.response.code();
                } else if (t != null && t instanceof CTHTTPOverTcpException) {
                    CTHTTPOverTcpException tExp = (CTHTTPOverTcpException) t;
                    httpStatusCode = tExp.getHttpStatusCode();
                }
                dispatchFailedCallback(CTHTTPClientExecutor.this, detail, callback, t, httpStatusCode, traceInfo);
            }

            @Override
            public void onResponse(Map<String, String> headers, boolean isSystemSuccess, int statusCode, String message, byte[] body, Map<String, String> traceInfo) {
                if (PatchProxy.proxy(new Object[]{headers, new Byte(isSystemSuccess ? (byte) 1 : (byte) 0), new Integer(statusCode), message, body, traceInfo}, this, changeQuickRedirect, false, 15748, new Class[]{Map.class, boolean.class, int.class, String.class, byte[].class, Map.class}, Void.TYPE).isSupported) {
                    return;
                }
                getHttpEventManager(CTHTTPClientExecutor.this).performRequestSuccess(detail, isSystemSuccess, statusCode, message, body);
                if (callback != null) {
                    try {
                        // isSystemSuccess is passed as the isSoaRequest argument. A non-successful
                        // HTTP status therefore always becomes CTHTTPException code 0 carrying the
                        // status message, and a successful one must deserialize and pass the SOA
                        // ACK check.
                        CTHTTPResponse httpResponse = parseHttpResponse(CTHTTPClientExecutor.this, detail, headers, isSystemSuccess, statusCode, message, body);
                        // Marks the response as live, as opposed to getCacheResponse results.
                        httpResponse.fromCache = false;
                        dispatchSuccessCallback(CTHTTPClientExecutor.this, detail, callback, request, httpResponse, traceInfo);
                    } catch (Throwable t) {
                        // A parse or ACK failure reports a second error event after the earlier
                        // success event, and the callback gets the HTTP status of the response.
                        getHttpEventManager(CTHTTPClientExecutor.this).performRequestError(detail, t);
                        dispatchFailedCallback(CTHTTPClientExecutor.this, detail, callback, t, statusCode, traceInfo);
                    }
                }
            }
        };
    }

    /**
     * Turns any throwable into a CTHTTPException: null becomes code -120, an existing
     * CTHTTPException is returned unchanged, and anything else gets the code
     * parseHTTPExceptionToCode maps it to, with a message prefixed by its class name.
     */
    private CTHTTPException parseException(Throwable t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 15725, new Class[]{Throwable.class}, CTHTTPException.class);
        if (proxyResult.isSupported) {
            return (CTHTTPException) proxyResult.result;
        }
        if (t == null) {
            return new CTHTTPException(-120, "parseException throwable is null", null);
        }
        if (t instanceof CTHTTPException) {
            return (CTHTTPException) t;
        }
        return new CTHTTPException(CTHTTPException.parseHTTPExceptionToCode(t), t.getClass().getName() + ":" + t.getMessage(), t);
    }

    /**
     * Deserializes the body and returns a response only for a SOA call whose bean is non-null and
     * whose ACK is absent or successful. Every other outcome throws a CTHTTPException: -106 for
     * deserialize failures or a null bean, -9002 for an ACK failure, and 0 for non-SOA calls.
     */
    @SuppressLint("NewApi")
    private CTHTTPResponse parseResponse(CTHTTPClient.RequestDetail detail, Map<String, String> headers, boolean isSoaRequest, int httpStatusCode, String message, byte[] body) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{detail, headers, new Byte(isSoaRequest ? (byte) 1 : (byte) 0), new Integer(httpStatusCode), message, body}, this, changeQuickRedirect, false, 15720, new Class[]{CTHTTPClient.RequestDetail.class, Map.class, boolean.class, int.class, String.class, byte[].class}, CTHTTPResponse.class);
        if (proxyResult.isSupported) {
            return (CTHTTPResponse) proxyResult.result;
        }
        // The deserialize start and end times are recorded on the detail around the deserializer
        // call.
        detail.deserializeStartTime = System.currentTimeMillis();
        Pair<Object, CTSOAReponseBean> tempResponseBean = null;
        try {
            try {
                // The provider picks a deserializer from the body, headers and expected class; the
                // pair holds the bean and the SOA response bean.
                tempResponseBean = detail.serializePolicy.deserializer(body, headers, detail.responseClass).deserializeResponse(body, headers, detail.responseClass);
                detail.deserializeEndTime = System.currentTimeMillis();
                httpEventManager.performResponseDeserializeEnd(detail, tempResponseBean.first, tempResponseBean.second);
            } catch (SOAHTTPUtil.OrgJsonException e) {
                // 上报 org.json 解析异常
                HashMap<String, String> data = new HashMap<>();
                // An org.json parse error is logged with the URL and the full body, then
                // swallowed. The pair stays null, so a SOA call then fails with -106 Response Bean
                // is null.
                data.put("message", e.getMessage());
                data.put("url", detail.url);
                data.put("data", new String(body));
                LogUtil.e("o_http_orgjson_parse_error:" + detail.url);
                UBTLogPrivateUtil.logMonitor("o_http_orgjson_parse_error", 0f, data);
            }
        } catch (Throwable e) {
            // Any other deserialize failure, including a null pair returned by the deserializer,
            // is wrapped as -106.
            throw new CTHTTPException(-106, e.getMessage(), e);
        }

        // The server timestamp is passed on whenever a SOA bean exists, even when the ACK fails.
        if (tempResponseBean != null && tempResponseBean.second != null && timeHandler != null) {
            timeHandler.handleServerTime(tempResponseBean.second.Timestamp);
        }

        int errorCode;
        Throwable errorReason = null;
        String errorMessage;
        CTHTTPResponse httpResponse = null;
        // Non-SOA calls never return a response: they fall through to the throw with code 0, the
        // status message and no cause.
        if (!isSoaRequest) {
            errorCode = 0;
            errorReason = null;
            errorMessage = message;
        } else {
            if (tempResponseBean == null || tempResponseBean.first == null) {
                errorCode = -106;
                errorMessage = "Response Bean is null";
                errorReason = new NullPointerException(errorMessage);
            } else {
                // A missing SOA bean counts as success, so plain beans without an ACK pass the
                // check.
                if (tempResponseBean.second == null || tempResponseBean.second.isSOASuccess()) {
                    if (tempResponseBean.second != null) {
                        paramsParser.updateSAuth(tempResponseBean.second.getSAuth());
                    }
                    httpResponse = new CTHTTPResponse();
                    httpResponse.statusCode = httpStatusCode;
                    httpResponse.headers = headers;
                    httpResponse.originData = body;
                    httpResponse.responseBean = tempResponseBean.first;
                    // Only successful SOA responses are cached, and cacheResponse skips data that
                    // came from cache.
                    cacheResponse(detail, headers, body, httpStatusCode);
                    return httpResponse;
                } else {
                    errorMessage = "SOA ACK Failure";
                    errorReason = new SOAACKException(errorMessage, tempResponseBean.second);
                    errorCode = -9002;
                    httpEventManager.performSOAAckFail(detail, tempResponseBean.second);
                }
            }
        }
        // Reached by the non-SOA, null-bean and ACK-failure paths, and always carries one of the
        // codes set above.
        throw new CTHTTPException(errorCode, errorMessage, errorReason);
    }

}
