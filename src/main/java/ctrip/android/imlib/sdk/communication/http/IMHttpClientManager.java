/*
 * sendRequest serializes the request, posts it without blocking the caller and ends each outcome
 * of the HTTP callback in one deliver call, which moves the answer to the main thread. There are
 * three FAILED outcomes: the transport failure, an unsuccessful HTTP status, and a body that
 * fastjson cannot map onto responseClass. Only a body that parses reports SUCCESS, with the parsed
 * object. Requests share nothing but the singleton and the constants, so concurrent sends do not
 * affect each other.
 */
package ctrip.android.imlib.sdk.communication.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.utils.ThreadUtils;
import okhttp3.MediaType;

/**
 * Sends the IM kit's HTTP requests: the request's public fields as a JSON body (plus a "head"
 * the request may fill) posted to its URL on the SOA gateway; the JSON answer is read into the
 * response class and handed to the callback on the main thread.
 */
public class IMHttpClientManager {
    private static final IMHttpClientManager INSTANCE = new IMHttpClientManager();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Passed to asyncPostWithTimeout as the request timeout in milliseconds, so a request waits at
     * most 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    public static IMHttpClientManager instance() {
        return INSTANCE;
    }

    public <T> void sendRequest(IMHttpRequest request, final Class<T> responseClass, final IMResultCallBack<T> callBack) {
        // JSON.toJSON maps the request's public fields to a JSONObject. The cast holds only while
        // the request serializes to an object rather than an array or a plain value.
        JSONObject body = (JSONObject) JSON.toJSON(request);
        JSONObject head = new JSONObject();
        // The head is filled by the request first and then put into the body, so whatever setHead
        // writes is sent. Putting it under "head" replaces any field of that name taken from the
        // request itself.
        request.setHead(head);
        body.put("head", head);
        String url = SOAHTTPUtil.generateUrl(request.noEmptyUrl(), true);
        CtripHTTPClientV2.getInstance().asyncPostWithTimeout(url, body.toJSONString().getBytes(StandardCharsets.UTF_8),
                JSON_TYPE, new CtripHTTPCallbackV2() {
                    @Override
                    public void onFailure(CtripHttpFailure failure) {
                        deliver(callBack, IMResultCallBack.ErrorCode.FAILED, null, failure.getException());
                    }

                    @Override
                    public void onResponse(CtripHttpResponse response) throws IOException {
                        // A status that is not successful is reported as FAILED with an
                        // IOException naming the code, such as "HTTP 500", and the body is never
                        // parsed.
                        if (!response.getResponse().isSuccessful()) {
                            deliver(callBack, IMResultCallBack.ErrorCode.FAILED, null,
                                    new IOException("HTTP " + response.getResponse().code()));
                            return;
                        }
                        T result;
                        try {
                            // Only RuntimeExceptions from parsing are caught. An IOException
                            // thrown while the body is read leaves onResponse without reaching
                            // deliver.
                            result = JSON.parseObject(response.getResponseString(), responseClass);
                        } catch (RuntimeException e) {
                            deliver(callBack, IMResultCallBack.ErrorCode.FAILED, null, e);
                            return;
                        }
                        deliver(callBack, IMResultCallBack.ErrorCode.SUCCESS, result, null);
                    }
                }, TIMEOUT_MS, null, null, false, false, false, false);
    }

    private static <T> void deliver(final IMResultCallBack<T> callBack, final IMResultCallBack.ErrorCode code,
                                    final T result, final Exception e) {
        // With a null callback the answer is dropped before any thread switch, which makes the
        // request fire-and-forget.
        if (callBack == null) {
            return;
        }
        // ThreadUtils runs onResult inline when this code is already on the main thread and posts
        // it there otherwise.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(code, result, e);
            }
        });
    }
}
