package ctrip.android.pay.business.risk.verify.face

import ctrip.android.bus.Bus
import org.json.JSONObject

/**
 * Face check for pay: asks the liveness plugin (Bus "liveness/start") and reads its answer
 * {"resultCode": 1 on success, "token": ...}; no plugin or any other answer is a failure.
 */
class PayFaceAuthPresenter(private val requestId: String?, private val nonce: String?, private val view: IPayFaceAuthView) {

    fun callLiveness2(requestID: String?, nonce: String?) {
        val params = JSONObject().apply {
            put("requestID", requestID ?: requestId ?: "")
            put("nonce", nonce ?: this@PayFaceAuthPresenter.nonce ?: "")
        }
        Bus.asyncCallData(view.getActivity(), "liveness/start", { _, results ->
            onLivenessResult(results.firstOrNull() as? String)
        }, params.toString())
    }

    private fun onLivenessResult(result: String?) {
        val json = try {
            JSONObject(result ?: "")
        } catch (e: Exception) {
            null
        }
        val token = json?.optString("token")
        if (json?.optInt("resultCode") == 1 && !token.isNullOrEmpty()) {
            view.faceAuthSuccess(token)
        } else {
            view.faceAuthFailedOrCancel(json?.optInt("resultCode") == 3, json?.optString("resultCode"))
        }
    }
}
