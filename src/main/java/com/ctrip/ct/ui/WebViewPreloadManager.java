package com.ctrip.ct.ui;

import android.content.MutableContextWrapper;
import android.text.TextUtils;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.corpfoundation.listener.WVLoadResultListener;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.ui.widget.CorpWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Web views loading a page before it is shown (the first home tab), handed over by URL. */
public class WebViewPreloadManager {
    private static final WebViewPreloadManager INSTANCE = new WebViewPreloadManager();
    private final Map<String, CorpWebView> preloaded = new ConcurrentHashMap<>();

    public static WebViewPreloadManager getInstance() {
        return INSTANCE;
    }

    public CorpWebView getWebView(String url) {
        return TextUtils.isEmpty(url) ? null : preloaded.get(url);
    }

    public void removePreload(String url) {
        if (!TextUtils.isEmpty(url)) {
            preloaded.remove(url);
        }
    }

    /** Starts loading url in a web view of its own (on the main thread); the listener hears how it went. */
    public void generatePreloadWebView(WVLoadResultListener listener, String url) {
        if (TextUtils.isEmpty(url) || preloaded.containsKey(url)) {
            return;
        }
        ThreadUtils.runOnUIThread(() -> {
            if (preloaded.containsKey(url)) {
                return;
            }
            CorpWebView webView = new CorpWebView(new MutableContextWrapper(CorpContextHolder.getContext()));
            webView.setPreload(true);
            webView.setLoadResultListener(listener);
            preloaded.put(url, webView);
            webView.loadUrl(url);
        });
    }
}
