/*
 * Builds the trace ids from the payment's order; a missing bean, order info or order gives order
 * id 0 and null strings.
 */
package ctrip.android.pay.business.utils

import ctrip.android.pay.business.viewmodel.LogTraceViewModel
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

object LogTraceUtil {
    @JvmStatic
    fun getLogTraceViewModel(cacheBean: PaymentCacheBean?): LogTraceViewModel {
        val order = cacheBean?.orderInfoModel?.payOrderCommModel
        return LogTraceViewModel(order?.orderId ?: 0L, order?.requestId, order?.merchantId, order?.payToken)
    }
}
