package com.ctrip.ct.model.hybird;

import com.ctrip.ct.ui.widget.CorpWebView;

/** The page's "H5LocatePlugin" bridge object, bound to its web view. */
public class H5LocatePlugin {
    private final CorpWebView webView;

    public H5LocatePlugin(CorpWebView webView) {
        this.webView = webView;
    }

}
