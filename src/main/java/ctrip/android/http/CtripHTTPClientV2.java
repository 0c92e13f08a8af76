/*
 * Each send method builds an OkHttp request and hands it to enqueue. enqueue adds headers, picks a
 * per-call timeout, files the call under a tag in callsByTag, and sends it now or through
 * NetworkConfigManager. The returned tag lets cancelRequest cancel every call under it, and forget
 * removes each finished call.
 */
package ctrip.android.http;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.network.NetworkConfigManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one OkHttp client. Every request it sends, including those of callers that take
 * {@link #getOkHttpClient()}, passes the host interceptor, which points the product's hosts at
 * the base URL set with {@link CTHTTPClient#setBaseURLOverride(String)}.
 */
public class CtripHTTPClientV2 {
    private static final CtripHTTPClientV2 instance = new CtripHTTPClientV2();

    private final OkHttpClient okHttpClient;
    /**
     * Holds the running calls, grouped by tag. Every change to the map is made under its lock, and
     * a tag's list is dropped once it is empty.
     */
    private final Map<String, CopyOnWriteArrayList<Call>> callsByTag = new ConcurrentHashMap<>();

    private CtripHTTPClientV2() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // overrideHost returns the same object when nothing changes, so this
                        // identity test skips rebuilding the request.
                        HttpUrl target = overrideHost(request.url());
                        if (target != request.url()) {
                            request = request.newBuilder().url(target).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static CtripHTTPClientV2 getInstance() {
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    static HttpUrl overrideHost(HttpUrl url) {
        String base = CTHTTPClient.getBaseURLOverride();
        if (base == null || base.isEmpty()) {
            return url;
        }
        HttpUrl baseUrl = HttpUrl.parse(base);
        if (baseUrl == null || "127.0.0.1".equals(url.host()) || "localhost".equals(url.host())) {
            return url;
        }
        return url.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
    }

    public String asyncGet(String url, Map<String, String> params, CtripHTTPCallbackV2 callback, int timeout, Map<String, String> headers) {
        return asyncGetWithTimeout(url, params, callback, timeout, headers, null, false, false);
    }

    public String asyncGetWithTimeout(String url, Map<String, String> params, CtripHTTPCallbackV2 callback, int timeout) {
        return asyncGetWithTimeout(url, params, callback, timeout, null, null, false, false);
    }

    /**
     * The two trailing flags are passed false by every caller and change nothing here.
     */
    public String asyncGetWithTimeout(String url, Map<String, String> params, CtripHTTPCallbackV2 callback, int timeout,
                                      Map<String, String> headers, String tag, boolean unusedA, boolean unusedB) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter encodes each key and value and appends the pair after any
                // query already in the URL.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        return enqueue(builder, headers, callback, timeout, tag);
    }

    /**
     * enableEncrypt and skipAutoSetCookie have nothing to act on: bodies go unencrypted and the
     * client keeps no cookie jar. The other flags are passed false by every caller.
     */
    public String asyncPostWithTimeout(String url, byte[] body, MediaType mediaType, CtripHTTPCallbackV2 callback, int timeout,
                                       Map<String, String> headers, String tag, boolean unusedA, boolean enableEncrypt,
                                       boolean unusedB, boolean skipAutoSetCookie) {
        // A null body is sent as an empty body of the given media type.
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(mediaType, body == null ? new byte[0] : body));
        return enqueue(builder, headers, callback, timeout, tag);
    }

    public String asyncPostWithMediaContent(String url, MediaType mediaType, byte[] content, int offset, int size,
                                            Map<String, String> headers, CtripHTTPCallbackV2 callback, String tag, int timeout) {
        // offset and size select the part of content that is sent; for example, offset 4 and size
        // 10 send bytes 4 to 13.
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(mediaType, content, offset, size));
        return enqueue(builder, headers, callback, timeout, tag);
    }

    /**
     * Cancelled calls report nothing to their callbacks.
     */
    public void cancelRequest(String tag) {
        // An untagged call got a random tag that only the send method's return value carries.
        if (tag == null) {
            return;
        }
        CopyOnWriteArrayList<Call> calls;
        // Under the same lock as enqueue, so no new call is added to a list already taken out.
        synchronized (callsByTag) {
            calls = callsByTag.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                // A cancelled call that has not yet finished ends in onFailure, where the
                // isCanceled check stops it before the caller's callback runs.
                call.cancel();
            }
        }
    }

    private String enqueue(Request.Builder builder, Map<String, String> headers, final CtripHTTPCallbackV2 callback, int timeout, String tag) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        // A null tag becomes a random UUID, so each untagged call gets its own list.
        final String callTag = tag == null ? UUID.randomUUID().toString() : tag;
        // A timeout above 0 is in milliseconds and bounds the whole call. The derived client
        // shares the base client's pool, dispatcher and interceptor, while a timeout of 0 or less
        // keeps the base client.
        OkHttpClient client = timeout > 0 ? okHttpClient.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build() : okHttpClient;
        final Call call = client.newCall(builder.build());
        synchronized (callsByTag) {
            CopyOnWriteArrayList<Call> calls = callsByTag.get(callTag);
            if (calls == null) {
                calls = new CopyOnWriteArrayList<>();
                CopyOnWriteArrayList<Call> old = callsByTag.putIfAbsent(callTag, calls);
                if (old != null) {
                    calls = old;
                }
            }
            // The call is filed before it is sent, so cancelRequest can reach it even while
            // NetworkConfigManager holds it back.
            calls.add(call);
        }
        final Callback okCallback = new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // forget runs first on every outcome, so a finished call never stays in
                // callsByTag.
                forget(callTag, c);
                if (c.isCanceled() || callback == null) {
                    return;
                }
                callback.onFailure(new CtripHttpFailure(c, e, null));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                forget(callTag, c);
                try {
                    if (c.isCanceled() || callback == null) {
                        return;
                    }
                    // An IOException from the caller's onResponse, for example while reading the
                    // body, is reported to the same callback's onFailure.
                    callback.onResponse(new CtripHttpResponse(response));
                } catch (IOException e) {
                    callback.onFailure(new CtripHttpFailure(c, e, null));
                } finally {
                    // The response is closed in every case, including a cancelled call or a
                    // missing callback, so its connection is released.
                    response.close();
                }
            }
        };
        Runnable send = new Runnable() {
            @Override
            public void run() {
                call.enqueue(okCallback);
            }
        };
        // holdIfBlocked receives the send step. When it returns false the request is sent right
        // here; otherwise sending is left to NetworkConfigManager.
        if (!NetworkConfigManager.getInstance().holdIfBlocked(send)) {
            send.run();
        }
        return callTag;
    }

    /**
     * remove(tag, calls) drops the entry only if it still maps to this same list, so a newer list
     * filed under the tag after cancelRequest is kept.
     */
    private void forget(String tag, Call call) {
        synchronized (callsByTag) {
            CopyOnWriteArrayList<Call> calls = callsByTag.get(tag);
            if (calls != null) {
                calls.remove(call);
                if (calls.isEmpty()) {
                    callsByTag.remove(tag, calls);
                }
            }
        }
    }
}
