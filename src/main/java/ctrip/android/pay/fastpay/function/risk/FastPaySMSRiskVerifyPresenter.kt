package ctrip.android.pay.fastpay.function.risk

import ctrip.android.httpv2.CTHTTPError
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.risk.verify.sms.RichVerifyHalfFragment
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.foundation.http.PayNetworkClient
import ctrip.android.pay.foundation.http.PayRequest
import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse

/**
 * The fast-pay risk SMS step: asks the pay server to send the code to the payer's phone and,
 * once typed, hands the code on with the method's risk entry (the server checks it at submit).
 */
class FastPaySMSRiskVerifyPresenter(private val requestInfo: RiskSubmitRequestInfo?, private val subtypeInfo: RiskSubtypeInfo?) :
    RichVerifyHalfFragment.Presenter {
    /** Whether the sheet is the first one (no fast-pay home sheet under it). */
    var isHome = false
        private set

    fun setHome(home: Boolean) {
        isHome = home
    }

    override fun phoneNumber(): String? = requestInfo?.showPhoneNumber

    override fun sendSms(result: (ok: Boolean, message: String?) -> Unit) {
        val request = PayRequest.Builder()
            .serviceCode("riskSendSms")
            .serviceNumCode("pay")
            .setBodyData(requestInfo)
            .responseClass(PayHttpBaseAdapterResponse::class.java)
            .build()
        PayNetworkClient.sendRequest(request, object : PayHttpCallback<PayHttpBaseAdapterResponse> {
            override fun onSucceed(t: PayHttpBaseAdapterResponse?) {
                subtypeInfo?.referenceID = requestInfo?.requestID ?: ""
                result(t?.head?.code == 100000, t?.head?.message)
            }

            override fun onFailed(error: CTHTTPError<*>?) {
                result(false, error?.exception?.message)
            }
        })
    }

    override fun confirm(code: String): RiskSubtypeInfo? = subtypeInfo?.apply { verifyCode = code }
}
