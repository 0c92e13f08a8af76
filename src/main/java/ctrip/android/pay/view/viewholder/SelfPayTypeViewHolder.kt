/*
 * Opens a half-screen list of the given payment methods and writes the picked method's pay info
 * back into the shared payment cache.
 */
package ctrip.android.pay.view.viewholder

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.business.viewmodel.PayTypeModel
import ctrip.android.pay.front.fragment.PayFrontMorePayTypeFragment
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

/** The cashier's "pay with" row: opens the list of the order's payment methods and keeps the choice. */
class SelfPayTypeViewHolder(private val activity: FragmentActivity?, private val cacheBean: PaymentCacheBean?,
                            private val payTypes: MutableList<PayTypeModel>) {

    fun go2PayTypeSelectFragment() {
        // Without an activity there is no fragment manager, so nothing opens.
        val fragmentManager = activity?.supportFragmentManager ?: return
        // The callback ignores a null choice or one without pay info, so the earlier selection
        // stays in the cache.
        val fragment = PayFrontMorePayTypeFragment.newInstance(cacheBean, payTypes, { model ->
            model?.payInfoModel?.let { cacheBean?.selectPayInfo = it }
        })
        PayHalfFragmentUtil.go2Fragment(false, fragmentManager, fragment, null, null)
    }
}
