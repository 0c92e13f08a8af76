/*
 * Tests a pay type value against fixed flags through PaymentType.containPayType. For the chosen
 * method of a payment, it builds a ThirdPayInterpolator only when the type carries a wallet or
 * digital-currency flag.
 */
package ctrip.android.pay.view.utils

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.viewmodel.PayInfoModel
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.interpolator.ThirdPayInterpolator
import ctrip.android.pay.view.sdk.base.PayTransationWorker

object OrdinaryPayThirdUtils {
    /** Alipay (128) or WeChat Pay (256). */
    fun isThirdPay(payType: Int): Boolean = PaymentType.containPayType(payType, 128) || PaymentType.containPayType(payType, 256)

    /**
     * A null pay info counts as no wallet.
     */
    fun isThirdPay(payInfo: PayInfoModel?): Boolean = payInfo != null && isThirdPay(payInfo.selectPayType)

    /** Digital currency (65536). */
    fun isDigitalCurrency(payType: Int): Boolean = PaymentType.containPayType(payType, 65536)

    /** The wallet hand-off of the chosen method; none when the method is no wallet. */
    fun getThirdPayInterpolator(worker: PayTransationWorker?, cacheBean: PaymentCacheBean?, activity: FragmentActivity?,
                                isSubmit: Boolean): ThirdPayInterpolator? {
        // A missing bean, pay info or type gives null. isSubmit does not affect the result, and
        // digital currency gets the same ThirdPayInterpolator as the wallets do.
        val payType = cacheBean?.selectPayInfo?.selectPayType ?: return null
        if (!isThirdPay(payType) && !isDigitalCurrency(payType)) return null
        return ThirdPayInterpolator(worker, cacheBean, activity)
    }
}
