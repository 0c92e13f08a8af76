/*
 * Reports pay errors and monitor events by writing them to the Android log at warning level.
 * buildPayMonitorErrorModel assembles the JSON that sendMonitorErrorLogService then prints.
 */
package ctrip.android.pay.foundation.server

import android.util.Log
import ctrip.android.pay.foundation.server.model.PayMonitorError
import org.json.JSONObject

/** The pay SDK's error logs and monitor reports; kept in the local log. */
object PayFoundationSOTPClient {
    /**
     * Only logs the fields under the tag PayWriteLog; null values print as "null".
     */
    @JvmStatic
    fun sendWriteLogRequset(payToken: String?, module: String?, errorType: String?, errorMessage: String?, extra: String?) {
        Log.w("PayWriteLog", "payToken=$payToken module=$module type=$errorType message=$errorMessage extra=$extra")
    }

    /**
     * Stores the enum constant's name (PAY_NO_PAYMENT_WAYS) as "error" and its text ("no payment
     * ways") as "errorDesc", so the same case appears in two forms; a null clientId becomes "".
     */
    @JvmStatic
    fun buildPayMonitorErrorModel(businessType: Int, merchantId: String, requestId: String, orderId: String, error: PayMonitorError,
                                  errorCode: String, errorMessage: String, clientId: String?, extra: String, platform: Int): JSONObject =
        JSONObject().apply {
            put("businessType", businessType)
            put("merchantId", merchantId)
            put("requestId", requestId)
            put("orderId", orderId)
            put("error", error.name)
            put("errorDesc", error.errorMessage)
            put("errorCode", errorCode)
            put("errorMessage", errorMessage)
            put("clientId", clientId ?: "")
            put("extra", extra)
            put("platform", platform)
        }

    @JvmStatic
    fun sendMonitorErrorLogService(model: JSONObject) {
        Log.w("PayMonitor", model.toString())
    }
}
