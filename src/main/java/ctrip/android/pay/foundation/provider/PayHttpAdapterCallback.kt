/*
 * Receives a request's parsed answer, or a failure's message and error code.
 */
package ctrip.android.pay.foundation.provider

interface PayHttpAdapterCallback<T> {
    fun onSucceed(response: T?)
    fun onFailed(message: String?, errorCode: Int?)
}
