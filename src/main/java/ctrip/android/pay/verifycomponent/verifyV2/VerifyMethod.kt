/*
 * Base class for the verify methods. A subclass calls verifyRequestData once it has its proof, and
 * verifyCancel when the user backs out. Both paths, and network failures too, report through
 * callBack.onResult with the requestID from the page model.
 */
package ctrip.android.pay.verifycomponent.verifyV2

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.foundation.provider.PayHttpAdapterCallback
import ctrip.android.pay.verifycomponent.http.PayVerifyHttp
import ctrip.android.pay.verifycomponent.http.model.PwdAuthRequestType
import ctrip.android.pay.verifycomponent.http.model.PwdAuthResponseType
import ctrip.android.pay.verifycomponent.model.PayVerifyPageViewModel
import ctrip.android.pay.verifycomponent.verify.DataSetter
import org.json.JSONObject

/**
 * One way to verify the payer (SMS code, face, ...). The subclass shows its step and puts its
 * proof into the verify request through [getDataSetter]; [verifyRequestData] sends the request
 * (service 31001702) and reports the result to the [VerifyCallBack].
 */
abstract class VerifyMethod(private val context: FragmentActivity?, private val callBack: VerifyCallBack?, val pageModel: PayVerifyPageViewModel?) {

    interface VerifyCallBack {
        /**
         * Receives the JSON that buildSucceedResult or buildFailedResult produced.
         */
        fun onResult(result: JSONObject)
    }

    /**
     * Read once at construction, so later changes to pageModel.nonce are not seen here.
     */
    protected val mNonce: String? = pageModel?.nonce
    protected val logInfo: Any? = null

    abstract fun verify(isModify: Boolean)

    open fun reVerify() {
    }

    /**
     * Called on every verifyRequestData, so it may return a fresh setter each time.
     */
    abstract fun getDataSetter(): DataSetter

    protected fun verifyRequestData() {
        val request = PwdAuthRequestType().apply {
            requestId = pageModel?.requestID
            source = pageModel?.source
            sourceToken = pageModel?.sourceToken
            nonce = mNonce
        }
        // Runs after the common fields are set, so the setter can add its proof and can also
        // overwrite any of those fields.
        getDataSetter().delegateDataSet(request)
        PayVerifyHttp.verifyIdentity(request, null, object : PayHttpAdapterCallback<PwdAuthResponseType> {
            override fun onSucceed(response: PwdAuthResponseType?) {
                // Only head code 100000 counts as success; any other code, or a null response,
                // goes to onFailed with the head's message.
                if (response?.head?.code == 100000) {
                    callBack?.onResult(buildSucceedResult(pageModel?.requestID, response.token))
                } else {
                    onFailed(response?.head?.message, response?.head?.code)
                }
            }

            override fun onFailed(message: String?, errorCode: Int?) {
                callBack?.onResult(buildFailedResult(pageModel?.requestID, message))
            }
        })
    }

    protected fun verifyCancel() {
        // Reported as a failed result with the message "cancel" and 3 as its extra argument.
        callBack?.onResult(buildFailedResult(pageModel?.requestID, "cancel", 3))
    }
}
