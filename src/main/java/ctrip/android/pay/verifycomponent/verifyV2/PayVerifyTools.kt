/*
 * Builds the JSON objects that report a verification outcome: failure or cancel, success with a
 * token, and degrade options. Each builder first calls PatchProxy.proxy with the shared
 * changeQuickRedirect and its own method id, returning the proxied JSONObject when isSupported;
 * otherwise it builds the object itself, writing "" or false for null inputs.
 */
package ctrip.android.pay.verifycomponent.verifyV2

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared by all three builders as the redirect they pass to PatchProxy.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
/**
 * @description： 构建验证失败的Result
 *
 * resultCode - 结果码，2:失败/取消
 * resultMessage - 结果信息
 */
fun buildFailedResult(requestID: String?, info: String? = null, resultCode: Int = 2): JSONObject {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(requestID, info, resultCode), null,
                    changeQuickRedirect, true, 32304,
                    arrayOf(String::class.java, String::class.java, Integer.TYPE), JSONObject::class.java)
    if (result.isSupported) {
        return result.result as JSONObject
    }
    // Example: buildFailedResult(null) gives resultCode 2 and requestID ""; org.json's put removes
    // the key for a null value, so resultMessage is left out.
    val sb = JSONObject()
    sb.put("resultCode", resultCode)
    sb.put("resultMessage", info)
    sb.put("requestID", requestID?:"")
    return sb
}

/**
 * @description：构建验证成功的Result
 */
fun buildSucceedResult(requestID: String?, token: String?): JSONObject {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(requestID, token), null,
                    changeQuickRedirect, true, 32306,
                    arrayOf(String::class.java, String::class.java), JSONObject::class.java)
    if (result.isSupported) {
        return result.result as JSONObject
    }
    // Example: buildSucceedResult("r1", null) gives {"token":"","resultCode":1,"requestID":"r1"}.
    val sb = JSONObject()
    sb.put("token", token?:"")
    sb.put("resultCode", 1)
    sb.put("requestID", requestID?:"")
    return sb
}

/**
 *  构建降级信息
 * @param supportDegrade  是否支持降级验证
 * @param degradeVerifyData 降级验证数据
 * @param forgotPasswordUrl 忘记密码url
 * @param isLockPsw 是否锁密码
 */
@Throws(JSONException::class)
fun buildeDegradeVerifyData(supportDegrade: Boolean?, degradeVerifyData: String?, forgotPasswordUrl: String?, isLockPsw: Boolean = false): JSONObject {
    // The type array must match the parameters: the nullable supportDegrade is java.lang.Boolean,
    // while isLockPsw is the primitive Boolean.TYPE.
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(supportDegrade, degradeVerifyData, forgotPasswordUrl, isLockPsw), null,
                    changeQuickRedirect, true, 32302,
                    arrayOf(java.lang.Boolean::class.java, String::class.java, String::class.java, java.lang.Boolean.TYPE), JSONObject::class.java)
    if (result.isSupported) {
        return result.result as JSONObject
    }
    val sb = JSONObject()
    sb.put("supportDegrade", supportDegrade?:false)  // 是否支持降级验证
    sb.put("degradeVerifyData", degradeVerifyData?:"")  // 降级验证数据
    // The forgotPasswordUrl argument is written under the key forgetUrl.
    sb.put("forgetUrl", forgotPasswordUrl?:"")  // 降级忘记密码url
    sb.put("isLockPsw", isLockPsw)  // 是否锁密码
    return sb
}
