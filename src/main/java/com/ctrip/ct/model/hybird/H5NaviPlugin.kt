/*
 * Bridges a page's JavaScript in the WebView to native navigation, tab bar, status bar and
 * ride-approval features through methods marked with JavascriptInterface. Most methods log a
 * trace, parse the page's JSON string and then do one of four things: pass the data to
 * NaviPluginHelper or InitFrameHelper, post an EventBus event, act on the web view that CorpEngine
 * reports as current, or unwind the ActivityStack. Bridge calls arrive off the UI thread, so view
 * work is posted through ThreadUtils.runOnUIThread. pageCheckInfo stores UIWatch options for the
 * current activity, and pageEnter reads them back when the page sends none. The two status bar
 * getters share a cached pixel height in CorpConfig.
 */
package com.ctrip.ct.model.hybird

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.ctrip.apm.uiwatch.CTUIWatch
import com.ctrip.apm.uiwatch.WebviewWatchExecutor
import com.ctrip.ct.config.CorpEngine
import com.ctrip.ct.corpfoundation.base.ActivityStack
import com.ctrip.ct.corpfoundation.base.CorpContextHolder
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.utils.JsonUtils
import com.ctrip.ct.corpfoundation.utils.ThreadUtils
import com.ctrip.ct.leoma.model.InitFrame
import com.ctrip.ct.leoma.model.WebViewLoadResultBean
import com.ctrip.ct.model.event.AddHomeTabTipEvent
import com.ctrip.ct.model.event.ModifyDestinationEvent
import com.ctrip.ct.model.event.NotifyLoadResultEvent
import com.ctrip.ct.model.event.RemoveHomeTabTipEvent
import com.ctrip.ct.model.handler.InitFrameHelper
import com.ctrip.ct.model.helper.NaviPluginHelper
import com.ctrip.ct.ride.CarServiceActivity
import com.ctrip.ct.ride.model.ModifyDestination
import com.ctrip.ct.ride.view.RideModifyDestinationDialog
import com.ctrip.ct.ui.activity.HomeActivity
import com.ctrip.ct.ui.activity.WebViewActivity
import com.ctrip.ct.util.AppUtils
import com.ctrip.ct.util.CorpUBTLogUtil
import com.ctrip.ct.util.checkNullOrEmpty
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.common.CorpConfig
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * The WebView is used only by goBack and openSystemBrowser. If it is null, those two methods do
 * nothing, and the other methods work through CorpEngine instead.
 */
class H5NaviPlugin(private var webView: WebView?) {

    @JavascriptInterface
    fun displayHomePage(json: String?) {

    }

    /**
     * 控制是否展示/隐藏 导航标签
     */
    @JavascriptInterface
    fun displayTabbar(json: String?) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_displayTabbar", json)
        NaviPluginHelper.displayTabBar(json)
    }

    /**
     * 控制是否为导航标签中指定的item添加小红点
     */
    @JavascriptInterface
    fun displayRedDot(json: String?) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_displayRedDot", json)
        NaviPluginHelper.displayRedDot(json)
    }

    @JavascriptInterface
    fun removeRedDot(json: String?) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_removeRedDot", json)
        NaviPluginHelper.removeRedDot(json)
    }

    /**
     * 控制页面是否展示自定义导航栏
     * @param json    {"isDisplay":true,"title":""}
     */
    @JavascriptInterface
    fun displayNavibar(json: String?) {
        CorpUBTLogUtil.logDevTrace("o_interface_navi_display", json)
        // Returns early when checkNullOrEmpty yields null. The json!! below relies on this check
        // having already excluded null input.
        json.checkNullOrEmpty() ?: return

        val instance = CorpEngine.getInstance()
        val webFragmentListener = instance.currentWebView()
        // With no current web view, the call is dropped without any log beyond the trace above.
        if (webFragmentListener != null) {
            try {
                val jsonObject = JSONObject(json!!)
                // Acts only when the key is present, so {"title":"A"} leaves the bar unchanged.
                // {"isDisplay":true} shows it with an empty title, because optString returns ""
                // for a missing key.
                if (jsonObject.has("isDisplay")) {
                    val isDisplay = jsonObject.optBoolean("isDisplay")
                    val naviTitle = jsonObject.optString("title")
                    // The change is posted to the UI thread because bridge methods run on a
                    // background thread.
                    ThreadUtils.runOnUIThread(Runnable {
                        webFragmentListener.isDisplayNavigationBar(isDisplay, naviTitle)
                    })
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 用于传递当前页面的标题
     *
     * @param json 格式：{title:string}
     */
    @JavascriptInterface
    fun naviTitle(json: String?) {
        CorpUBTLogUtil.logDevTrace("o_interface_navi_title", json)
        // Only null is rejected here. An empty string reaches JSONObject, which throws
        // JSONException, and the catch below absorbs it.
        json ?: return

        val instance = CorpEngine.getInstance()
        val webFragmentListener = instance.currentWebView()
        if (webFragmentListener != null) {
            try {
                val jsonObject = JSONObject(json)
                // A missing "title" key yields an empty string, and that empty string is passed on
                // as the title.
                val naviTitle = jsonObject.optString("title")
                webFragmentListener.updateNaviTitle(naviTitle)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    @JavascriptInterface
    fun initFrame(json: String?) {
        try {
            // The raw string passes through JsonUtils.toJson before being read as InitFrame. Any
            // exception from parsing or from resolveDetail is printed and swallowed.
            val data: InitFrame = JsonUtils.fromJson(JsonUtils.toJson(json), InitFrame::class.java)
            InitFrameHelper.resolveDetail(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun registerPages(json: String?) {
    }

    @JavascriptInterface
    fun pageBeforeEnter(json: String?) {

    }

    /**
     * 在当前页面执行UIWatch脚本
     */
    @JavascriptInterface
    fun pageEnter(json: String?) {
        // Unlike the other traces, this one records no payload.
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_pageEnter", null)
        try {
            val instance = CorpEngine.getInstance()
            val webFragmentListener = instance.currentWebView()
            if (webFragmentListener != null) {
                // The whole body runs on the UI thread, because it looks up the current activity
                // and runs script in the web view.
                ThreadUtils.runOnUIThread(Runnable {
                    var pageOptionsObject: JSONObject? = null
                    // Options sent by the page take priority. If they are empty or not valid JSON,
                    // the options stored earlier by pageCheckInfo for the current activity are
                    // used.
                    if (!json.isNullOrEmpty()) {
                        try {
                            pageOptionsObject = JSONObject(json)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                    if (pageOptionsObject == null) {
                        CorpEngine.currentActivity()?.apply {
                            pageOptionsObject = CTUIWatch.getInstance().getH5Options(this)
                        }
                    }

                    // When neither source gives options, the UIWatch script is built with an empty
                    // string.
                    val pageOptions = pageOptionsObject?.toString() ?: ""
                    // Wraps the script in a function that runs at once, with start and end console
                    // markers, and logs the script's return value.
                    webFragmentListener.executeJS("javascript:(function() {console.log(\"start\");" + WebviewWatchExecutor.instance().getUiwatchJS(pageOptions) + "console.log(\"end\");})()", { LogUtil.e("CTUIWatch pageEnter:$it") })
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * H5通知native加载结果
     *
     */
    @JavascriptInterface
    fun notifyLoadTime(json: String?) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_notifyLoadTime", json)
        json.checkNullOrEmpty() ?: return

        // An event is posted only when a bean is produced and its url is non-empty. Other input is
        // dropped.
        val loadResultBean = JsonUtils.fromJson(JsonUtils.toJson(json), WebViewLoadResultBean::class.java)
        if (loadResultBean != null && !TextUtils.isEmpty(loadResultBean.url)) {
            EventBus.getDefault().post(NotifyLoadResultEvent(loadResultBean.isSuccess, loadResultBean.url))
        }
    }

    /**
     * 配置UIWATCH参数
     */
    @JavascriptInterface
    fun pageCheckInfo(json: String?) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_pageCheckInfo", json)
        json.checkNullOrEmpty() ?: return

        try {
            // Passes the current activity along with the options, so that pageEnter can later
            // fetch them with getH5Options.
            CTUIWatch.getInstance().setH5Options(CorpEngine.currentActivity(), JSONObject(json!!))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun logout(json: String?) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_logout", json)
        // This method has no catch block. Malformed JSON, or a missing "url" (getString throws),
        // raises JSONException out to the bridge call.
        if (json == null) return

        val jsonObject = JSONObject(json)
        val url = jsonObject.getString("url")
        NaviPluginHelper.logoutCRN(url)
    }

    /**
     * 切换底部Tab
     */
    @JavascriptInterface
    fun switchTabbar(json: String?) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_switchTabBar", json)
        json.checkNullOrEmpty() ?: return
        // The !! relies on the checkNullOrEmpty return above.
        NaviPluginHelper.switchTabBar(json!!)
    }

    /**
     * 添加TAB提示
     */
    @JavascriptInterface
    fun addTabTip(json: String?) {
        if (StringUtil.emptyOrNull(json))
            return
        try {
            // Fastjson maps the page's fields straight onto the event class. Parse errors are
            // printed and no event is posted.
            val addHomeTabTipEvent = JSON.parseObject(json, AddHomeTabTipEvent::class.java)
            EventBus.getDefault().post(addHomeTabTipEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return
    }

    /**
     * 移除TAB提示
     */
    @JavascriptInterface
    fun removeTabTip(json: String?) {
        if (StringUtil.emptyOrNull(json))
            return
        try {
            // Mirrors addTabTip, but with the remove event type.
            val removeTabTip = JSON.parseObject(json, RemoveHomeTabTipEvent::class.java)
            EventBus.getDefault().post(removeTabTip)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return
    }

    /**
     * 回退H5上一个页面或者关闭H5容器
     */
    @JavascriptInterface
    fun goBack(json: String?) {
        // WebView history calls must run on the UI thread, so the whole step is posted there.
        ThreadUtils.runOnUIThread(Runnable {
            try {
                webView?.apply {
                    // Web history is tried first. With no history, a WebViewActivity gets
                    // popBackOrFinish and any other activity is finished.
                    if (canGoBack()) {
                        goBack()
                    } else {
                        val currentActivity = CorpEngine.currentActivity()
                        if (currentActivity is WebViewActivity) {
                            currentActivity.popBackOrFinish()
                        } else currentActivity.finish()
                    }
                    CtripActionLogUtil.logDevTrace("o_corp_common_interface_go_back", mutableMapOf("url" to url))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 调整行程
     */
    @JavascriptInterface
    fun modifyDestination(json: String?) {
        try {
            // Posts the new destination first. It then pops the stack back to CarServiceActivity
            // if one exists, or otherwise to HomeActivity.
            val modifyDestination = JSON.parseObject(json, ModifyDestination::class.java)
            EventBus.getDefault().post(ModifyDestinationEvent(modifyDestination))
            if (ActivityStack.Instance().exist4Class(CarServiceActivity::class.java))
                ActivityStack.Instance().popAllUntilTheOneClass(CarServiceActivity::class.java)
            else
                ActivityStack.Instance().popAllUntilTheOneClass(HomeActivity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return
    }

    /**
     * 系统浏览器打开指定页面
     */
    @JavascriptInterface
    fun openSystemBrowser(json: String?) {
        CtripActionLogUtil.logDevTrace("o_corp_native_open_system_browser", json)
        try {
            val jsonObject = JSONObject(json)
            val urlStr = jsonObject.optString("url")
            val uri = Uri.parse(urlStr)
            val scheme = uri.scheme
            // Only http and https, in any letter case, are opened. A URL with no scheme, such as
            // "example.com", has a null scheme and returns here, as do file: and other schemes.
            if (!"http".equals(scheme, true) && !"https".equals(scheme, true)) return
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The BROWSABLE category limits the chooser to apps that accept links from a browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Uses the WebView's context, so nothing starts when webView is null.
            webView?.context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * scheme为app-settings:时打开应用详情设置页
     */
    @JavascriptInterface
    fun openScheme(json: String?) {
        CtripActionLogUtil.logDevTrace("o_corp_common_interface_open_scheme", json)
        try {
            val jsonObject = JSONObject(json)
            val scheme = jsonObject.optString("scheme")
            // Requires an exact string match. Any other scheme value is ignored.
            if ("app-settings:" == scheme) {
                val intent = Intent()
                // NEW_TASK lets startActivity work when the holder's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The settings screen is chosen by a "package:" URI that carries this app's
                // package name.
                intent.data = Uri.fromParts("package",CorpContextHolder.getContext().packageName, null)
                CorpContextHolder.getContext().startActivity(intent)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * 通知native获取即往或等待审批信息
     */
    @JavascriptInterface
    fun transmitApproveInfo(orderNumber: String?): String {
        // The result is returned to JavaScript as a JSON string, built from whatever approval info
        // the dialog class currently holds.
        val singleApprovalInfo = RideModifyDestinationDialog.getSingleApprovalInfo()
        val jsonObject = com.alibaba.fastjson.JSONObject()
        jsonObject.put("singleApprovalInfo", singleApprovalInfo)

        if (singleApprovalInfo != null)
            CtripActionLogUtil.logDevTrace("c_corp_native_car_get_approvalInfo_suc", mutableMapOf("info" to singleApprovalInfo))
        else
            CtripActionLogUtil.logDevTrace("c_corp_native_car_get_approvalInfo_fail")
        return jsonObject.toJSONString()
    }

    /**
     * H5接收审批完成数据
     */
    @JavascriptInterface
    fun submitApproveInfo(json: String) {
        try {
            val jsonObject = JSON.parseObject(json)
            val isCancel = jsonObject.getBoolean("isCancel")
            // The stack is unwound before the dialog is told the result. The dialog call is posted
            // to the UI thread and is skipped when no dialog instance exists.
            val singleApprovalSubmitInfo = jsonObject.getJSONObject("singleApprovalSubmitInfo")
            if (ActivityStack.Instance().exist4Class(CarServiceActivity::class.java))
                ActivityStack.Instance().popAllUntilTheOneClass(CarServiceActivity::class.java)
            else
                ActivityStack.Instance().popAllUntilTheOneClass(HomeActivity::class.java)
            ThreadUtils.runOnUIThread(Runnable { RideModifyDestinationDialog.getDialogInstance()?.submitApprovalInfo(isCancel, singleApprovalSubmitInfo) })
            CtripActionLogUtil.logDevTrace("c_corp_native_car_confirm_approvalInfo", mutableMapOf("submitInfo" to json))
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in parsing or unwinding is recorded with a separate error trace.
            CtripActionLogUtil.logDevTrace("o_corp_native_car_confirm_approvalInfo_error")
        }
    }

    /**
     * 获取状态栏高度
     */
    @JavascriptInterface
    fun getStatusBarHeight(): Int {
        // A value of 0 means the height has not been measured yet. Measuring happens once, unless
        // the measurement itself returns 0.
        if (CorpConfig.statusBarHeight == 0)
            CorpConfig.statusBarHeight = CtripStatusBarUtil.getStatusBarHeight(CorpConfig.appContext)

        val density = CorpConfig.appContext.resources.displayMetrics.density
        // Converts pixels to dp, rounding half up. For example, 73px at density 3.0 gives 24.33 +
        // 0.5, which truncates to 24, and 74px gives 25.17, which truncates to 25.
        val result = (CorpConfig.statusBarHeight / density + 0.5f).toInt()
        val json = JSONObject()
        // This JSON object is used only for the trace. The caller receives the plain integer.
        try {
            json.put("density", density)
            json.put("statusBarHeight", result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        CtripActionLogUtil.logDevTrace("o_corp_getStatusBarHeight", json)
        return result
    }

    /**
     * 支持沉浸式状态栏（全透明状态栏）
     */
    @JavascriptInterface
    fun isSupportImmersive(): Boolean {
        // Evaluated for whichever activity CorpEngine reports as current at call time.
        val supportImmersive = AppUtils.isSupportImmersive(CorpEngine.currentActivity())
        val json = JSONObject()
        try {
            json.put("supportImmersive", supportImmersive)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        CtripActionLogUtil.logDevTrace("o_corp_isSupportImmersive", json)
        return supportImmersive
    }

    /**
     * 设置状态栏为沉浸式（全透明状态栏）
     */
    @JavascriptInterface
    fun switchImmersiveStatusBar(json: String) {
        CtripActionLogUtil.logDevTrace("o_corp_switch_immersive", json)
        try {
            val jsonObject = JSONObject(json)
            // optBoolean defaults to false, so a payload without the key turns immersive mode off.
            val supportImmersive = jsonObject.optBoolean("supportImmersive")
            val currentActivity = CorpEngine.currentActivity()
            // Only a WebViewActivity can switch its status bar. Other activities ignore the
            // request.
            if (currentActivity is WebViewActivity) {
                ThreadUtils.runOnUIThread(Runnable { currentActivity.switchImmersiveStatusBar(supportImmersive) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取状态栏高度 返回值里会比 getStatusBarHeight 多一个 dp 和一个是否支持沉浸式的信息
     */
    @JavascriptInterface
    fun getImmersiveStatusBarInfo(): String {
        // Shares the cached pixel height with getStatusBarHeight, including the same lazy
        // measurement.
        if (CorpConfig.statusBarHeight == 0)
            CorpConfig.statusBarHeight = CtripStatusBarUtil.getStatusBarHeight(CorpConfig.appContext)

        val density = CorpConfig.appContext.resources.displayMetrics.density
        val result = (CorpConfig.statusBarHeight / density + 0.5f).toInt()
        val supportImmersive = AppUtils.isSupportImmersive(CorpEngine.currentActivity())
        val json = JSONObject()
        try {
            // Returns the raw pixel height as "height" and the rounded dp value as
            // "heightByDensity". At 74px and density 3.0, these are 74 and 25.
            json.put("height", CorpConfig.statusBarHeight)
            json.put("heightByDensity", result)
            json.put("density", density)
            json.put("supportImmersive", supportImmersive)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        CtripActionLogUtil.logDevTrace("o_corp_getImmersiveStatusBarInfo", json)
        return json.toString()
    }
}
