/*
 * Operations the shell and the Leoma handlers perform on a page's web view: loading, running
 * script, back handling, load-time tracking and forwarding lifecycle and activity results.
 */
package com.ctrip.ct.leoma;

import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;

import com.ctrip.ct.corpfoundation.listener.HideWebViewLoadingListener;

/** What the shell and the Leoma handlers do with a page's web view (CorpWebView implements it). */
public interface WebViewOperationDelegate {
    View getWebView();

    void loadUrl(String url);

    /**
     * MessageHandler.finishHandler sends a handler's reply into the page through this, with a null
     * result callback.
     */
    void executeJS(String js, ValueCallback<String> resultCallback);

    void injectLeomaBackup();

    void loadMidPage(String body);

    void setLoadUrl(String url);

    String getLoadUrl();

    String getUrl();

    long getStartLoadTime();

    void setHideLoadingListener(HideWebViewLoadingListener listener);

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setJsBackMethod(String method);

    String getJsBackMethod();

    boolean isTrackLoadTimeEnable();

    void setTrackLoadTimeEnable(boolean trackLoadTimeEnable);

    boolean isDirectConnect();

    void updateH5PageId(String h5PageId);

    void onResume();

    void onPause();

    void onDestroy();
}
