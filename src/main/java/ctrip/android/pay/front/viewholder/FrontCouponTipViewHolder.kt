package ctrip.android.pay.front.viewholder

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.viewmodel.PayTypeModel
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

/** The discount line of a pay-type row: shown when the row has a discount, hidden otherwise. */
class FrontCouponTipViewHolder(private val fragmentManager: FragmentManager?, private val cacheBean: PaymentCacheBean?,
                               private val textView: TextView?, private val model: PayTypeModel?) {
    fun refreshDiscountTip() {
        val tip = model?.discountTip
        textView?.text = tip ?: ""
        textView?.visibility = if (tip.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
