/*
 * Starts a liveness check requested by page JavaScript and reports the outcome by loading a
 * javascript: URL that calls the page's named callback with a JSON result. startLiveNess logs the
 * raw params and requests permissions. handleData then fills in defaults and either replies at
 * once with a denial code or passes the request to the Bus "liveness/start" call. That reply is
 * mapped to a returnCode, and on "2000" face data is fetched reflectively from a class and method
 * named in the reply.
 */
package com.ctrip.ct.model.hybird

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ctrip.ct.config.CorpEngine
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.permission.IPermissionCallBack
import com.ctrip.ct.permission.PermissionUtil
import com.ctrip.ct.util.DeviceUtils
import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject

class H5FacePlugin(val webView: WebView) {
    @JavascriptInterface
    fun startLiveNess(paramString: String) {
        CtripActionLogUtil.logDevTrace("o_live_ness_params", paramString)
        // A null parse result becomes an empty object, which later makes handleData return early
        // because there is no callback.
        val obj: JSONObject = JSON.parseObject(paramString) ?: JSONObject()
        PermissionUtil.requestPermissions(65, 66,
            object : IPermissionCallBack {
                override fun onPermissionsGranted(
                    isGranted: Boolean,
                    deniedPermissions: List<String>?
                ) {
                    handleData(obj, isGranted)
                }
            })
    }

    private fun handleData(params: JSONObject, permissionGranted: Boolean) {
        val callback = params.getString("callback") ?: ""
        // Without a callback name there is no function to reply to, so nothing is sent, not even
        // the denial.
        if (callback.isBlank()) {
            return
        }
        var token = params.getString("token") ?: ""
        var step = params.getString("step") ?: "1"
        if (token.isBlank()) {
            // An absent or blank token is replaced by one built from the device UUID, so every
            // reply carries a token.
            token = "corp_" + DeviceUtils.getUUID()
        }
        if (step.isBlank()) {
            step = "1"
        }
        val data = JSONObject()
        data["token"] = token
        data["step"] = step
        data["skipVerify"] = "1"
        if (permissionGranted) {
            jumpToFaceOCR(data, callback)
        } else {
            val returnData = JSONObject()
            returnData["token"] = token
            returnData["returnCode"] = "-9997"
            returnData["returnMessage"] = "Permission Denied"
            CtripActionLogUtil.logDevTrace("o_live_ness_result", returnData)
            webView.loadUrl("javascript:$callback(" + returnData.toJSONString() + ")")
        }
    }

    private fun jumpToFaceOCR(faceRequest: JSONObject, callback: String) {
        val token = faceRequest["token"]
        Bus.asyncCallData(CorpEngine.currentWebActivity(), "liveness/start",
            BusObject.AsyncCallResultListener { eventId, result ->
                var returnCode: String
                var returnMessage = ""
                var faceData = ""
                // A first element that is not a String yields returnCode -9998 with empty message
                // and face data.
                if (result[0] is String) {
                    val response = result[0] as String
                    var objResponse = JSON.parseObject(response)
                    if (objResponse == null) {
                        objResponse = JSONObject()
                    }
                    returnCode = objResponse.getString("returnCode") ?: ""
                    returnMessage = objResponse.getString("returnMessage") ?: ""
                    if ("2000" == returnCode) {
                        val data = objResponse.getJSONObject("data") ?: JSONObject()
                        val faceDataClazz = data.getString("faceDataClazz") ?: ""
                        // faceDataClazz is split on "_" into a class name and a method name, so
                        // "a.B_getData" calls B.getInstance().getData(token). A missing part or
                        // any reflection failure sets returnCode to -9999.
                        val strs = faceDataClazz.split("_").toTypedArray()
                        try {
                            val clazz = Class.forName(strs[0])
                            val dataSource = clazz.getDeclaredMethod("getInstance").invoke(null)
                            val method = clazz.getDeclaredMethod(strs[1], String::class.java)
                            method.isAccessible = true
                            faceData = method.invoke(dataSource, token) as String
                        } catch (e: Exception) {
                            returnCode = "-9999"
                        }
                    }
                } else {
                    returnCode = "-9998"
                }
                val returnData = JSONObject()
                returnData["token"] = token
                returnData["returnCode"] = returnCode
                returnData["returnMessage"] = returnMessage
                CtripActionLogUtil.logDevTrace("o_live_ness_result", returnData)
                // faceData is added after the trace is logged, so the log holds only the token,
                // code and message.
                returnData["faceData"] = faceData
                webView.loadUrl("javascript:$callback(" + returnData.toJSONString() + ")")
            }, faceRequest.toJSONString())
    }
}
