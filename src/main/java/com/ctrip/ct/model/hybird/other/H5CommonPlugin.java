package com.ctrip.ct.model.hybird.other;

import com.ctrip.ct.leoma.WebViewOperationDelegate;
import com.ctrip.ct.model.hybird.H5CommonParentPlugin;

/**
 * The "H5CommonPlugin" JS interface that CorpWebView registers; its methods are the parent's.
 */
public class H5CommonPlugin extends H5CommonParentPlugin {

    public H5CommonPlugin(WebViewOperationDelegate delegate) {
        super(delegate);
    }
}
