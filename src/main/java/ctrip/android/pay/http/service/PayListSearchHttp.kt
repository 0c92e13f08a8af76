/*
 * Sends the paymentListSearch request built from the cache bean's order. On head code 100000 it
 * first records the cashier kind and link in that bean, then passes the response on, so the
 * callback can already read isCRNPay, isH5Pay and payLink. Failures are forwarded unchanged.
 */
package ctrip.android.pay.http.service

import android.app.Activity
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.foundation.http.PayNetworkClient
import ctrip.android.pay.foundation.http.PayRequest
import ctrip.android.pay.http.model.PaymentListSearchResponse
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

/** The pay-list search: asks how the order is paid and keeps the answer in the cache bean. */
object PayListSearchHttp {
    /**
     * The activity is not used by the request; isRefresh goes into the body as refresh.
     */
    fun sendRequest(cacheBean: PaymentCacheBean, activity: Activity?, isRefresh: Boolean, callback: PayHttpCallback<PaymentListSearchResponse>?) {
        val order = cacheBean.orderInfoModel.payOrderCommModel
        val request = PayRequest.Builder()
            .serviceCode("paymentListSearch")
            .serviceNumCode("pay")
            .setBodyData(mapOf("payToken" to order.payToken, "orderId" to order.orderId, "requestId" to order.requestId,
                "merchantId" to order.merchantId, "refresh" to isRefresh))
            .responseClass(PaymentListSearchResponse::class.java)
            .build()
        PayNetworkClient.sendRequest(request, object : PayHttpCallback<PaymentListSearchResponse> {
            override fun onSucceed(t: PaymentListSearchResponse?) {
                // Only a 100000 head updates the bean; any other answer keeps the earlier values
                // but still reaches onSucceed. For example, payPageType 1 sets both flags to
                // false.
                if (t != null && t.head?.code == 100000) {
                    cacheBean.isCRNPay = t.payPageType == 2
                    cacheBean.isH5Pay = t.payPageType == 3
                    cacheBean.payLink = t.payLink
                }
                callback?.onSucceed(t)
            }

            override fun onFailed(error: CTHTTPError<*>?) {
                callback?.onFailed(error)
            }
        })
    }
}
