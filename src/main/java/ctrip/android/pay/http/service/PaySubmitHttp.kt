/*
 * Builds the submitPayment body from the cache bean's order, selected pay type and stored risk
 * answers, sends it, and turns the answer into success or failure for the callback. In every
 * branch errorCode is written before the callback runs, so the callback can read it.
 */
package ctrip.android.pay.http.service

import ctrip.android.httpv2.CTHTTPError
import ctrip.android.httpv2.CTHTTPException
import ctrip.android.httpv2.CTHTTPRequest
import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.foundation.http.PayNetworkClient
import ctrip.android.pay.foundation.http.PayRequest
import ctrip.android.pay.http.model.SubmitPaymentResponse
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

/**
 * Submits the cashier's payment. A head code other than 100000 is a refused payment: its code goes
 * to the cache bean's errorCode (which the submit callback reads) and the callback gets onFailed.
 */
object PaySubmitHttp {
    fun sendRequest(cacheBean: PaymentCacheBean, callback: PayHttpCallback<SubmitPaymentResponse>) {
        val order = cacheBean.orderInfoModel.payOrderCommModel
        // One map per stored risk entry, in the HashMap's iteration order. riskVerify is null when
        // riskCtrlInfo or its map is null, and an empty list when the map is empty.
        val risk = cacheBean.riskCtrlInfo?.riskTypeInfoMap?.values?.map {
            mapOf("payType" to it.risk_PayType.name, "verifyCode" to it.verifyCode, "referenceID" to it.referenceID)
        }
        val request = PayRequest.Builder()
            .serviceCode("submitPayment")
            .serviceNumCode("pay")
            .setBodyData(mapOf("payToken" to order.payToken, "orderId" to order.orderId, "requestId" to order.requestId,
                "merchantId" to order.merchantId, "payType" to cacheBean.selectPayInfo.selectPayType, "riskVerify" to risk))
            .responseClass(SubmitPaymentResponse::class.java)
            .build()
        PayNetworkClient.sendRequest(request, object : PayHttpCallback<SubmitPaymentResponse> {
            override fun onSucceed(t: SubmitPaymentResponse?) {
                // A null response or head gives code 0, which is not 100000. It is therefore
                // reported as a failure with errorCode 0.
                val code = t?.head?.code ?: 0
                if (code == 100000) {
                    cacheBean.errorCode = 0
                    callback.onSucceed(t)
                    return
                }
                cacheBean.errorCode = code
                // Refusals are wrapped in a CTHTTPError so the callback sees them and transport
                // failures through the same onFailed. The head code and message go into its
                // exception.
                callback.onFailed(CTHTTPError<CTHTTPRequest<*>>().apply { exception = CTHTTPException(code, t?.head?.message, null) })
            }

            override fun onFailed(error: CTHTTPError<*>?) {
                // Resetting to 0 clears a code left by an earlier refused submit.
                cacheBean.errorCode = 0
                callback.onFailed(error)
            }
        })
    }
}
