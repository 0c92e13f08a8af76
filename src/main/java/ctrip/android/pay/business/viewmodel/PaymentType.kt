package ctrip.android.pay.business.viewmodel

/** Payment types are bit flags (e.g. 512 take-spend, 1024 ...). */
object PaymentType {
    @JvmStatic
    fun containPayType(payType: Int, type: Int): Boolean = payType and type == type
}
