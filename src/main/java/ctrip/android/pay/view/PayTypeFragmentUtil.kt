package ctrip.android.pay.view

import android.app.Activity
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

object PayTypeFragmentUtil {
    /** Opens the CRN cashier page the pay-list answer named, through the host's URI handler. */
    fun go2CRNPage(activity: Activity?, payOrder: String?, cacheBean: PaymentCacheBean?): Boolean {
        val link = cacheBean?.payLink
        if (activity == null || link.isNullOrEmpty()) return false
        return CtripPayInit.getCtripPayConfig()?.openUri(activity, link, "") ?: false
    }
}
