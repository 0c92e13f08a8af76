package ctrip.android.pay.view.utils

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

object PaymentUtil {
    /** 33 and 34: the discount changed or ran out. */
    fun isDiscountResult(result: Int): Boolean = result == 33 || result == 34

    /** The first list, then the second's entries not already in it (null when both are null). */
    fun <T> unionList(first: List<T>?, second: List<T>?): List<T>? {
        if (first == null && second == null) return null
        val out = ArrayList<T>(first ?: emptyList())
        second?.forEach { if (!out.contains(it)) out.add(it) }
        return out
    }

    /** Records on the payment method which of the discounts it may use. */
    fun updateSupportDiscountKeys(discounts: List<PDiscountInformationModel>?, payModel: Any?) {
        val keys = discounts?.map { it.discountKey } ?: return
        supportDiscountKeys[System.identityHashCode(payModel)] = keys
    }

    val supportDiscountKeys = HashMap<Int, List<String>>()
}
