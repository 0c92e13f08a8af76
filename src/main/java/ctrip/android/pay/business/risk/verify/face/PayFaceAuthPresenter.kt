package ctrip.android.pay.business.risk.verify.face

import ctrip.android.bus.Bus
import org.json.JSONObject

/**
 * Face check for pay: asks the app's liveness screen (Bus "liveness/start", {token}) with the
 * request id as token and reads its answer {"returnCode": "2000" on success, "data": {"token"}};
 * "-1" is the user's cancel, no screen or any other answer is a failure.
 */
class PayFaceAuthPresenter(private val requestId: String?, private val nonce: String?, private val view: IPayFaceAuthView) {

    fun callLiveness2(requestID: String?, nonce: String?) {
        val params = JSONObject().put("token", requestID ?: requestId ?: "")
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
        val token = json?.optJSONObject("data")?.optString("token")
        if (json?.optString("returnCode") == "2000" && !token.isNullOrEmpty()) {
            view.faceAuthSuccess(token)
        } else {
            view.faceAuthFailedOrCancel(json?.optString("returnCode") == "-1", json?.optString("returnCode"))
        }
    }
}
