/*
 * Small entry points for the verify component: the network provider registered with CtripPayInit,
 * and error logging.
 */
package ctrip.android.pay.verifycomponent.util

import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.provider.IVerifyNetworkProvider
import ctrip.android.pay.foundation.server.PayFoundationSOTPClient

object PayPasswordUtil {
    fun getVerifyNetworkProvider(): IVerifyNetworkProvider? = CtripPayInit.getVerifyNetworkProvider()

    /**
     * Tags every log with the "pay_verify" category and an empty last argument; errorType and
     * errorMessage can come from a PayWriteLogError entry.
     */
    fun sendWriteLogRequset(payToken: String?, errorType: String, errorMessage: String) {
        PayFoundationSOTPClient.sendWriteLogRequset(payToken, "pay_verify", errorType, errorMessage, "")
    }
}
