package ctrip.android.pay.business.utils

import android.content.Context
import android.widget.ImageView
import ctrip.android.pay.R
import ctrip.android.pay.business.viewmodel.PayLogo

object CardIconUtil {
    /** The bank's logo address: the prefix the caller gave plus the bank code; null without a code. */
    fun getCardPayLogo(bankCode: String?, urlPrefix: String?): String? =
        if (bankCode.isNullOrEmpty()) null else (urlPrefix ?: "") + bankCode + ".png"

    /** Shows the bank logo; logos are not fetched in this app, so the default bank icon stands in. */
    fun setBankCardIcon(context: Context?, logo: String?, imageView: ImageView?) {
        imageView?.setImageResource(R.drawable.pay_ico_bank_default)
        imageView?.contentDescription = logo
    }

    /** Shows [logo]'s bank icon (its drawable: logos are not fetched in this app). */
    @JvmStatic
    fun setBankCardIcon(context: Context?, logo: PayLogo?, imageView: ImageView?) {
        if (logo == null) return
        imageView?.setImageResource(logo.defaultResId)
        imageView?.contentDescription = logo.bankCode
    }
}
