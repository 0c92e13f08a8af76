package ctrip.android.pay.openapi

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.business.initpay.PayTask
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.fastpay.sdk.FastPayActivity
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean
import ctrip.android.pay.foundation.data.PayDataStore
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

    /** Fast pay: the fast-pay page opens with the order; an order it can't take ends at once as failed (-1). */
    fun fastPay(payOrder: String?, callback: IPayCallback?) {
        val host = activity ?: return
        val task = PayTask()
        if (!task.checkArgs(payOrder)) {
            callback?.onCallback("{\"resultStatus\":-1}")
            return
        }
        val cacheBean = FastPayCacheBean()
        task.initCacheBean(cacheBean)
        val key = "fast_pay_" + System.identityHashCode(cacheBean)
        PayDataStore.putValue(key, cacheBean)
        PayDataStore.putValue(key + "_callback", callback)
        host.startActivity(Intent(host, FastPayActivity::class.java).putExtra(FastPayActivity.EXTRA_KEY, key))
    }
}
