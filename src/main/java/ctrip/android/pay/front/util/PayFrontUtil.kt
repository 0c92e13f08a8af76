/*
 * Helps the front payment flow hand over to other screens: it shows a two-button alert, and it
 * switches to CtripOrdinaryPayActivity. The switch passes the cache bean through PayDataStore
 * under a key rather than inside the intent.
 */
package ctrip.android.pay.front.util

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity

object PayFrontUtil {
    /** A two-button alert over the front (pre-pay) flow. */
    fun showDoubleAlert(message: String?, cacheBean: PaymentCacheBean?, activity: FragmentActivity?) {
        // Both button callbacks are null, so either button only closes the alert.
        AlertUtils.showCustomDialog(activity, message, "OK", "Cancel", null, null, "")
    }

    /** Leaves the front sheets for the ordinary cashier with the same payment. */
    @JvmOverloads
    fun go2OrdinaryPay(activity: FragmentActivity?, cacheBean: PaymentCacheBean?, fromMore: Boolean = false) {
        // Nothing happens unless both an activity and a cache bean are given.
        if (activity == null || cacheBean == null) return
        val fm = activity.supportFragmentManager
        // Pops every back-stack entry; this is skipped after state is saved, because popping then
        // throws IllegalStateException.
        if (!fm.isStateSaved) fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The key comes from the bean's identity hash, so calling twice with the same bean writes
        // to the same key.
        val key = "pay_cache_" + System.identityHashCode(cacheBean)
        PayDataStore.putValue(key, cacheBean)
        activity.startActivity(Intent(activity, CtripOrdinaryPayActivity::class.java).putExtra(CtripOrdinaryPayActivity.EXTRA_CACHE_KEY, key))
    }
}
