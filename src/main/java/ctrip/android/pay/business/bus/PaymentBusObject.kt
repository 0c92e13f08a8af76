/*
 * Forwards two payment Bus calls to the verify component. The synchronous
 * "payment/showPasswordControl" becomes "paymentVerify/showPasswordControl" with the same
 * arguments, and the asynchronous "payment/setPasswordInfo" goes to
 * "paymentVerify/setPasswordInfo" with the caller's callback. Other names give null or do nothing.
 */
package ctrip.android.pay.business.bus

import android.content.Context
import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject

/** The "payment" host: its verify names are served by the verify component ("paymentVerify"). */
class PaymentBusObject : BusObject("payment") {
    override fun doDataJob(context: Context?, bizName: String?, vararg params: Any?): Any? =
        if (bizName == "payment/showPasswordControl") Bus.callData(context, "paymentVerify/showPasswordControl", *params) else null

    override fun doAsyncDataJob(context: Context?, bizName: String?, callback: AsyncCallResultListener?, vararg params: Any?) {
        // Any other async name returns without ever calling the callback.
        if (bizName == "payment/setPasswordInfo") Bus.asyncCallData(context, "paymentVerify/setPasswordInfo", callback, *params)
    }

    override fun doURLJob(context: Context?, url: String?): Any? = null

    override fun doAsyncURLJob(context: Context?, url: String?, callback: AsyncCallResultListener?) {
    }
}
