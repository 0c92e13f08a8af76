/*
 * Runs a 3DS card check: verify reads a "jws" token and an "ext" config from the JSON payload,
 * hands both to TripPayTask.handleThreeDS and receives the outcome string through an
 * ITripPayCallback. With needDefaultHandle false, that raw string goes straight to
 * verifyCallback.onResult. With it true, handleResult parses the string and maps its result code
 * to onSuccess, onFailed, a dialog or a toast. Failures around the hand-off are logged and
 * reported as an empty onResult string, while failures inside handleResult are only logged.
 */
package ctrip.android.pay.verify

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import kotlin.jvm.functions.Function0
import org.json.JSONObject
import trip.pay.sdk.app.ITripPayCallback
import trip.pay.sdk.app.TripPayTask

/**
 * 3DS验密实现类
 */
class ThreeDSVerify(val activity: Activity?, val data: String?, val needDefaultHandle: Boolean = false, val verifyCallback: ThreeDSCallback? = null) : IPayVerify {

    override fun verify(callback: () -> Unit) {
        // If a Robust patch redirect takes over this method, the patched code runs instead and the
        // body below is skipped; the same guard opens each method in this class and its callbacks.
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 31779, arrayOf(Function0::class.java), Void.TYPE).isSupported) {
            return
        }
        try {
            // The raw payload is traced before any check, so the trace also records null or
            // malformed input.
            PayLogUtil.payLogDevTrace("o_pay_3ds_verify", data)
            // A null payload is logged and reported to verifyCallback as an empty result.
            if (data == null) {
                PayLogUtil.payLogDevTrace("o_pay_3ds_verify_error", "params is null")
                verifyCallback?.onResult("")
                return
            }

            // Malformed JSON throws here; like a null payload, it is logged below and reported to
            // verifyCallback as an empty result. Missing "jws" or "ext" become "".
            val parseLicenseJSON = JSONObject(data)
            val jws = parseLicenseJSON.optString("jws", "")
            val config = parseLicenseJSON.optString("ext", "")
            // The activity is passed as given and may be null; the outcome comes back through
            // onResult of this anonymous callback, not as a return value of verify.
            TripPayTask.handleThreeDS(activity, jws, config, object : ITripPayCallback {
                override fun onResult(result: String) {
                    if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 31786, arrayOf(String::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    try {
                        PayLogUtil.payLogDevTrace("o_pay_3ds_verify_result", result)
                        // The two branches exclude each other: with default handling the raw
                        // result never reaches verifyCallback.onResult, and the caller hears only
                        // through onSuccess or onFailed, or not at all.
                        if (needDefaultHandle) {
                            handleResult(result)
                        } else {
                            verifyCallback?.onResult(result)
                        }
                    } catch (e: Exception) {
                        PayLogUtil.payLogDevTrace("o_pay_3ds_verify_result_error", e.toString())
                        verifyCallback?.onResult("")
                    }
                }
            })
        } catch (e: Exception) {
            PayLogUtil.payLogDevTrace("o_pay_3ds_verify_error", e.toString())
            verifyCallback?.onResult("")
        }
    }

    /**
     * Interprets the JSON result by its resultCode. Authorised and Captured count as a real
     * payment (onSuccess(true)) and Processing as pending (onSuccess(false)); every other code
     * ends in a toast of resultMessage unless the Refused dialog path applies. A result without
     * resultCode or resultMessage throws from getString, is caught at the bottom and only logged,
     * so verifyCallback is not called.
     */
    private fun handleResult(result: String) {
        if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 31780, arrayOf(String::class.java), Void.TYPE).isSupported) {
            return
        }
        try {
            val parseLicenseJSON = JSONObject(result)
            val status = parseLicenseJSON.getString("resultCode")  // status, port回调码 ResultCode
            var msg = parseLicenseJSON.getString("resultMessage")  // 错误提示 resultMessage
            var needToast = true
            when (status) {
                "Authorised" -> {
                    verifyCallback?.onSuccess(true)
                    needToast = false
                    //success
                }
                "Captured" -> {
                    verifyCallback?.onSuccess(true)
                    needToast = false
                    //success
                }
                "Processing" -> {
                    verifyCallback?.onSuccess(false)
                    needToast = false
                    //pending
                }
                "UserCancelled" -> {
                    //cancel
                }
                "Refused" -> {
                    // Example: ext {"supportShowDialog":"1","content":"Card
                    // declined","extend":"x"} shows a one-button dialog titled Card declined, and
                    // tapping the button calls onFailed(msg, "x"). With supportShowDialog "0" or
                    // an empty ext, control falls through to the toast. A non-empty ext that is
                    // not valid JSON throws and skips the toast.
                    val ext = parseLicenseJSON.optString("ext", "")
                    if (!ext.isNullOrEmpty()) {
                        val extJson = JSONObject(ext)
                        val supportShowDialog = extJson.optString("supportShowDialog", "")
                        if ("1" == supportShowDialog) {
                            val mainTitle = extJson.optString("content", "")
                            val extend = extJson.optString("extend", "")
                            // onFailed runs only from this button's action; the safe cast passes
                            // null when activity is not a FragmentActivity.
                            AlertUtils.showSingleButtonExcute(activity as? FragmentActivity, mainTitle,
                                    PayResourcesUtil.getString(R.string.pay_yes_i_know), { verifyCallback?.onFailed(msg, extend) })
                            needToast = false
                        }
                    }
                    //fail
                }
                "NetworkError" -> {
                    //fail and errorMsg
                }
                "ParamsError" -> {
                    //fail system error
                }
                else -> {
                    //fail system error
                }
            }
            // Reached by UserCancelled, NetworkError, ParamsError, unknown codes and Refused
            // without a dialog. An empty resultMessage is replaced by the network-unavailable
            // string, so a toast is shown in each of these cases.
            if (needToast) {
                if (msg.isNullOrEmpty()) {
                    msg = PayResourcesUtil.getString(R.string.pay_network_not_available)
                }
                CommonUtil.showToast(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PayLogUtil.payLogDevTrace("o_pay_3ds_verify_result_handle_error", e.toString())
        }
    }

    /**
     * Receives verification outcomes. Each method has an empty default body apart from the patch
     * guard, so an implementer overrides only what its mode uses: onResult for the raw string, or
     * onSuccess and onFailed for default handling.
     */
    interface ThreeDSCallback {
        open fun onResult(result: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(this, result), null, changeQuickRedirect, true, 31783, arrayOf(ThreeDSCallback::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
        }
        /**
         * isRealPay is true for Authorised or Captured and false for Processing.
         */
        fun onSuccess(isRealPay: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>(this, if (isRealPay) 1.toByte() else 0.toByte()), null, changeQuickRedirect, true, 31784, arrayOf(ThreeDSCallback::class.java, Boolean::class.javaPrimitiveType), Void.TYPE).isSupported) {
                return
            }
        }
        open fun onFailed(errorMessage: String?, extend: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(this, errorMessage, extend), null, changeQuickRedirect, true, 31785, arrayOf(ThreeDSCallback::class.java, String::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
        }
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
