package ctrip.android.pay.view.utils

import ctrip.android.pay.business.viewmodel.PaymentType

object OrdinaryPayThirdUtils {
    /** Alipay (128) or WeChat Pay (256). */
    fun isThirdPay(payType: Int): Boolean = PaymentType.containPayType(payType, 128) || PaymentType.containPayType(payType, 256)

    /** Digital currency (65536). */
    fun isDigitalCurrency(payType: Int): Boolean = PaymentType.containPayType(payType, 65536)
}
