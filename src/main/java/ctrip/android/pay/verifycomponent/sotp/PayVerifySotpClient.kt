/*
 * Sends the three set-password calls through one private send. That method builds a PayRequest
 * from the service code, the "sotp" number code, a map body and the expected response class. The
 * request goes to the verify network provider that CtripPayInit holds, and callers get the answer
 * only through their callback.
 */
package ctrip.android.pay.verifycomponent.sotp

import ctrip.android.pay.foundation.http.PayRequest
import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse
import ctrip.android.pay.foundation.provider.PayHttpAdapterCallback
import ctrip.android.pay.verifycomponent.sotp.model.PayPwdGuideInitResponse
import ctrip.android.pay.verifycomponent.sotp.model.SetPayPwdResponse
import ctrip.android.pay.verifycomponent.util.PayPasswordUtil

/** The set-password services (guide-init, verify code, set password) on the pay gateway. */
object PayVerifySotpClient {
    /**
     * clazz is not typed, so it must match the T of the callback; each public method below passes
     * them as a matching pair.
     */
    private fun <T> send(code: String, body: Map<String, Any?>, clazz: Class<*>, callback: PayHttpAdapterCallback<T>?) {
        val request = PayRequest.Builder()
            .serviceCode(code)
            .serviceNumCode("sotp")
            .setBodyData(body)
            .responseClass(clazz)
            .build()
        // When no provider is registered, nothing is sent and the callback is never invoked.
        PayPasswordUtil.getVerifyNetworkProvider()?.sendRequest(request, callback)
    }

    fun sendGuidPwdInitServer(source: String?, token: String?, ext: String?, callback: PayHttpAdapterCallback<PayPwdGuideInitResponse?>?) {
        // Null source, token or ext values stay in the body map as null entries.
        send("payPwdGuideInit", mapOf("source" to source, "token" to token, "ext" to ext), PayPwdGuideInitResponse::class.java, callback)
    }

    fun sendVerifyCodeServer(phone: String?, token: String?, type: Int, countryCode: String?, callback: PayHttpAdapterCallback<PayHttpBaseAdapterResponse>?) {
        // type is sent as a plain Int under "type".
        send("sendVerifyCode", mapOf("phone" to phone, "token" to token, "type" to type, "countryCode" to countryCode), PayHttpBaseAdapterResponse::class.java, callback)
    }

    fun sendSetPwdServer(token: String?, password: String?, phone: String?, verCode: String?, countryCode: String?, callback: PayHttpAdapterCallback<SetPayPwdResponse>?) {
        // The code argument goes out under the key "verifyCode", not under its parameter name.
        send("setPayPwd", mapOf("token" to token, "password" to password, "phone" to phone, "verifyCode" to verCode, "countryCode" to countryCode), SetPayPwdResponse::class.java, callback)
    }
}
