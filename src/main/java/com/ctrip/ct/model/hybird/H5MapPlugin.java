package com.ctrip.ct.model.hybird;

import com.ctrip.ct.ui.widget.CorpWebView;

/** The page's "H5MapPlugin" bridge object, bound to its web view. */
public class H5MapPlugin {
    private final CorpWebView webView;

    public H5MapPlugin(CorpWebView webView) {
        this.webView = webView;
    }

}
