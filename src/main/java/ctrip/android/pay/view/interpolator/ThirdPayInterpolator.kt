package ctrip.android.pay.view.interpolator

import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.sdk.base.PayTransationWorker

/**
 * Hands a submitted payment to the wallet app (Alipay, WeChat Pay, ...). No wallet SDK is part of
 * this app (stand-in): the wallet answers "cancelled" (result 2) and the payer stays on the cashier.
 */
open class ThirdPayInterpolator(protected val worker: PayTransationWorker?, protected val cacheBean: PaymentCacheBean?,
                                protected val activity: FragmentActivity?) {
    open fun goPay() {
        PayLogUtil.payLogDevTrace("o_pay_third_pay", cacheBean?.selectPayInfo?.selectPayType?.toString())
        cacheBean?.mThirdPayResult = 2
        CommonUtil.showToast("The payment was cancelled")
    }
}
