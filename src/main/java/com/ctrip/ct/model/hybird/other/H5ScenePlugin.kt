package com.ctrip.ct.model.hybird.other

import com.ctrip.ct.leoma.WebViewOperationDelegate
import com.ctrip.ct.model.hybird.H5SceneParentPlugin

/**
 * The "H5ScenePlugin" JS interface that CorpWebView registers; its methods are the parent's.
 */
class H5ScenePlugin(wv: WebViewOperationDelegate) : H5SceneParentPlugin(wv)
