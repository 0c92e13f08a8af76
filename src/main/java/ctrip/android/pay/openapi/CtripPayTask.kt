package ctrip.android.pay.openapi

import android.app.Activity
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.exception.CtripPayException
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayTransaction2

/** The pay SDK's entry for callers: an order (JSON with payToken, orderId, ...) and its callback. */
class CtripPayTask(private val activity: Activity?) {

    /** The ordinary cashier; an order it can't take ends at once as failed (-1). */
    fun ordinaryPay(payOrder: String?, callback: IPayCallback?) {
        val host = activity ?: return
        try {
            CtripOrdinaryPayTransaction2(payOrder, callback ?: return).commit(host)
        } catch (e: CtripPayException) {
            callback?.onCallback("{\"resultStatus\":-1,\"errorMessage\":\"" + (e.message ?: "") + "\"}")
        }
    }

    /**
     * Fast pay (the saved-method sheet) is a separate pay SDK not part of this app (stand-in):
     * the payment ends as cancelled (-3).
     */
    fun fastPay(payOrder: String?, callback: IPayCallback?) {
        callback?.onCallback("{\"resultStatus\":-3}")
    }
}
