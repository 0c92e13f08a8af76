package ctrip.android.pay.foundation.http.model

/** A discount as the pay pages keep it. */
class PayDiscountInfo {
    var discountKey: String = ""
    var discountTitle: String? = null
    var discountAmount: Long = 0
}
