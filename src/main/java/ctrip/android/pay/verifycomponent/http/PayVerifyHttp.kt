/*
 * Builds and sends the network requests of the payment password verification flow: starting a
 * verification, a fingerprint operation, forgot-password, sending an SMS code and checking the
 * password. Each public function fills a request model, wraps it in a PayRequest with a service
 * code and a response class, and hands it to the network provider from PayPasswordUtil.
 * convertDeviceInfo copies device fields into the device model that the init and forgot-password
 * bodies carry. The fingerprint and SMS calls wrap the caller's callback so they can check the
 * response head before reporting success, while the other calls pass the caller's callback through
 * unchanged. When the provider is null, the safe call skips sending, so no callback ever fires.
 */
package ctrip.android.pay.verifycomponent.http

import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.http.model.PayDeviceInformation
import ctrip.android.pay.foundation.http.PayRequest
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.provider.PayHttpAdapterCallback
import ctrip.android.pay.verifycomponent.http.model.FingerPrintOperationRequestType
import ctrip.android.pay.verifycomponent.http.model.FingerPrintOperationResponseType
import ctrip.android.pay.verifycomponent.http.model.InitPwdAuthRequestType
import ctrip.android.pay.verifycomponent.http.model.InitPwdAuthResponseType
import ctrip.android.pay.verifycomponent.http.model.PwdAuthForgotPwdRequestType
import ctrip.android.pay.verifycomponent.http.model.PwdAuthForgotPwdResponseType
import ctrip.android.pay.verifycomponent.http.model.PwdAuthRequestType
import ctrip.android.pay.verifycomponent.http.model.PwdAuthResponseType
import ctrip.android.pay.verifycomponent.http.model.PwdAuthSendSmsRequestType
import ctrip.android.pay.verifycomponent.http.model.PwdAuthSendSmsResponseType
import ctrip.android.pay.verifycomponent.util.PayPasswordUtil
import ctrip.android.pay.verifycomponent.util.PayWriteLogError
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil

object PayVerifyHttp {

    /**
     * Returns null only when the whole model is null; otherwise it always returns a new object,
     * with each field left null where mPayDeviceInformationModel or that field is null.
     */
    private fun convertDeviceInfo(ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?): PayDeviceInformation? {
        if (ctripPaymentDeviceInfosModel == null) return null
        val payDeviceInformation = PayDeviceInformation()
        payDeviceInformation.devguid = ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel?.deviceGUID
        payDeviceInformation.devmod = ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel?.deviceModel
        payDeviceInformation.wifimac = ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel?.wiFiMac
        payDeviceInformation.imei = ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel?.iMEI
        payDeviceInformation.vendorid = ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel?.vendorId
        payDeviceInformation.keyguid = ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel?.keyGUID
        return payDeviceInformation
    }

    /**
     * The loading listener is wrapped in PayLoading, so the request can report progress; callback1
     * gets the response with no head-code check in this function.
     */
    fun initVerifyData(loadingProgressListener: LoadingProgressListener?, requestID: String, sourceToken: String?,
            source: String?, authType: Int, ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
            callback1: PayHttpAdapterCallback<InitPwdAuthResponseType>?) {
        val requestType = InitPwdAuthRequestType().apply {
            deviceInfo = convertDeviceInfo(ctripPaymentDeviceInfosModel)
            requestId = requestID
            keyGuid = ctripPaymentDeviceInfosModel?.mKeyGUID
            this.source = source
            this.sourceToken = sourceToken
            // The fingerprint type is fixed at 0 here, whereas operateFingerPrint takes it from
            // its caller.
            fingerPrintType = 0
            this.authType = authType
        }

        val request = PayRequest.Builder()
            .serviceCode("initPwdAuth")
            .serviceNumCode("31001503")
            .setBodyData(requestType)
            .responseClass(InitPwdAuthResponseType::class.java)
            .setPayLoading(PayRequest.PayLoading(loadingProgressListener = loadingProgressListener))
            .build()

        PayPasswordUtil.getVerifyNetworkProvider()?.sendRequest(request, callback1)

    }

    /**
     * Sends a fingerprint operation with operateType 1; on a success head it stores the returned
     * public key and key guid locally, and it reports success only if that storage succeeds.
     */
    fun operateFingerPrint(token: String, sourceToken: String, source: String?, fingerPrintType: Int?,
            sdata: String?, nonce: String?, pwdVerifyToken: String?,
            ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
            resultCallback: PayHttpAdapterCallback<FingerPrintOperationResponseType>?) {
        val requestType = FingerPrintOperationRequestType()
        requestType.operateType = 1
        requestType.token = token
        requestType.sourceToken = sourceToken
        requestType.source = source
        // A null fingerPrintType falls back to 0.
        requestType.fingerPrintType = fingerPrintType ?: 0
        requestType.secretData = sdata
        requestType.nonce = nonce
        requestType.pwdVerifyToken = pwdVerifyToken

        // No PayLoading is set here, so this request has no progress listener.
        val request = PayRequest.Builder()
            .serviceCode("fingerPrintOperation")
            .serviceNumCode("31001504")
            .setBodyData(requestType)
            .responseClass(FingerPrintOperationResponseType::class.java)
            .build()
        val callback = object : PayHttpAdapterCallback<FingerPrintOperationResponseType> {
            override fun onFailed(message: String?, errorCode: Int?) {
                resultCallback?.onFailed(message, errorCode)
            }

            override fun onSucceed(response: FingerPrintOperationResponseType?) {
                // Stays false unless the write returns true. So a 100000 head whose save returns
                // false or throws still ends in onFailed. For example, head code 100000 with a
                // failed write calls onFailed(message, 100000).
                var saveSucess = false
                if (response != null && response.head?.code == 100000) {
                    try {
                        val key = response.publicKey
                        val guid = response.keyGuid
                        // An empty string stands in when the device GUID is unavailable, so the
                        // write always receives a non-null GUID.
                        val mDeviceGUID: String = ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel?.deviceGUID ?: ""
                        saveSucess = FingerSecurityUtil.writeFinegerSecurityInfoToSdcard(key, guid, mDeviceGUID)
                        // This runs only after the write returns without throwing; an exception
                        // from the write skips it.
                        FingerprintFacade.updateFingerprintIds()
                    } catch (e: Throwable) {
                        PayLogUtil.logExceptionWithDevTrace(e,"o_pay_finger_save_error")
                        e.printStackTrace()
                    }
                }

                when {
                    // The response passed on is the one whose key was just saved; every other
                    // case, including a null response, sends the head message and code, which are
                    // null for a null response.
                    saveSucess -> resultCallback?.onSucceed(response)
                    else -> resultCallback?.onFailed(response?.head?.message, response?.head?.code)
                }
            }
        }
        PayPasswordUtil.getVerifyNetworkProvider()?.sendRequest(request, callback)
    }

    /**
     * The caller's callback is passed straight to the provider, so head-code checks are left to
     * the caller.
     */
    fun sendForgotPwd(nonce: String?, ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
            resultCallback: PayHttpAdapterCallback<PwdAuthForgotPwdResponseType>) {
        val requestType = PwdAuthForgotPwdRequestType()
        requestType.deviceInfo = convertDeviceInfo(ctripPaymentDeviceInfosModel)
        requestType.nonce = nonce

        val request = PayRequest.Builder()
            .serviceCode("pwdAuthForgotPwd")
            .serviceNumCode("31001506")
            .setBodyData(requestType)
            .responseClass(PwdAuthForgotPwdResponseType::class.java)
            .build()

        PayPasswordUtil.getVerifyNetworkProvider()?.sendRequest(request, resultCallback)
    }

    /**
     * Sends a request for an SMS verification code, showing progress through the loading listener
     * and reporting success only for a 100000 head code.
     */
    fun sendVerifySms(requestId: String?, sourceToken: String?, source: String?, merchantId: String?,
            phoneNo: String?, nonce: String?, phoneCountryCode: String?,
            resultCallback: PayHttpAdapterCallback<PwdAuthSendSmsResponseType>?,
            loading: LoadingProgressListener?) {
        val requestType = PwdAuthSendSmsRequestType()
        requestType.requestId = requestId
        requestType.source = source
        requestType.sourceToken = sourceToken
        requestType.merchantId = merchantId
        // A null phone number or nonce becomes an empty string, while the other null fields are
        // sent as null.
        requestType.phoneNo = phoneNo ?: ""
        requestType.nonce = nonce ?: ""
        requestType.phoneCountryCode = phoneCountryCode

        val request = PayRequest.Builder()
            .serviceCode("pwdAuthSendSms")
            .serviceNumCode("31001703")
            .setBodyData(requestType)
            .responseClass(PwdAuthSendSmsResponseType::class.java)
            .setPayLoading(PayRequest.PayLoading(loadingProgressListener = loading))
            .build()

        val callback = object : PayHttpAdapterCallback<PwdAuthSendSmsResponseType> {
            // Every failure is logged with the 1703 error type before the caller is told, whether
            // it comes from the transport or from a non-success head routed here by onSucceed.
            override fun onFailed(message: String?, errorCode: Int?) {
                PayPasswordUtil.sendWriteLogRequset("", PayWriteLogError.PAY_VERIFY_PASSWORD_1703_ERROR.errorType,
                    PayWriteLogError.PAY_VERIFY_PASSWORD_1703_ERROR.errorMessage)
                resultCallback?.onFailed(message, errorCode)
            }

            override fun onSucceed(response: PwdAuthSendSmsResponseType?) {
                // A null response or any code other than 100000 compares false. For example, code
                // 200 goes to this object's own onFailed, so the failure is logged as well.
                when (response?.head?.code == 100000) {
                    true -> {
                        resultCallback?.onSucceed(response)
                    }
                    false -> {
                        onFailed(response?.head?.message, response?.head?.code)
                    }
                }
            }
        }
        PayPasswordUtil.getVerifyNetworkProvider()?.sendRequest(request, callback)
    }

    /**
     * The caller builds the whole request body; it is handed to the builder as given, and
     * callback1 gets the response with no head-code check.
     */
    fun verifyIdentity(verifyRequest: PwdAuthRequestType?, loadingProgressListener: LoadingProgressListener?,
            callback1: PayHttpAdapterCallback<PwdAuthResponseType>?) {
        val request = PayRequest.Builder()
            .serviceCode("pwdAuth")
            .serviceNumCode("31001702")
            .setBodyData(verifyRequest)
            .responseClass(PwdAuthResponseType::class.java)
            .setPayLoading(PayRequest.PayLoading(loadingProgressListener = loadingProgressListener))
            .build()

        PayPasswordUtil.getVerifyNetworkProvider()?.sendRequest(request, callback1)
    }
}
