package ctrip.android.pay.http.model

/** A guide shown after a payment (guideType 1: a discount or save-card page at discountCrnUrl). */
class GuideInfo {
    var guideType: Int? = null
    var discountCrnUrl: String? = null
    var extend: String? = null
    var payDiscountGuide: String? = null
}
