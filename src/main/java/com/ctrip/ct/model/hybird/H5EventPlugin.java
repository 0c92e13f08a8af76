package com.ctrip.ct.model.hybird;

import com.ctrip.ct.ui.widget.CorpWebView;

/** The page's "H5EventPlugin" bridge object, bound to its web view. */
public class H5EventPlugin {
    private final CorpWebView webView;

    public H5EventPlugin(CorpWebView webView) {
        this.webView = webView;
    }

}
