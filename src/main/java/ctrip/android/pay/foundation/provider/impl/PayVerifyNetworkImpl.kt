/*
 * Adapts PayNetworkClient to the verify component's callback. A success passes the parsed answer
 * through unchanged, while a failure is reduced to its exception message and HTTP status code.
 * Both arrive on the main thread, because PayNetworkClient posts them there.
 */
package ctrip.android.pay.foundation.provider.impl

import ctrip.android.httpv2.CTHTTPError
import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.foundation.http.PayNetworkClient
import ctrip.android.pay.foundation.http.PayRequest
import ctrip.android.pay.foundation.provider.IVerifyNetworkProvider
import ctrip.android.pay.foundation.provider.PayHttpAdapterCallback

/** The verify component's network: pay service calls, failures turned into (message, code). */
class PayVerifyNetworkImpl : IVerifyNetworkProvider {
    override fun <T> sendRequest(request: PayRequest, callback: PayHttpAdapterCallback<T>?) {
        PayNetworkClient.sendRequest(request, object : PayHttpCallback<T> {
            override fun onSucceed(t: T?) {
                callback?.onSucceed(t)
            }

            override fun onFailed(error: CTHTTPError<*>?) {
                // Either value can be null, for example when the error carries no exception; with
                // a null callback the result is dropped.
                callback?.onFailed(error?.exception?.message, error?.statusCode)
            }
        })
    }
}
