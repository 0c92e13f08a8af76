/*
 * Sends a pay request and reports the answer, or a failure message and code.
 */
package ctrip.android.pay.foundation.provider

import ctrip.android.pay.foundation.http.PayRequest

interface IVerifyNetworkProvider {
    fun <T> sendRequest(request: PayRequest, callback: PayHttpAdapterCallback<T>?)
}
