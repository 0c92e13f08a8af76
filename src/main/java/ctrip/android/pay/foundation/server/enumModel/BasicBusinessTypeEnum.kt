package ctrip.android.pay.foundation.server.enumModel

/** The business line (BU) an order belongs to; 0 none, 1 the global merchant, 3xx the order lines. */
enum class BasicBusinessTypeEnum(val value: Int) {
    NULL(0), Global(1), BU301(301), BU302(302), BU303(303)
}
