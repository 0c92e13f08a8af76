/*
 * Starts a verification from a JSON model and a result callback. startVerify sends the init
 * request with the ids from the model. If the head code is 100000 and the activity is a
 * FragmentActivity, it builds a PayVerifyPageViewModel from the model and the answer and starts
 * the SMS or face method. Results reach the caller only through callback.onVerifyResult, either as
 * the method's own JSON or as a failed result built from requestID and a message.
 */
package ctrip.android.pay.verifycomponent.verifyV2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.verify.ICtripPayVerifyResultCallback
import ctrip.android.pay.foundation.provider.PayHttpAdapterCallback
import ctrip.android.pay.verifycomponent.http.PayVerifyHttp
import ctrip.android.pay.verifycomponent.http.model.InitPwdAuthResponseType
import ctrip.android.pay.verifycomponent.model.PayVerifyPageViewModel
import org.json.JSONObject

/**
 * Pay verification from outside (Bus showPasswordControl): asks the server which way to verify
 * (service 31001503), runs that [VerifyMethod] and hands its result JSON to the caller.
 * authType 1 = SMS code, 2 = face; any other or a failed init ends in the failed result.
 */
class CTPVerifyManager private constructor(private val model: JSONObject, private val callback: ICtripPayVerifyResultCallback) {

    /**
     * activity may be null or a plain Activity; this is only checked when the init answer arrives,
     * and such a case ends in the failed result.
     */
    fun startVerify(activity: Activity?) {
        // optString gives "" when a key is missing, so requestID, sourceToken and source are never
        // null here.
        val requestID = model.optString("requestID")
        PayVerifyHttp.initVerifyData(null, requestID, model.optString("sourceToken"), model.optString("source"),
            model.optInt("authType", 0), null, object : PayHttpAdapterCallback<InitPwdAuthResponseType> {
                override fun onSucceed(response: InitPwdAuthResponseType?) {
                    val fragmentActivity = activity as? FragmentActivity
                    // A success code with an unusable activity still fails; for example, code
                    // 100000 with a non-Fragment activity reports the head's message, which may be
                    // null.
                    if (response?.head?.code != 100000 || fragmentActivity == null) {
                        onFailed(response?.head?.message, response?.head?.code)
                        return
                    }
                    val pageModel = PayVerifyPageViewModel().apply {
                        // Reuses the requestID read at the start, so the results carry the same id
                        // the caller sent.
                        setRequestID(requestID)
                        nonce = response.nonce
                        sourceToken = model.optString("sourceToken")
                        source = model.optString("source")
                        merchantId = model.optString("merchantId")
                        countryCode = response.countryCode
                        // optBoolean gives false when the key is missing.
                        isFullScreen = model.optBoolean("isFullScreen")
                        authInfo = PayVerifyPageViewModel.AuthInfo().apply { phoneNo = response.phoneNo }
                    }
                    val resultCallback = object : VerifyMethod.VerifyCallBack {
                        override fun onResult(result: JSONObject) {
                            // Passes the method's JSON on unchanged.
                            callback.onVerifyResult(result)
                        }
                    }
                    // The method is chosen from the server's authType, not the model's;
                    // verify(false) starts it with isModify false.
                    when (response.authType) {
                        1 -> PaySMSVerify(fragmentActivity, resultCallback, pageModel).verify(false)
                        2 -> PayFaceAuthVerify(fragmentActivity, resultCallback, pageModel).verify(false)
                        else -> onFailed("unsupported verify type ${response.authType}", null)
                    }
                }

                override fun onFailed(message: String?, errorCode: Int?) {
                    // Also reached from onSucceed for a bad head, a missing FragmentActivity or an
                    // unknown type; errorCode is not passed on.
                    callback.onVerifyResult(buildFailedResult(requestID, message))
                }
            })
    }

    companion object {
        /**
         * Each call makes a new manager; no instance is shared.
         */
        @JvmStatic
        fun getInstance(model: JSONObject, callback: ICtripPayVerifyResultCallback) = CTPVerifyManager(model, callback)
    }
}
