package ctrip.android.pay.business.utils

import ctrip.android.pay.business.viewmodel.PayLogo

object LocalCardMapping {
    /** The logo of the bank with [bankCode] (upper case, trimmed), [defaultResId] standing in for its art. */
    fun makePayLogo(bankCode: String?, defaultResId: Int): PayLogo = PayLogo(bankCode?.trim()?.uppercase() ?: "", defaultResId)
}
