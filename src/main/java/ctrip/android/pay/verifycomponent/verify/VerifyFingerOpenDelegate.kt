/*
 * Sends one fingerprint-operation request and reduces its outcome to a boolean for the caller.
 * openFinger passes on token, sourceToken, source, fingerPrintType, sdata, nonce and
 * pwdVerifyToken from the constructor.
 */
package ctrip.android.pay.verifycomponent.verify

import android.content.Context
import ctrip.android.pay.foundation.provider.PayHttpAdapterCallback
import ctrip.android.pay.foundation.viewmodel.PayOrderCommModel
import ctrip.android.pay.verifycomponent.http.PayVerifyHttp
import ctrip.android.pay.verifycomponent.http.model.FingerPrintOperationResponseType

/** Opens fingerprint pay for the user: asks the server (31001504) and stores the key it gives. */
class VerifyFingerOpenDelegate(
    val context: Context?, val requestId: String, val token: String, val sourceToken: String, val ext: String?,
    val source: String?, val scene: String, val protocolTitle: String?, val protocolUrl: String?,
    val fullScreen: Boolean, val fingerPrintType: Int, val sdata: String?, val nonce: String?,
    val pwdVerifyToken: String?, val orderInfo: PayOrderCommModel?
) {
    /**
     * result gets true whenever the call reaches onSucceed, whatever the response holds, and false
     * on onFailed; the content of the answer is not read here.
     */
    fun openFinger(result: (Boolean) -> Unit) {
        PayVerifyHttp.operateFingerPrint(token, sourceToken, source, fingerPrintType, sdata, nonce, pwdVerifyToken, null,
            object : PayHttpAdapterCallback<FingerPrintOperationResponseType> {
                override fun onSucceed(response: FingerPrintOperationResponseType?) = result(true)
                override fun onFailed(message: String?, errorCode: Int?) = result(false)
            })
    }
}
