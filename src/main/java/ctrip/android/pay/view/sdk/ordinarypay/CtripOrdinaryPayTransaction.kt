/*
 * An abstract ordinary payment holds its bean and a worker that carries the caller's callback, and
 * runs in two stages. startPayEntryActivity sends the entry request from a bare pay activity.
 * startPayTypeActivity parks the bean and worker in PayDataStore and opens the cashier with their
 * key. Subclasses supply the entry bean through initPaymentEntryModel.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import android.app.Activity
import android.content.Intent
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.activity.CtripPayActivity2
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.util.ActivityUtils
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.handle.PayEntryManager
import ctrip.android.pay.view.sdk.base.CtripPayTransaction

/**
 * The ordinary cashier payment: the entry request (pay list) runs in a bare pay activity, then the
 * cashier opens with the answer.
 */
abstract class CtripOrdinaryPayTransaction(cacheBean: PaymentCacheBean?, callback: IPayCallback?) : CtripPayTransaction() {
    var mCacheBean: PaymentCacheBean? = cacheBean
    var notFinishPayPage = false

    init {
        // The caller's callback is set on the worker, so the cashier that later receives this
        // worker reports to it.
        payWorker?.mPayCallback = callback
    }

    /** Makes the bean the entry request starts from. */
    abstract fun initPaymentEntryModel()

    fun startPayEntryActivity(activity: Activity, handler: PayEntryManager.PayEntryRequestResultHandler, showLoading: Boolean) {
        initPaymentEntryModel()
        // initPaymentEntryModel runs before the bean is read; if mCacheBean is still null
        // afterwards, no activity starts.
        val cacheBean = mCacheBean ?: return
        ActivityUtils.startCtripPayActivity2(activity, object : CtripPayActivity2.Task {
            override fun execute(activity: CtripBaseActivity?) {
                PayEntryManager(activity, cacheBean, handler).sendService()
            }
        }, 0)
    }

    fun startPayTypeActivity(activity: Activity, activityClass: Class<out Activity>) {
        // The key comes from the bean's identity hash, and the worker goes under the same key plus
        // "_worker", which CtripOrdinaryPayActivity reads back.
        val key = "pay_cache_" + System.identityHashCode(mCacheBean)
        PayDataStore.putValue(key, mCacheBean)
        PayDataStore.putValue(key + "_worker", payWorker)
        activity.startActivity(Intent(activity, activityClass).putExtra(CtripOrdinaryPayActivity.EXTRA_CACHE_KEY, key))
    }
}
