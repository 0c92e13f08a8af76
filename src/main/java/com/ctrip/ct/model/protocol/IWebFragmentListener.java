/*
 * Contract for a fragment that hosts one web view. It loads a URL with JSON data, reloads it, goes
 * back, and runs script with a result callback. Callers set and read a site URL, an index and
 * environment strings on it. Callers also set the navigation bar's colour, title and visibility
 * through it, and register a listener for the back key of the bad-network view.
 */
package com.ctrip.ct.model.protocol;

import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;

import com.ctrip.ct.leoma.WebViewOperationDelegate;
import com.google.gson.JsonObject;

/** A fragment that shows one web page (WebViewComponent, HybridFragment). */
public interface IWebFragmentListener {
    /** The back key of the bad-network view. */
    interface OnBadNetWorkBackClickListener {
        void onBackClick();
    }

    Fragment getFragment();

    void initWebView(String url, JsonObject data);

    void reloadWebView();

    String getUrl();

    boolean goBack();

    String getSiteUrl();

    void setSiteUrl(String siteUrl);

    void updateIndex(int index);

    int index();

    WebViewOperationDelegate getWebViewListener();

    void setOnBadNetWorkBackClickListener(OnBadNetWorkBackClickListener listener);

    String getEnvironmentConfig();

    void setEnvironmentConfig(String config);

    String getEnvironmentDetail();

    void setEnvironmentDetail(String detail);

    void setNavigationBarBackgroundColor(int color);

    void executeJS(String js, ValueCallback<String> callback);

    void isDisplayNavigationBar(boolean display, String title);

    void updateNaviTitle(String title);
}
