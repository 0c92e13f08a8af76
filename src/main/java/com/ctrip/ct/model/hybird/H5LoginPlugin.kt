/*
 * Connects H5 pages in a WebView to native SIM quick login and to the home tab bar configuration.
 * Page script calls the @JavascriptInterface methods with a JSON string whose "callback" names a
 * page function, and results come back by running that function through loadUrl with a JSON
 * argument. SIM prefetch results are cached in SimLoginManager (carrier index, masked phone,
 * token). getSimLoginAuth then trades the cached token for a login token through ThirdBindManager.
 * configTabBar fills HomeTabManager from local or server config, then on the UI thread either
 * posts a LoginSuccessEvent or restarts HomeActivity in a new task.
 */
package com.ctrip.ct.model.hybird

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.utils.ThreadUtils
import com.ctrip.ct.model.dto.TabBean
import com.ctrip.ct.model.event.LoginSuccessEvent
import com.ctrip.ct.model.navigator.CorpActivityNavigator
import com.ctrip.ct.model.protocol.RequestHomeTabCallback
import com.ctrip.ct.simlogin.BindThirdType
import com.ctrip.ct.simlogin.ISimLoginResultListener
import com.ctrip.ct.simlogin.SimLoginManager
import com.ctrip.ct.simlogin.SimLoginResultCallback
import com.ctrip.ct.simlogin.SimQuickLogin
import com.ctrip.ct.simlogin.ThirdBindManager
import com.ctrip.ct.ui.activity.BusinessActivity
import com.ctrip.ct.ui.activity.HomeActivity
import com.ctrip.ct.util.HomeTabManager
import ctrip.android.common.LoginConfig
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.NetworkStateUtil
import ctrip.foundation.util.StringUtil
import org.greenrobot.eventbus.EventBus

/**
 * webView is the page that every asynchronous result is sent back to, and each annotated method is
 * reachable from that page's script.
 */
class H5LoginPlugin(private val webView: WebView) {
    /**
     * h5获取sim卡预取号结果，并通过callback回调
     */
    @JavascriptInterface
    fun getSimInfo(paramString: String) {
        // A null parse result becomes an empty object, so a missing callback falls through to the
        // blank check below instead of failing on null.
        val paramObj = JSON.parseObject(paramString) ?: JSONObject()
        val callbackName = paramObj.getString("callback")?:""
        // Without a callback name there is no page function to deliver a result to, so no SIM
        // request is started.
        if (callbackName.isBlank()) {
            return
        }

        SimLoginManager.instance().sendSimLoginAuth( "",object: ISimLoginResultListener {
            override fun onComplete(resultCode: String?, resultMsg: String?, securityPhone: String?, token: String?, extra4: String?, extra5: String?, extra6: String?) {
                val jsonObject = JSONObject()
                // Only 103000 counts as success, and then the fresh carrier index, masked phone
                // and token replace the cached ones. Any other code leaves the cache untouched,
                // and the message is suffixed to say cached values are being returned.
                if ("103000" == resultCode) {
                    jsonObject["resultMsg"] = resultMsg
                    SimLoginManager.instance().setSimCarrierType(NetworkStateUtil.getNetworkProviderIndex())
                    SimLoginManager.instance().setSimPhone(securityPhone)
                    SimLoginManager.instance().setSimToken(token)
                } else {
                    jsonObject["resultMsg"] = "$resultMsg，预取号异常，取缓存结果"
                }

                // These three fields are always read back from the cache, so after a failed
                // prefetch the page still receives whatever the manager held from an earlier
                // success.
                jsonObject["maskPhone"] = SimLoginManager.instance().getSimPhone()
                jsonObject["simToken"] = SimLoginManager.instance().getSimToken()
                jsonObject["carrierType"] = SimLoginManager.instance().getSimCarrierType()
                jsonObject["resultCode"] = resultCode
                webView.loadUrl("javascript:$callbackName(${jsonObject.toJSONString()})")
                // 日志中不记录token
                val logObject = JSONObject(LinkedHashMap<String, Any?>(jsonObject))
                logObject.remove("simToken")
                CtripActionLogUtil.logDevTrace("o_corp_interface_getSimInfo_result", logObject)
            }
        } )

    }

    @JavascriptInterface
    fun getSimLoginAuth(paramString: String){
        // Runs the same SIM prefetch as getSimInfo, then exchanges the cached token on the server
        // and passes the exchanged token to the page callback.
        val paramObj = JSON.parseObject(paramString) ?: JSONObject()
        val callbackName = paramObj.getString("callback")?:""

        if (callbackName.isBlank()) {
            return
        }

        val eventParams = mutableMapOf(Pair("data", paramString))
        CtripActionLogUtil.logDevTrace("o_corp_getSimLoginAuth_result",paramString)

        try {
            SimLoginManager.instance().sendSimLoginAuth( "",object: ISimLoginResultListener {
                override fun onComplete(resultCode: String?, resultMsg: String?, securityPhone: String?, token: String?, extra4: String?, extra5: String?, extra6: String?) {
                    val eventParam = mutableMapOf<String, Any>()
                    eventParam.put("resultCode", resultCode ?: "")
                    eventParam.put("securityPhone", securityPhone ?: "")
                    eventParam.put("token", token ?: "")
                    CtripActionLogUtil.logDevTrace("o_corp_getSimLoginAuth_login",paramString)

                    // Records only whether this prefetch returned 103000, and is reported in the
                    // logs. The exchange below runs in either case.
                    var isPrefetchSuccess = true
                    if ("103000" == resultCode) {
                        SimLoginManager.instance().setSimCarrierType(NetworkStateUtil.getNetworkProviderIndex())
                        SimLoginManager.instance().setSimPhone(securityPhone)
                        SimLoginManager.instance().setSimToken(token)
                    }else{
                        isPrefetchSuccess =false
                    }
                    // IMSI is preferred as the device id, and the Android ID is used when the IMSI
                    // is null or empty.
                    var deviceId = DeviceUtil.getTelePhoneIMSI()
                    if (StringUtil.emptyOrNull(deviceId)) {
                        deviceId = DeviceUtil.getAndroidID()
                    }

                    // Sends the cached token rather than the token argument, so after a failed
                    // prefetch the token from an earlier success is exchanged.
                    ThirdBindManager.instance().getTokenBySimLogin(deviceId,
                            SimLoginManager.instance().getSimToken(),
                            BindThirdType.CMCC,
                            SIM_QUICK_LOGIN_THIRD_CONFIG_CODE,
                            SIM_QUICK_LOGIN_GROUP,
                            object: SimLoginResultCallback<SimQuickLogin.SimCardAuthenticateResponse> {
                                // On failure the page gets the fixed code -9999 with a message,
                                // and the log adds the masked phone and prefetch flag but no
                                // token.
                                override fun onFailed() {
                                    val jsonObject = JSONObject()
                                    jsonObject["resultCode"] = "-9999"
                                    jsonObject["resultMsg"] = "转换快旅token服务失败"
                                    webView.loadUrl("javascript:$callbackName(${jsonObject.toJSONString()})")

                                    val eventParams = JSONObject()
                                    eventParams.put("maskPhone", SimLoginManager.instance().getSimPhone())
                                    eventParams.put("resultCode", "-9999")
                                    eventParams.put("resultMsg", "转换快旅token服务失败")
                                    eventParams.put("isPrefetchSuccess",isPrefetchSuccess)
                                    CtripActionLogUtil.logDevTrace("o_corp_interface_getSimLoginAuth_result", eventParams)
                                }

                                // On success the page gets the exchanged token along with the
                                // server's return code and message, while the log copy leaves the
                                // token out.
                                override fun onSuccess(result: SimQuickLogin.SimCardAuthenticateResponse) {
                                    val jsonObject = JSONObject()
                                    jsonObject["token"] = result.token
                                    jsonObject["resultCode"] = result.resultStatus.returnCode
                                    jsonObject["resultMsg"] = result.resultStatus.message
                                    webView.loadUrl("javascript:$callbackName(${jsonObject.toJSONString()})")

                                    val eventParams = JSONObject()
                                    eventParams.put("maskPhone", SimLoginManager.instance().getSimPhone())
                                    eventParams.put("resultCode", result.resultStatus.returnCode)
                                    eventParams.put("resultMsg", result.resultStatus.message)
                                    eventParams.put("isPrefetchSuccess",isPrefetchSuccess)
                                    CtripActionLogUtil.logDevTrace("o_corp_interface_getSimLoginAuth_result", eventParams)
                                }
                            })


                }
            } )
        } catch (e: Exception) {
            // This path only logs the raw parameters and never calls the page callback.
            e.printStackTrace()
            CtripActionLogUtil.logDevTrace("o_corp_getSimLoginAuth_error",paramString)

        }
    }

    @JavascriptInterface
    fun configTabBar(paramString: String){
        try {
            // A null parse result gives an empty configKey, and the lookup and request below still
            // run with it.
            val paramObj = JSON.parseObject(paramString)
            val configKey = paramObj?.getString("configKey")?:""

            CtripActionLogUtil.logDevTrace("o_corp_common_interface_config_tab_bar", paramObj)
            var tabList = HomeTabManager.getLocalStorageTabList( configKey)

            // With no stored tabs, navigation waits until the server config request answers.
            if (tabList == null||tabList.isEmpty()){
                // 拉取服务端tab配置
                HomeTabManager.sendAppBarConfigRequest(configKey,object: RequestHomeTabCallback {
                    override fun requestHomeTabCallback(tabList: List<TabBean>) {
                        ThreadUtils.runOnUIThread(object: Runnable{
                            override fun run() {
                                startHomeActivity()
                            }
                        })
                    }
                })
            }else{
                // With stored tabs, those are applied at once, a refresh request is sent without a
                // callback, and navigation does not wait for it.
                HomeTabManager.refreshTabList(tabList)
                HomeTabManager.sendAppBarConfigRequest(configKey,null)
                ThreadUtils.runOnUIThread(object: Runnable{
                    override fun run() {
                        startHomeActivity()
                    }
                })

            }


        } catch (e: Exception) {
            // Any exception here still leads to the home navigation, so the flow continues even
            // when the config cannot be read.
            e.printStackTrace()
            ThreadUtils.runOnUIThread(object: Runnable{
                override fun run() {
                    startHomeActivity()
                }
            })
        }


    }

    /**
     * Does nothing when there is no current activity. From a BusinessActivity it only posts
     * LoginSuccessEvent and stays on that screen; from any other activity it opens a new
     * HomeActivity.
     */
    private fun startHomeActivity(){
        val currentActivity = CorpActivityNavigator.getInstance().currentActivity()
        if (currentActivity != null){

            if(currentActivity is BusinessActivity){

                val toSelectPurpose = LoginSuccessEvent()
                EventBus.getDefault().post(toSelectPurpose)

            }else{

                // clearPreLoad is called on an existing home screen before a new HomeActivity
                // replaces it.
                if (CorpActivityNavigator.getInstance().getHomeActivity() != null){
                    val homeActivity = CorpActivityNavigator.getInstance().getHomeActivity() as HomeActivity
                    homeActivity.clearPreLoad()
                }

                val openHomeIntent = Intent(currentActivity, HomeActivity::class.java)
                // NEW_TASK together with CLEAR_TASK empties the task, so the new HomeActivity is
                // left as the only activity in it.
                openHomeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // Works only once: the flag is reset before loadingUrl is passed under
                // NAVIGATION_DATA as pushUrl, so later home launches do not carry the URL again.
                if (LoginConfig.needJumpLoadingUrlAfterLogin == true && !TextUtils.isEmpty(LoginConfig.loadingUrl)) {
                    LoginConfig.needJumpLoadingUrlAfterLogin = false
                    val url = LoginConfig.loadingUrl
                    val bundle = Bundle()
                    bundle.putString("pushUrl", url)
                    openHomeIntent.putExtra("NAVIGATION_DATA", bundle)
                }
                currentActivity.startActivity(openHomeIntent)

            }

        }
    }

    /**
     * h5获取底部tab信息
     */
    @JavascriptInterface
    fun getTabBarConfig(): String {
        // Returns the current tab list to the calling script directly as a JSON string, unlike the
        // other methods, which answer through a callback.
        return JSON.toJSONString(HomeTabManager.getTabList())
    }

    companion object {
        /**
         * Both values are passed with every getTokenBySimLogin call, along with
         * BindThirdType.CMCC.
         */
        private const val SIM_QUICK_LOGIN_THIRD_CONFIG_CODE = "CHINAMOBILEANDROIDCORP"
        private const val SIM_QUICK_LOGIN_GROUP = "corp"
    }

}
