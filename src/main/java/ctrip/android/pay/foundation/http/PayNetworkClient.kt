package ctrip.android.pay.foundation.http

import ctrip.android.httpv2.CTHTTPCallback
import ctrip.android.httpv2.CTHTTPClient
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.httpv2.CTHTTPRequest
import ctrip.android.httpv2.CTHTTPResponse
import ctrip.foundation.util.threadUtils.ThreadUtils

/** Sends pay service calls through the app's HTTP client; the answer comes back on the main thread. */
object PayNetworkClient {
    /** Set once the uid token was exchanged for a pay ticket (cookie "payticket"). */
    @JvmStatic
    var haveTicket = false

    fun <T> sendRequest(request: PayRequest, callback: PayHttpCallback<T>?) {
        val loading = request.payLoading?.loadingProgressListener
        loading?.showProgress()
        @Suppress("UNCHECKED_CAST")
        val httpRequest = CTHTTPRequest.buildHTTPRequest(request.path, request.bodyData, (request.responseClass ?: Any::class.java) as Class<T>)
        CTHTTPClient.getInstance().sendRequest(httpRequest, object : CTHTTPCallback<T> {
            override fun onResponse(response: CTHTTPResponse<T>?) {
                ThreadUtils.runOnUiThread {
                    loading?.dismissProgress()
                    callback?.onSucceed(response?.responseBean)
                }
            }

            override fun onError(error: CTHTTPError<out CTHTTPRequest<*>>?) {
                ThreadUtils.runOnUiThread {
                    loading?.dismissProgress()
                    callback?.onFailed(error)
                }
            }
        })
    }
}
