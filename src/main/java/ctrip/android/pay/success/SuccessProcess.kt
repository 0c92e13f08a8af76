package ctrip.android.pay.success

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.sdk.base.PayTransationWorker

/** After a payment: the guide tasks run (each once), then the payment ends as paid. */
class SuccessProcess(private val activity: FragmentActivity?, private val cacheBean: PaymentCacheBean?, private val worker: PayTransationWorker?) {
    fun handleSuccess() {
        val tasks = cacheBean?.guideTasks
        cacheBean?.guideTasks = null
        if (tasks == null) {
            worker?.internalPaySuccess()
            return
        }
        tasks.run(Runnable { worker?.internalPaySuccess() })
    }
}
