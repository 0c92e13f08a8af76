/*
 * Prefetches a page over HTTP ahead of the web view and hands the result back once.
 * preLoadBasePageHTMLResource arms preloadLatch and sends an async GET with user agent, cookies
 * and extra headers. The success handler wraps the body in a WebResourceResponse (HTML gets hook
 * attributes, the perf script and possibly a bridge script injected) and stores it in a small LRU
 * cache. The failure handler stores an SSL-pin failure marker under the host and logs a metric.
 * getBasePageHTMLResource waits on the latch, then removes and returns the entry by URL or by
 * host, so a preload should be started before the page asks for it.
 */
package ctrip.android.view.h5v2.basepage;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.meituan.robust.ChangeQuickRedirect;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5.view.H5LizardSupport;
import ctrip.android.view.h5v2.HybridConfigV2;
import ctrip.android.view.h5v2.config.H5MobileConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;

import javax.net.ssl.SSLHandshakeException;

public class CacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    //ssr性能打点 hook src href
    public static String perfHookScript = "<script>if(!window.webxPerfData){window.webxPerfData={'url':window.location.href};window.webxPerfData.onload={};window.webxPerfData.onerror={};window.webxHookOnLoad=function(e){var url=e.src||e.href||'';window.webxPerfData.onload[url]=new Date().getTime() + ''};window.webxHookOnError=function(e){var url=e.src||e.href||'';window.webxPerfData.onerror[url]=new Date().getTime() + ''}};</script>";

    /**
     * Shared by every caller and capped at two entries, so a third stored page evicts the least
     * recently used one; reads remove entries, so each fetched page is served at most once.
     */
    private static LruCache<String, WebResource> weakReferenceLruCache = new LruCache<>(2);
    /**
     * Replaced by each preload call and counted down exactly once by whichever callback runs,
     * releasing a thread blocked in getBasePageHTMLResource.
     */
    public CountDownLatch preloadLatch;
    private static final String PRO_COOKIE_DOMAIN = ".travel.example";
    private static final String FAT_COOKIE_DOMAIN = ".travel-test.example";

    private CacheManager() {
    }

    /**
     * Picks which domain's cookies are forwarded on the prefetch request, by production versus
     * other environments.
     */
    private String getCookieDomain() {
        if (Env.isProductEnv()) {
            return PRO_COOKIE_DOMAIN;
        } else {
            return FAT_COOKIE_DOMAIN;
        }
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialisation guarantees it is built once.
     */
    public static class SingletonHolder {
        private static final CacheManager INSTANCE = new CacheManager();
    }

    public static final CacheManager getInstance() {
        return CacheManager.SingletonHolder.INSTANCE;
    }

    /**
     * preloadLatch stays null until the first preload, so this guards callbacks that run before
     * any latch exists.
     */
    private void countDown() {
        if (preloadLatch != null) {
            preloadLatch.countDown();
        }
    }

    public WebResource getBasePageHTMLResource(String url) {
        try {
            // Blocks with no timeout until the latest preload's callback counts down; a caller on
            // the main thread waits for the whole request.
            if (preloadLatch != null) {
                preloadLatch.await();
            }
            if (weakReferenceLruCache != null) {
                WebResource result = weakReferenceLruCache.get(url);
                // Removed whether or not it was found, so a later call for the same URL misses and
                // the page loads normally.
                weakReferenceLruCache.remove(url);
                if (result != null) {
                    return result;
                } else {
                    String host = Uri.parse(url).getHost();
                    if (!TextUtils.isEmpty(host)) {
                        result = weakReferenceLruCache.get(host);
                        weakReferenceLruCache.remove(host);
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }
        } catch (
                InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike getBasePageHTMLResource this neither waits on the latch, removes the entry, nor falls
     * back to the host key.
     */
    public boolean hasHTMLCache(String url) {
        return weakReferenceLruCache != null && weakReferenceLruCache.get(url) != null;
    }

    public void preLoadBasePageHTMLResource(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The "http" prefix also admits "https" URLs; anything else, such as file or custom
        // schemes, is not prefetched.
        if (!url.startsWith("http")) {
            return;
        }
        if (url.endsWith(".apk")) {
            return;
        }
        final Long startTime = System.currentTimeMillis();
        //预设定cookie
        HybridConfigV2.getHybridBusinessConfig().checkToSetCookie();
        // Created before the request is sent so a reader arriving meanwhile blocks until a
        // callback runs.
        preloadLatch = new CountDownLatch(1);
        Map<String, String> headers = new HashMap();
        headers.put("User-Agent", DeviceUtil.getUserAgent());
        headers.put("method", "GET");
        String cookie = CookieManager.getInstance().getCookie(getCookieDomain());
        if (StringUtil.isNotEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }

        // Added after the defaults, so an additional header with the same name replaces User-Agent
        // or Cookie.
        Map<String, String> additionHeaders = HybridConfigV2.getHybridBusinessConfig().getAdditionalHttpHeaders(url);
        if (additionHeaders != null) {
            headers.putAll(additionHeaders);
        }
        CtripHTTPClientV2.getInstance().asyncGet(url, null, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure paramCtripHttpFailure) {
                onResponseFail(paramCtripHttpFailure, url);
            }

            @Override
            public void onResponse(CtripHttpResponse paramCtripHttpResponse) throws IOException {
                onResponeSuccess(paramCtripHttpResponse, url, startTime);
            }
        }, 15000, headers);
    }

    /**
     * 缓存响应：HTML 注入脚本后保存，非 HTML 原样保存
     */
    private void onResponeSuccess(CtripHttpResponse ctripHttpResponse, String url, Long startTime) throws IOException {
        // The finally block releases waiting readers even when reading the body or building the
        // resource throws.
        try {
        if (ctripHttpResponse != null && ctripHttpResponse.getResponse() != null) {
            WebResourceResponse webResourceResponse;
            String htmlContent = "";
            // MIME type is guessed from the URL's extension, for example "index.html" gives
            // "text/html"; a URL without an extension yields null and isHtml then falls back to
            // the content-type header.
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            if (isHtml(ctripHttpResponse, mime)) {
                String content = ctripHttpResponse.getResponse().body().string();
                String modifyContent = invokeResponseContent(content, url);
                htmlContent = modifyContent;
                webResourceResponse = new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(modifyContent.getBytes()));
            } else {
                // Non-HTML bodies are stored byte for byte with the guessed MIME type.
                webResourceResponse = new WebResourceResponse(mime, "utf-8", new ByteArrayInputStream(ctripHttpResponse.getResponse().body().bytes()));
            }

            webResourceResponse.setResponseHeaders(getFilteredHeaders(ctripHttpResponse.getResponse().headers().toMultimap()));
            // htmlContent holds the injected markup only for HTML responses; the SSR pattern comes
            // from remote configuration.
            boolean isSSR = htmlContent.matches(H5MobileConfig.getSSRReg());
            // Load time is stored as elapsed milliseconds in string form, measured from the
            // preload call to the end of body processing.
            WebResource resource = new WebResource(isSSR, String.valueOf(System.currentTimeMillis() - startTime), webResourceResponse,
                    ctripHttpResponse.getResponse().request().url().toString(), url);
            // Clears any entry under the requested URL before storing under the resource's own
            // key, so a stale entry is not left behind.
            weakReferenceLruCache.remove(url);
            weakReferenceLruCache.put(resource.getResUrl(), resource);
        }
        } finally {
            countDown();
        }
    }

    /**
     * Drops cookie-setting and caching headers (case-insensitive) and keeps only headers with
     * exactly one value; a header sent twice, such as two Vary lines, is omitted entirely. On any
     * exception the headers collected so far are returned.
     */
    private HashMap<String, String> getFilteredHeaders(Map<String, List<String>> originHeaders) {
        HashMap<String, String> headers = new HashMap();
        try {
            if (originHeaders != null) {
                for (Map.Entry<String, List<String>> headerEntry : originHeaders.entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(headerEntry.getKey())
                            || "Cache-Control".equalsIgnoreCase(headerEntry.getKey())
                            || "Expires".equalsIgnoreCase(headerEntry.getKey())
                            || "Etag".equalsIgnoreCase(headerEntry.getKey())) {
                        continue;
                    }
                    List<String> values = headerEntry.getValue();
                    if (values != null && 1 == values.size()) {
                        headers.put(headerEntry.getKey(), values.get(0));
                    }
                }
            }
        } catch (Throwable t) {
        }

        return headers;
    }


    private void onResponseFail(CtripHttpFailure ctripHttpFailure, String url) {
        // Released first so a blocked reader wakes promptly on failure.
        countDown();
        if (null != ctripHttpFailure) {
            //SSL 证书验证失败
            if (isWebviewSSLPinOpen()) {
                Throwable throwable = ctripHttpFailure.getException();
                // Only an SSLHandshakeException whose message starts with one of the two pin or
                // certificate prefixes is treated as a pinning failure.
                if (null != throwable && throwable instanceof SSLHandshakeException &&
                        !android.text.TextUtils.isEmpty(throwable.getMessage()) && ((throwable.getMessage().startsWith("Pin verification failed"))
                        || (throwable.getMessage().startsWith("Certificate validation failed for")))) {
                    String host = Uri.parse(url).getHost();
                    // The marker carries no response and is keyed by host, which
                    // getBasePageHTMLResource finds through its host fallback.
                    WebResource resource = new WebResource(true, "0", null,
                            host, host);
                    resource.setSslPinVerifyFail(true);
                    weakReferenceLruCache.remove(host);
                    weakReferenceLruCache.put(resource.getResUrl(), resource);
                }
            }
            // Metric fields record the exception text, request URL, message and stack trace.
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("exception", ctripHttpFailure.getException().toString());
            hashMap.put("url", ctripHttpFailure.getCall().request().url().toString());
            hashMap.put("detailMessage", ctripHttpFailure.getException().getMessage());
            hashMap.put("StackTraceElement", java.util.Arrays.toString(ctripHttpFailure.getException().getStackTrace()));
            UBTLogUtil.logMetric("o_h5v2_cache_error", 0, hashMap);
        }
    }

    private boolean isHtml(CtripHttpResponse ctripHttpResponse, String mimeType) {
        if ("text/html".equals(mimeType)) {
            return true;
        }
        // Matches headers such as "text/html; charset=utf-8" as well as the bare type.
        if (ctripHttpResponse.getResponse().header("content-type") != null && ctripHttpResponse.getResponse().header("content-type").contains("text/html")) {
            return true;
        }
        return false;
    }

    private String invokeResponseContent(String content, String url) {
        //hook script/link 标签的 onload/onerror
        content = content.replaceAll("<script", "<script onload=if(window.webxHookOnLoad){window.webxHookOnLoad(this);}"
                + " onerror=if(window.webxHookOnError){window.webxHookOnError(this);}")
                .replaceAll("<link", "<link onload=if(window.webxHookOnLoad){window.webxHookOnLoad(this);}"
                        + " onerror=if(window.webxHookOnError){window.webxHookOnError(this);}");
        // Inserted after the first exact "<head>" only; a head tag with attributes gets no perf
        // script. Being added after the tag rewrite, its own script tag carries no hook handlers.
        content = content.replaceFirst("<head>", "<head>" + "\n" + perfHookScript);
        // The bridge is injected for URLs StringUtil.isCtripURL accepts, or for any URL in the
        // test environment.
        if (StringUtil.isCtripURL(url) || Env.isTestEnv()) {
            String bridge = H5LizardSupport.getBridgeJsCode();
            bridge = "<head>" + "\n"
                    + "<script type=\"text/javascript\">\n" + bridge + "</script>"
                    + "\n" + "";
            // Replaces the same "<head>", so the bridge script lands before the perf script;
            // quoteReplacement keeps any "$" or "\" in the bridge code literal.
            content = content.replaceFirst("<head>", Matcher.quoteReplacement(bridge));
        }
        return content;
    }

    private boolean isWebviewSSLPinOpen() {
        // Pinning handling is off unless the "SSLPinningConfig" remote config sets
        // android_webview_enable to true.
        CtripMobileConfigManager.CtripMobileConfigModel sslModel = CtripMobileConfigManager.getMobileConfigModelByCategory("SSLPinningConfig");
        return null != sslModel && null != sslModel.configJSON() && sslModel.configJSON().optBoolean("android_webview_enable", false);
    }
}
