package ctrip.android.pay.bankcard.util

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

object PayCardUtil {
    /** The payer gave up the card step: the cashier is left as with its back key (cancelled). */
    @JvmStatic
    fun cancelPay(cacheBean: PaymentCacheBean?, activity: FragmentActivity?) {
        if (activity == null || activity.isFinishing) return
        activity.onBackPressed()
    }
}
