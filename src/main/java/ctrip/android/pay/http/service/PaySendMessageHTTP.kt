/*
 * Requests an SMS code for the selected card with the order's payToken and requestId. It copies
 * the answer's head code, message, referenceID and discounts into the caller's result model, then
 * calls the optional callback. The cache bean, the order or the card may be null; the body then
 * carries null for those keys.
 */
package ctrip.android.pay.http.service

import ctrip.android.httpv2.CTHTTPError
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.foundation.http.PayNetworkClient
import ctrip.android.pay.foundation.http.PayRequest
import ctrip.android.pay.http.model.SendMessageResponse
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.viewmodel.CardViewPageModel

/** Asks the pay server to send the bank card's SMS code; the answer fills the result model. */
object PaySendMessageHTTP {
    fun requestSmsCode(cacheBean: PaymentCacheBean?, cardModel: CardViewPageModel?, result: PhoneVerifyCodeResultModel,
                       callback: PayHttpCallback<SendMessageResponse>?) {
        val order = cacheBean?.orderInfoModel?.payOrderCommModel
        val request = PayRequest.Builder()
            .serviceCode("sendMessage")
            .serviceNumCode("pay")
            .setBodyData(mapOf("payToken" to order?.payToken, "requestId" to order?.requestId,
                "cardInfoId" to cardModel?.selectCreditCard?.bankCardInfo?.cardInfoId))
            .responseClass(SendMessageResponse::class.java)
            .build()
        PayNetworkClient.sendRequest(request, object : PayHttpCallback<SendMessageResponse> {
            override fun onSucceed(t: SendMessageResponse?) {
                // A null response or head leaves result 0 and a null message, referenceID and
                // discounts, overwriting anything from an earlier request.
                result.result = t?.head?.code ?: 0
                result.reulstMessage = t?.head?.message
                result.referenceID = t?.referenceID
                result.discounts = t?.discounts
                callback?.onSucceed(t)
            }

            // On a network failure the result model is not touched, so it keeps its earlier
            // values.
            override fun onFailed(error: CTHTTPError<*>?) {
                callback?.onFailed(error)
            }
        })
    }
}
