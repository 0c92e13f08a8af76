/*
 * Takes calls from page JavaScript that carry UBT log data and DOM scan results, and records a
 * page id for the loaded URL in H5PageIdManager. An id read from the DOM is stored as DOM_LABEL
 * and wins. trackUBTJSLog records its NATIVE_UBT id only when the cached entry is missing, has an
 * empty id or came from another source. Both paths keep only ids that pass isPageValidate.
 */
package com.ctrip.ct.model.hybird

import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.launch.BootPermissionManager
import com.ctrip.ct.leoma.WebViewOperationDelegate
import com.ctrip.ct.util.H5PageIdManager
import java.util.regex.Pattern

/**
 * H5 业务调用插件 ，H5 Bridge 可能会调用 jsInterface 回调以及直接调用 js 执行 window.callback 方法
 * 试用场景，与 H5 业务相关的接口实现，并且 H5 业务方主动调用的节奏
 *
 */

class H5BusinessPlugin(webview: WebViewOperationDelegate) {
    var webview: WebViewOperationDelegate = webview

    /**
     * 处理 trackUBTJSLog 协议，此函数会在 H5 逻辑中被调用，不要删除
     */
    @JavascriptInterface
    fun trackUBTJSLog(paramString: String?) {
        if (!BootPermissionManager.isBootPermissionGranted) {
            return
        }
        if (paramString == null) {
            return
        }

        // Only a non-null result from the log call leads to a page id update, and the first array
        // element of that result is taken as the id.
        val result = CtripActionLogUtil.trackUBTJSLog(paramString)
        if (result != null) {
            webview.updateH5PageId(paramString)
            val pageIdFromCache =
                H5PageIdManager.getPageId(webview.getLoadUrl())
            if (pageIdFromCache == null || TextUtils.isEmpty(pageIdFromCache.pageId) || pageIdFromCache.sourceType != H5PageIdManager.PageIdSource.DOM_LABEL
                    .name
            ) {
                try {
                    // A result that is not a JSONArray, or an empty array, throws here and is
                    // caught, so the cache is left unchanged.
                    val pageId = (result as JSONArray).get(0).toString()
                    if (isPageValidate(pageId)) {
                        H5PageIdManager.recordPageId(
                            webview.getLoadUrl(),
                            pageId,
                            H5PageIdManager.PageIdSource.NATIVE_UBT
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Accepts only all-digit strings other than exactly "0". For example, "10320" and "00" pass,
     * while "0", "" and "12a" fail.
     */
    private fun isPageValidate(pageId: String): Boolean {
        val regex = "\\d+"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(pageId)
        return matcher.matches() && pageId != "0"
    }

    @JavascriptInterface
    fun notifyBlankChecker(paramString: String?) {
        // A null parse result falls back to an empty object, so the getString calls below return
        // null instead of failing.
        var obj: JSONObject? = JSON.parseObject(paramString)
        if (obj == null) {
            obj = JSONObject()
        }
        obj.getString("innerText")
        val pageId = obj.getString("pageId")
        var url = obj.getString("url")
        // When the payload has no url, the id is recorded against the web view's loaded URL.
        if (TextUtils.isEmpty(url)) {
            url = webview.getLoadUrl()
        }
        var isPageValidate = false
        if (!TextUtils.isEmpty(pageId)) {
            isPageValidate = isPageValidate(pageId)
        }
        if (isPageValidate) {
            H5PageIdManager.recordPageId(url, pageId, H5PageIdManager.PageIdSource.DOM_LABEL)
        }
        // The trace is logged whether or not the id was recorded.
        CtripActionLogUtil.logDevTrace(
            "o_corp_native_grep_dom_pageId", mutableMapOf(
                "url" to url,
                "pageId" to pageId,
                "validate" to isPageValidate
            )
        )
    }

}
