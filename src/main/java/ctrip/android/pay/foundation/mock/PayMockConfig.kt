package ctrip.android.pay.foundation.mock

import android.os.Handler
import android.os.Message
import ctrip.android.http.CtripHTTPCallbackV2
import ctrip.android.http.CtripHTTPClientV2
import ctrip.android.http.CtripHttpFailure
import ctrip.android.http.CtripHttpResponse

/**
 * The pay "baffle" (mock) server of the test console: it holds canned answers per user. The
 * server's answer (or the failure) comes back to the handler as a text (Message what 1). The
 * request goes through the app's HTTP client, whose base-URL override points it at this machine.
 */
class PayMockConfig {
    companion object {
        /** The user whose pay calls the baffle server answers; empty while closed. */
        @JvmStatic
        var baffleUid: String = ""
            private set

        @JvmStatic
        fun refreshBaffleConfigFromServer(handler: Handler?, ip: String, port: Int, uid: String?) {
            val url = "http://$ip:$port/mock/baffle/config"
            CtripHTTPClientV2.getInstance().asyncGet(url, mapOf("uid" to (uid ?: "")), object : CtripHTTPCallbackV2 {
                override fun onFailure(failure: CtripHttpFailure?) {
                    send(handler, "Baffle config failed: " + (failure?.exception?.message ?: ""))
                }

                override fun onResponse(response: CtripHttpResponse?) {
                    val text = response?.responseString ?: ""
                    if (response?.response?.isSuccessful == true) baffleUid = uid ?: ""
                    send(handler, text)
                }
            }, 10000, null)
        }

        @JvmStatic
        fun closeBaffle() {
            baffleUid = ""
        }

        private fun send(handler: Handler?, text: String) {
            handler?.sendMessage(Message.obtain(handler, 1, text))
        }
    }
}
