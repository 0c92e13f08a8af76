package ctrip.android.pay.view.sdk.base

import android.app.Activity
import ctrip.android.pay.business.initpay.IPayTask
import ctrip.android.pay.foundation.exception.CtripPayException

/** A payment started by a caller: [commit] checks the arguments and runs it. */
abstract class CtripPayTransaction : IPayTask {
    val payWorker: PayTransationWorker? = PayTransationWorker()

    @Throws(CtripPayException::class)
    fun commit(activity: Activity?) {
        if (activity == null) throw CtripPayException("activity is null")
        if (!checkArgs()) throw CtripPayException("pay arguments are invalid")
        doOperate(activity)
    }
}
