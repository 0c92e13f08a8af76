/*
 * Describes one request: its path, body, expected reply class, timeout, method, tag, headers,
 * cache, retry and routing flags. The static builders fill in the path, body and class. The fluent
 * setters return the same object so calls can be chained before it goes to
 * CTHTTPClient.sendRequest.
 */
package ctrip.android.httpv2;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.httpv2.badnetwork.BadNetworkConfig;
import ctrip.android.httpv2.cache.ICTHTTPCachePolicy;
import ctrip.android.httpv2.converter.ICTHTTPConvertProvider;
import okhttp3.MediaType;

public class CTHTTPRequest<T> {
    /**
     * The default timeout is 15000, used unless timeout(long) sets another.
     */
    public long timeout = 15000;
    /**
     * Requests are POST unless changed.
     */
    public HTTPMethod method = HTTPMethod.POST;
    public CTHTTPClient.RetryConfig retryConfig;
    public Class<T> responseClass;
    /**
     * The key cancelRequest matches; each request gets its own unless a caller sets one.
     */
    public String requestTag = UUID.randomUUID().toString();
    public Map<String, String> extInfo;
    public boolean enableRoad;
    public boolean skipAutoSetCookie;
    public CTHTTPClient.CacheConfig cacheConfig;
    public ICTHTTPCachePolicy cachePolicy;
    public boolean isPreload;
    public String traceIDV2;
    public boolean disableRetry;
    public boolean needRetry;
    public boolean enableEncrypt;
    public boolean disableSOTPProxy;
    public String from;
    public MediaType mediaType;
    /**
     * Callbacks go to the main thread unless a caller turns this off.
     */
    public boolean callbackToMainThread = true;
    public Object bodyData;
    public ICTHTTPConvertProvider convertProvider;
    public boolean isSOA;
    public BadNetworkConfig badNetworkConfig;
    protected String url;
    /**
     * A new, writable map per request.
     */
    protected Map<String, String> httpHeaders = new HashMap<>();
    protected List<Map<String, String>> soaExtensions = new ArrayList<>();

    public enum HTTPMethod {
        GET, POST
    }

    public static <T> CTHTTPRequest<T> buildHTTPRequest(String path, Object bean, Class<T> responseClass) {
        // Only the path, body and reply class are set. Every other field keeps its default,
        // including a fresh random tag.
        CTHTTPRequest<T> request = new CTHTTPRequest<>();
        request.url = path;
        request.bodyData = bean;
        request.responseClass = responseClass;
        return request;
    }

    public static CTHTTPRequest<JSONObject> buildHTTPRequestForJson(String path, Object bean) {
        return buildHTTPRequest(path, bean, JSONObject.class);
    }

    public Map<String, String> getHttpHeaders() {
        // This is the request's own map rather than a copy, so callers add headers by putting into
        // it.
        return httpHeaders;
    }

    /**
     * SOA requests carry the common "head" in their body; others are sent as given.
     */
    public boolean isUseCommonHead() {
        return isSOA || SOAHTTPUtil.isSOAUrl(SOAHTTPUtil.generateUrl(url, true));
    }

    public List<Map<String, String>> getSoaExtensions() {
        // This returns the live list, so callers add extensions in place.
        return soaExtensions;
    }

    public String getUrl() {
        return url;
    }

    public HTTPMethod getMethod() {
        return method;
    }

    public CTHTTPRequest<T> url(String url) {
        this.url = url;
        return this;
    }

    public CTHTTPRequest<T> timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public CTHTTPRequest<T> setBadNetworkConfig(BadNetworkConfig badNetworkConfig) {
        this.badNetworkConfig = badNetworkConfig;
        return this;
    }
}
