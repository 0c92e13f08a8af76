/*
 * Picks a trace code from how the user verified the paid order and logs it with the order's id,
 * request id and merchant id; a null order logs id 0.
 */
package ctrip.android.pay.view.utils

import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.viewmodel.PayOrderCommModel
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

object PaySubmitUtil {
    /** Traces how a paid order was verified (1 password, 2 fingerprint). */
    fun verifySuccessLogCode(model: PaymentCacheBean.PayUserVerifyInfoModel?, order: PayOrderCommModel?) {
        // A null model, or any type other than 1 or 2, logs the generic success code.
        val code = when (model?.verifyCodeType) {
            1 -> "c_pay_submit_success_password"
            2 -> "c_pay_submit_success_finger"
            else -> "c_pay_submit_success"
        }
        PayLogUtil.logAction(code, order?.orderId ?: 0L, order?.requestId, order?.merchantId)
    }
}
