package ctrip.android.pay.view.sdk.base

import android.app.Activity
import android.content.Intent
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.pay.business.initpay.IPayTask
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.exception.CtripPayException
import ctrip.business.pay.bus.initpay.ICtripPayCallBack

/** A payment started by a caller: [commit] checks the arguments and runs it. */
abstract class CtripPayTransaction(val payCallBack: ICtripPayCallBack? = null) : IPayTask {
    val payWorker: PayTransationWorker? = PayTransationWorker()

    /** Throws when the payment can't start. */
    @Throws(CtripPayException::class)
    open fun preCheck() {
    }

    override fun checkArgs(): Boolean = try {
        preCheck()
        true
    } catch (e: CtripPayException) {
        false
    }

    open fun getOrderSubmitModel(): OrderSubmitPaymentModel? = null

    open fun getCacheBean(): CacheBean? = null

    @Throws(CtripPayException::class)
    fun commit(activity: Activity?) {
        if (activity == null) throw CtripPayException("activity is null")
        preCheck()
        if (!checkArgs()) throw CtripPayException("pay arguments are invalid")
        doOperate(activity)
    }

    /** Starts the pay page with this payment's bean and callback (kept in PayDataStore under the intent's key). */
    fun startPayActivity(intent: Intent, activity: Activity) {
        val key = "pay_transaction_" + System.identityHashCode(this)
        PayDataStore.putValue(key, this)
        activity.startActivity(intent.putExtra(EXTRA_TRANSACTION_KEY, key))
    }

    companion object {
        const val EXTRA_TRANSACTION_KEY = "pay_transaction_key"
    }
}
