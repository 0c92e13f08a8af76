package ctrip.android.pay.success.task

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.foundation.crouter.CTRouter

/** A guide after a payment: opens the discount (or save-card) page the server named, then the next task. */
class DiscountOrSaveCardTask(private val activity: FragmentActivity?, private val cacheBean: PaymentCacheBean?) {
    private var nextTask: DiscountOrSaveCardTask? = null

    fun setNextTask(task: DiscountOrSaveCardTask?) {
        nextTask = task
    }

    /** Runs this task and the ones after it, then [done]. */
    fun run(done: Runnable) {
        val url = cacheBean?.payDiscountGuideInfo?.discountCrnUrl
        if (!url.isNullOrEmpty() && activity != null) {
            CTRouter.openUri(activity, url)
        }
        val next = nextTask
        if (next != null) next.run(done) else done.run()
    }
}
