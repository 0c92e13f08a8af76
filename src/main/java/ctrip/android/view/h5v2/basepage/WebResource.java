/*
 * Holds one preloaded page for a WebView: whether it was server-rendered, its load time, the
 * WebResourceResponse to serve and two URLs. All of these are fixed at construction. Only the
 * SSL-pin flag can change afterwards, through its setter.
 */
package ctrip.android.view.h5v2.basepage;

import android.webkit.WebResourceResponse;

/** A preloaded page (or a host's SSL-pin failure marker) kept by CacheManager until a WebView asks for it. */
public class WebResource {

    private final boolean isSSR;
    private final String loadTime;
    private final WebResourceResponse response;
    private final String resUrl;
    private final String url;
    /**
     * Not set by the constructor, so it stays false until setSslPinVerifyFail(true) is called.
     */
    private boolean sslPinVerifyFail;

    public WebResource(boolean isSSR, String loadTime, WebResourceResponse response, String resUrl, String url) {
        this.isSSR = isSSR;
        this.loadTime = loadTime;
        this.response = response;
        this.resUrl = resUrl;
        this.url = url;
    }

    public boolean isSSR() {
        return isSSR;
    }

    public WebResourceResponse getResponse() {
        return response;
    }

    public String getResUrl() {
        return resUrl;
    }

    public boolean isSslPinVerifyFail() {
        return sslPinVerifyFail;
    }

    public void setSslPinVerifyFail(boolean sslPinVerifyFail) {
        this.sslPinVerifyFail = sslPinVerifyFail;
    }
}
