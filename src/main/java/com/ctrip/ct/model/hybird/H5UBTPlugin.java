package com.ctrip.ct.model.hybird;

import com.ctrip.ct.ui.widget.CorpWebView;

/** The page's "H5UBTPlugin" bridge object, bound to its web view. */
public class H5UBTPlugin {
    private final CorpWebView webView;

    public H5UBTPlugin(CorpWebView webView) {
        this.webView = webView;
    }

}
