package ctrip.android.pay.foundation.server.model

/** A discount the server offers (or withdraws). */
class PDiscountInformationModel {
    var discountKey: String = ""
    var discountTitle: String? = null
    var discountAmount: Long = 0
}
