/*
 * Receives the result of a pay request: the parsed answer or the HTTP error.
 */
package ctrip.android.pay.foundation.http

import ctrip.android.httpv2.CTHTTPError

interface PayHttpCallback<T> {
    fun onSucceed(t: T?)
    fun onFailed(error: CTHTTPError<*>?)
}
