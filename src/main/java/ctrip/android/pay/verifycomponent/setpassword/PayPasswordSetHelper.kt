/*
 * Sets a payment password through the server: it requests an SMS code for the safe phone, submits
 * the new password with that code, and reports the outcome through the IPayCallback. Both requests
 * go through PayVerifySotpClient. A head code of 100000 counts as success, and any other code goes
 * to the same onFailed handler as a request failure. Failed set-password attempts are counted in a
 * shared AtomicInteger, and error code 4001 becomes a PASSWORD_EXIST result once the user confirms
 * an alert. After a successful set, a fingerprint-pay choice dialog may be shown before the
 * success result is delivered.
 */
package ctrip.android.pay.verifycomponent.setpassword

import android.content.Context
import androidx.fragment.app.FragmentActivity

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse
import ctrip.android.pay.foundation.provider.PayHttpAdapterCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.verifycomponent.R
import ctrip.android.pay.verifycomponent.guide.PayFingerForChoicePresenter
import ctrip.android.pay.verifycomponent.guide.PayForChoiceDialog
import ctrip.android.pay.verifycomponent.guide.PayForChoiceFragment
import ctrip.android.pay.verifycomponent.model.PaySetPasswordModel
import ctrip.android.pay.verifycomponent.model.PaySetPasswordResultStatus
import ctrip.android.pay.verifycomponent.sotp.PayVerifySotpClient
import ctrip.android.pay.verifycomponent.sotp.model.SetPayPwdResponse
import ctrip.android.pay.verifycomponent.util.PayPasswordUtil
import ctrip.android.pay.verifycomponent.util.PayWriteLogError
import ctrip.android.pay.verifycomponent.util.VerifyUtils
import ctrip.android.pay.verifycomponent.verify.IVerifyPasswordView
import ctrip.android.pay.verifycomponent.verify.VerifyFingerOpenDelegate

import java.util.concurrent.atomic.AtomicInteger

class PayPasswordSetHelper(private val context: FragmentActivity?,
                           private val model: PaySetPasswordModel?,
                           private val iView: IVerifyPasswordView?,
                           private val callback: IPayCallback?) {

    /**
     * Counts failed set-password submissions for as long as this helper lives; only the
     * set-password failure path increments it, and nothing resets it.
     */
    private val countDownServer = AtomicInteger(0)

    // User When Setting Password, Guide to Open FingerPay
    private fun guideFingerOpen(finalCallBack: () -> Unit) {
        // The delegate gets the init model's token, ext, source and order info, the protocol title
        // and URL, and "setPsw" as its scene; the remaining arguments are fixed literals passed as
        // they stand.
        val verifyFingerOpenDelegate = VerifyFingerOpenDelegate(context, "",
                this.model?.initModel?.passwordToken.orEmpty(),
                "",
                this.model?.initModel?.ext,
                this.model?.initModel?.source,
                "setPsw",
                this.model?.protocolTitle,
                this.model?.protocolUrl,
                false,
                0,
                null,
                null,
                null,
                this.model?.initModel?.orderInfo
        )
        val presenter = PayFingerForChoicePresenter(verifyFingerOpenDelegate)
        // Both cancel and success in the dialog call finalCallBack, so the caller's result is sent
        // whichever option the user picks.
        PayForChoiceDialog(context, presenter).apply {
            setOperationCallback(object : PayForChoiceFragment.OperationCallback {
                override fun onCancel(context: Context?) {
                    finalCallBack()
                }

                override fun onSuccess(context: Context?) {
                    finalCallBack()
                }
            })
        }.showDialog()
    }

    /**
     * Requests an SMS code for model.safePhone; success notifies the view through getSMSSuccess,
     * and every other outcome ends in onFailed below.
     */
    fun getVerCodeServer() {
        PayVerifySotpClient.sendVerifyCodeServer(this.model?.safePhone, this.model?.initModel?.passwordToken, 3, this.model?.countryCode, object : PayHttpAdapterCallback<PayHttpBaseAdapterResponse> {

            override fun onFailed(message: String?, errorCode: Int?) {
                // Every failure is logged with the 0301 error type before the user sees anything.
                PayPasswordUtil.sendWriteLogRequset(this@PayPasswordSetHelper.model?.initModel?.orderInfo?.payToken,
                        PayWriteLogError.PAY_SET_PASSWORD_0301_ERROR.errorType,
                        PayWriteLogError.PAY_SET_PASSWORD_0301_ERROR.errorMessage)
                // Code 4001 shows an alert whose confirm button returns PASSWORD_EXIST with the
                // token; any other code, or a null one, only shows the message as a toast.
                if (errorCode != null && errorCode == 4001) {
                    AlertUtils.showSingleButtonExcute(context, message, PayResourcesUtil.getString(R.string.pay_determine)) {
                        callback?.onCallback(PaySetPasswordResultStatus.PASSWORD_EXIST.getPasswordResult(model?.initModel?.passwordToken))
                    }
                } else {
                    CommonUtil.showToast(message)
                }
            }

            override fun onSucceed(response: PayHttpBaseAdapterResponse?) {
                if (response?.head?.code == 100000) {
                    iView?.getSMSSuccess()
                    return
                }
                // A response without a head reaches onFailed with a null message and a null code,
                // so it falls into the toast branch.
                onFailed(response?.head?.message, response?.head?.code ?: null)
            }

        })
    }

    fun setPasswordWithServer(verCode: String?) {
        // If safePhone is null, empty or only spaces such as "  ", defaultSafePhone is sent
        // instead.
        val phone = if (this.model?.safePhone.isNullOrBlank()) this.model?.defaultSafePhone else this.model?.safePhone
        PayVerifySotpClient.sendSetPwdServer(this.model?.initModel?.passwordToken, this.model?.password,
                phone, verCode, this.model?.countryCode, object : PayHttpAdapterCallback<SetPayPwdResponse> {

            override fun onFailed(message: String?, errorCode: Int?) {
                PayPasswordUtil.sendWriteLogRequset(this@PayPasswordSetHelper.model?.initModel?.orderInfo?.payToken,
                        PayWriteLogError.PAY_SET_PASSWORD_7003_ERROR.errorType,
                        PayWriteLogError.PAY_SET_PASSWORD_7003_ERROR.errorMessage)
                // The first and second failures fall through to the alert or toast below. The
                // third failure ends the flow with PASSWORD_SET_FAILED and skips the 4001 check.
                if (countDownServer.incrementAndGet() == 3) { // 最多只重试2次
                    PayLogUtil.payLogDevTrace("o_pay_setpassword_exceeded_times", "error more than 3 times")
                    CommonUtil.showToast(PayResourcesUtil.getString(R.string.pay_password_failed_three))

                    callback?.onCallback(PaySetPasswordResultStatus.PASSWORD_SET_FAILED
                            .getPasswordResult(this@PayPasswordSetHelper.model?.initModel?.passwordToken))
                    return
                }
                // The same 4001 handling as the SMS request, applied only while the failure count
                // is not 3.
                if (errorCode != null && errorCode == 4001) {
                    AlertUtils.showSingleButtonExcute(context, message, PayResourcesUtil.getString(R.string.pay_determine)) {
                        callback?.onCallback(PaySetPasswordResultStatus.PASSWORD_EXIST.getPasswordResult(model?.initModel?.passwordToken))
                    }
                } else {
                    CommonUtil.showToast(message)
                }
            }

            override fun onSucceed(response: SetPayPwdResponse?) {
                if (response?.head?.code == 100000) {
                    CommonUtil.showToast(PayResourcesUtil.getString(R.string.pay_password_set_success))
                    // The fingerprint guide appears only when the model supports it and
                    // VerifyUtils allows it; in that case the success result waits until the
                    // dialog closes.
                    if (model?.supportFinger == true && VerifyUtils.shouldGuideFingerPay()) {
                        // Whether support open finger pay
                        guideFingerOpen {
                            callback?.onCallback(PaySetPasswordResultStatus.PASSWORD_SET_SUCCESS
                                    .getPasswordResult(model?.initModel?.passwordToken))
                        }
                    } else {
                        callback?.onCallback(PaySetPasswordResultStatus.PASSWORD_SET_SUCCESS
                                .getPasswordResult(this@PayPasswordSetHelper.model?.initModel?.passwordToken))
                    }
                } else {
                    // Non-success server responses go through onFailed, so they also advance the
                    // failure counter toward the third-attempt limit.
                    onFailed(response?.head?.message, response?.head?.code)
                }
            }

        })
    }
}
