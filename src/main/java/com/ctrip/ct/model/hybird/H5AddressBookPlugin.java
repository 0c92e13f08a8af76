package com.ctrip.ct.model.hybird;

import com.ctrip.ct.ui.widget.CorpWebView;

/** The page's "H5AddressBookPlugin" bridge object, bound to its web view. */
public class H5AddressBookPlugin {
    private final CorpWebView webView;

    public H5AddressBookPlugin(CorpWebView webView) {
        this.webView = webView;
    }

}
