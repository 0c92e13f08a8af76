package ctrip.android.pay.view.utils

import ctrip.android.pay.sender.cachebean.PaymentCacheBean

object DiscountUtils {
    /** Drops a discount the server withdrew from the cached discounts. */
    fun removeDiscount(discountCacheModel: MutableMap<String, Any>?, discountKey: String?) {
        discountCacheModel?.remove(discountKey)
    }

    /** Marks the discount as unusable after the server refused it (result code given). */
    fun handlenDisabledDiscountRC(code: Int?, cacheBean: PaymentCacheBean?, discountKey: String?) {
        if (cacheBean != null && discountKey != null && code != 100000) cacheBean.disabledDiscountKeys.add(discountKey)
    }
}
