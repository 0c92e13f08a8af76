/*
 * Chains the face-liveness presenter to a token check. verify starts the liveness flow, checkToken
 * sends a captured token, and each outcome reaches the PayVerifyCallback as one of onSuccess,
 * onFailed or onCancel. A non-empty faceFailTip replaces server and network texts in failures, and
 * faceFailedOrCancel shows it in a one-button alert.
 */
package ctrip.android.pay.verify

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ctrip.payV2.facelive.CommonResponse
import com.ctrip.payV2.facelive.FaceVerify
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.pay.business.risk.verify.face.IPayFaceAuthView
import ctrip.android.pay.business.risk.verify.face.PayFaceAuthPresenter
import ctrip.android.pay.business.viewmodel.LogTraceViewModel
import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.foundation.http.PayNetworkClient
import ctrip.android.pay.foundation.http.PayRequest
import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

/**
 * The face check the payment server asks for at submit: the liveness plugin takes the face, then
 * the payment-security service (31003601) checks its token. Without a face (cancelled) the
 * callback gets onCancel; a refused token onFailed with the server's (or the page's) text.
 */
class PayFaceVerify(
    private val riskVerifyViewModel: PaymentCacheBean.RiskVerifyViewModel?,
    private val activity: FragmentActivity?,
    private val payToken: String?,
    private val dccType: String,
    private val faceFailTip: String,
    private val logTraceViewModel: LogTraceViewModel?
) {

    /**
     * The requestId from the trace model goes to both the presenter and callLiveness2; a null
     * trace model sends null.
     */
    fun verify(callback: FaceVerify.PayVerifyCallback) {
        PayFaceAuthPresenter(logTraceViewModel?.requestId, null, object : IPayFaceAuthView {
            override fun getActivity(): Activity? = activity

            override fun faceAuthSuccess(authToken: String) {
                checkToken(authToken, callback)
            }

            override fun faceAuthFailedOrCancel(isViewClose: Boolean, code: String?) {
                // A numeric code is kept as the response code, and a null or non-numeric one
                // becomes 0; for example "1002" gives 1002 and "x" gives 0. The raw text is passed
                // as the second argument.
                callback.onCancel(CommonResponse(code?.toIntOrNull() ?: 0, code))
            }
        }).callLiveness2(logTraceViewModel?.requestId, null)
    }

    private fun checkToken(token: String, callback: FaceVerify.PayVerifyCallback) {
        val request = PayRequest.Builder()
            .serviceCode("faceVerify")
            .serviceNumCode("31003601")
            .setBodyData(mapOf("payToken" to payToken, "faceToken" to token, "dccType" to dccType,
                "requestId" to logTraceViewModel?.requestId))
            .responseClass(PayHttpBaseAdapterResponse::class.java)
            .build()
        PayNetworkClient.sendRequest(request, object : PayHttpCallback<PayHttpBaseAdapterResponse> {
            override fun onSucceed(t: PayHttpBaseAdapterResponse?) {
                val code = t?.head?.code ?: 0
                if (code == 100000) {
                    // The face token goes back inside the success response along with the head
                    // code and message.
                    callback.onSuccess(CommonResponse(code, t?.head?.message, token))
                } else {
                    // The page tip wins over the server text, but the response still carries the
                    // server's code and message. For example, code 500 with a tip set gives the
                    // tip as the Throwable message.
                    val message = if (faceFailTip.isNotEmpty()) faceFailTip else t?.head?.message
                    callback.onFailed(Throwable(message), CommonResponse(code, t?.head?.message))
                }
            }

            override fun onFailed(error: CTHTTPError<*>?) {
                // There is no server response here, so the second argument is null. With no tip,
                // the Throwable carries the HTTP exception's message, which may be null.
                callback.onFailed(Throwable(if (faceFailTip.isNotEmpty()) faceFailTip else error?.exception?.message), null)
            }
        })
    }

    /** The server refused the face check for good (or it was cancelled): the payer is told. */
    fun faceFailedOrCancel(isCancel: Boolean) {
        // A cancel shows nothing. Only a failure shows the alert, with a default English text when
        // no tip is set.
        if (isCancel) return
        AlertUtils.showSingleButtonExcute(activity, if (faceFailTip.isNotEmpty()) faceFailTip else "Face verification failed", "OK", null)
    }
}
