/*
 * Sends convertToTicket with the two tokens and hands the response or error straight to the
 * callback, with no local handling.
 */
package ctrip.android.pay.http.service

import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.foundation.http.PayNetworkClient
import ctrip.android.pay.foundation.http.PayRequest
import ctrip.android.pay.http.model.ConvertToTicketResponse

/** Exchanges the caller's uid token for a pay ticket. */
object PayTicketHttp {
    /**
     * Either token may be null; it is then sent as a null value in the body. The callback may also
     * be null, in which case the answer is not delivered anywhere here.
     */
    fun sendRequest(uidToken: String?, payToken: String?, callback: PayHttpCallback<ConvertToTicketResponse>?) {
        val request = PayRequest.Builder()
            .serviceCode("convertToTicket")
            .serviceNumCode("pay")
            .setBodyData(mapOf("uidToken" to uidToken, "payToken" to payToken))
            .responseClass(ConvertToTicketResponse::class.java)
            .build()
        PayNetworkClient.sendRequest(request, callback)
    }
}
