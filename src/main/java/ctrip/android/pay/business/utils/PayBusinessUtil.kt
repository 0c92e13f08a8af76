package ctrip.android.pay.business.utils

import android.app.Activity
import android.content.Context
import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject
import ctrip.android.pay.business.verify.ICtripPayVerifyResultCallback
import ctrip.android.pay.foundation.viewmodel.PayOrderCommModel
import ctrip.android.pay.paybase.utils.password.IPayPasswordCallback
import org.json.JSONObject

class PayBusinessUtil {
    companion object {
        /** A paid submit shows the "paid" toast unless a discount guide page follows it. */
        @JvmStatic
        fun isSubmitPayShowSuccessPayDialog(code: Int?, discountCrnUrl: String?, extend: String?): Boolean =
            code == 100000 && discountCrnUrl.isNullOrEmpty()

        /**
         * The Qunar app's own set-password page; it is not part of this app, so the answer is
         * at once "no data" (the caller treats that as failed).
         */
        @JvmStatic
        fun qrnPaySetPassword(context: Context?, params: String?, callback: IPayPasswordCallback?) {
            callback?.callback(null)
        }

        /** Sets the payment password through the verify component (Bus "paymentVerify/setPasswordInfo"). */
        @JvmStatic
        fun setPassword(activity: Activity?, source: String?, passwordToken: String?, ext: String?,
                        callback: ICtripPayVerifyResultCallback?, isFullScreen: Boolean, orderInfo: PayOrderCommModel?) {
            val params = JSONObject().apply {
                put("source", source ?: "")
                put("passwordToken", passwordToken ?: "")
                put("ext", ext ?: "")
                put("isFullScreen", isFullScreen)
                if (orderInfo != null) {
                    put("orderInfo", JSONObject().put("orderId", orderInfo.orderId).put("requestId", orderInfo.requestId)
                        .put("merchantId", orderInfo.merchantId).put("payToken", orderInfo.payToken))
                }
            }
            Bus.asyncCallData(activity, "paymentVerify/setPasswordInfo", BusObject.AsyncCallResultListener { _, results ->
                val data = results.firstOrNull() as? String
                callback?.onVerifyResult(if (data.isNullOrEmpty()) JSONObject() else JSONObject(data))
            }, params.toString())
        }
    }
}
