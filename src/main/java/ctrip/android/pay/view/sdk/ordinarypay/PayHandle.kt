package ctrip.android.pay.view.sdk.ordinarypay

import android.app.Activity
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

object PayHandle {
    /** The order has no usable payment method: tell the user, then hand back "cancelled" (-3). */
    fun goToNoPayTypeFragment(activity: Activity?, cacheBean: PaymentCacheBean?, callback: IPayCallback?) {
        AlertUtils.showSingleButtonExcute(activity, "No payment method is available for this order", "OK") {
            callback?.onCallback((cacheBean?.payResultModel ?: PaymentCacheBean.PayResultModel()).getJsonObject(-3).toString())
        }
    }
}
