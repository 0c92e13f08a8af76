package ctrip.android.pay.foundation.server.enumModel

/** What the money is taken for: a payment or a guarantee (deposit). */
enum class BasicUseTypeEnum(val value: Int) {
    NULL(0), Pay(1), Guarantee(2)
}
