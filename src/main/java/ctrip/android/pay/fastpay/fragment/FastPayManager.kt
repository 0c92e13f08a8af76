package ctrip.android.pay.fastpay.fragment

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.fastpay.sdk.FastPayActivity
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean

object FastPayManager {
    /** Shows the fast-pay page with the method already chosen in the bean. */
    fun goFastPayWithSelectedPayType(activity: FragmentActivity?, cacheBean: FastPayCacheBean?) {
        cacheBean?.isShowFastPayView = true
        (activity as? FastPayActivity)?.showFastPayView()
    }
}
