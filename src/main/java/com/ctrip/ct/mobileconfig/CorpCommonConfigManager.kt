/*
 * Holds common switches and timing values from the CorpCommonConfig category. They keep their
 * defaults until the callback of updateConfig applies the remote values. Only keys present in the
 * config override a field, and absent keys keep the current value.
 */
package com.ctrip.ct.mobileconfig

import org.json.JSONObject

object CorpCommonConfigManager : MobileConfigHelper() {
    private const val category: String = "CorpCommonConfig"
    @JvmField
    var enableNewLeomaInject = false
    var checkTimeLimit = 15000L
    var textCheckInterval = 500L
    @JvmField
    var enableRecreatedWebView = true
    @JvmStatic
    fun updateConfig() {
        getMobileConfigModelByCategoryWhenReady(category, object : MobileConfigCallback {
            override fun onResult(configInstance: JSONObject) {
                //校验超时，15s
                if (configInstance.has("checkTimeLimit")) {
                    checkTimeLimit = configInstance.optLong("checkTimeLimit")
                    // Values of 1000 ms or less reset to the 15000 ms default, including the 0
                    // that optLong gives for a non-number. For example, 800 becomes 15000 and 3000
                    // stays.
                    if (checkTimeLimit <= 1000) {
                        checkTimeLimit = 15000L
                    }
                }
                //校验频率，500ms
                if (configInstance.has("textCheckInterval")) {
                    textCheckInterval = configInstance.optLong("textCheckInterval")
                    // Anything at or below 10 likewise resets to 500, so 5 becomes 500.
                    if (textCheckInterval <= 10) {
                        textCheckInterval = 500L
                    }
                }
                //每次都重新创建WebView
                if (configInstance.has("enableRecreatedWebView")) {
                    enableRecreatedWebView = configInstance.optBoolean("enableRecreatedWebView")
                }
                if (configInstance.has("enableNewLeomaInject")) {
                    enableNewLeomaInject = configInstance.optBoolean("enableNewLeomaInject")
                }
            }
        })
    }
}
