package ctrip.android.pay.view.sdk.base

import android.app.Activity
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.interceptor.IPayInterceptor
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.component.IProcessPayFail

/**
 * Carries a payment's outcome back to its caller: success (resultStatus 0) and cancel (-3) end the
 * pay page; a refused submit is shown to the payer, who stays on the cashier to try again.
 */
open class PayTransationWorker {
    var mPayCallback: IPayCallback? = null

    /** The payment and the pay page it runs in (set when the cashier opens). */
    var cacheBean: PaymentCacheBean? = null
    var activity: Activity? = null

    private var requestId: String? = null
    private var reported = false

    /** A new pay attempt starts: its end is reported once. */
    fun initInvoked() {
        reported = false
    }

    fun setRequestId(requestId: String?) {
        this.requestId = requestId
    }

    /**
     * Steps that run between the server's "paid" and the success task; there are none in this
     * app, so the caller runs [next] itself (false).
     */
    fun processSubmitSucceed(next: Runnable, data: IPayInterceptor.Data?): Boolean = false

    /** The failure code goes to [processor] first; a code it does not handle is a refused payment. */
    fun processSubmitFail(data: IPayInterceptor.Data?, activity: Activity?, processor: IProcessPayFail, errorCode: Int,
                          errMsg: String?, submitModel: OrderSubmitPaymentModel?, notifyOptType: Int,
                          cardPresenter: Any?, rcErrorType: Int, submitCallback: Any?) {
        if (activity != null) this.activity = activity
        if (processor.startPayFailProcssWithErrorCode(errorCode, errMsg)) {
            return
        }
        onCreditCardFailed(errorCode, errMsg, submitModel, notifyOptType, false)
    }

    /** The payment was refused: the payer reads why and may pay again or leave (the code stays in the result). */
    fun onCreditCardFailed(errorCode: Int, errMsg: String?, submitModel: OrderSubmitPaymentModel?, notifyOptType: Int, fromVerify: Boolean) {
        PayLogUtil.payLogDevTrace("o_pay_submit_failed", "$errorCode $requestId")
        cacheBean?.payResultModel?.let {
            it.errorCode = errorCode
            it.errorMessage = errMsg
        }
        AlertUtils.showSingleButtonExcute(activity, errMsg, "OK", null)
    }

    fun onCreditCardSuccess(submitModel: OrderSubmitPaymentModel?) {
        end(0)
    }

    fun internalPaySuccess() {
        end(0)
    }

    /** The payer left without paying. */
    fun payCancel() {
        end(-3)
    }

    private fun end(resultStatus: Int) {
        if (reported) return
        reported = true
        val result = cacheBean?.payResultModel
        if (result != null) {
            if (resultStatus == 0) {
                result.errorCode = 0
                result.errorMessage = ""
            }
            val order = cacheBean?.orderInfoModel?.payOrderCommModel
            result.orderId = order?.orderId ?: 0L
            result.requestId = order?.requestId
        }
        mPayCallback?.onCallback(result?.getJsonObject(resultStatus)?.toString() ?: "{\"resultStatus\":$resultStatus}")
        activity?.finish()
    }

    /** The 3DS step's completion when the caller needs nothing more. */
    interface ThreeDSVerify : () -> Unit {
        override fun invoke() {}
    }
}
