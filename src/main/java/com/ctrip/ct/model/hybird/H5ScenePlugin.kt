package com.ctrip.ct.model.hybird

import com.ctrip.ct.leoma.WebViewOperationDelegate

/**
 * The "H5ScenePlugin" JS interface that CorpWebView registers; its methods are the parent's.
 */
class H5ScenePlugin(wv: WebViewOperationDelegate) : H5SceneParentPlugin(wv)
