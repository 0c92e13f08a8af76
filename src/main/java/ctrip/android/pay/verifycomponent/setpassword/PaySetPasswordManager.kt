/*
 * Sets up a payment password: the constructor parses a JSON parameter string into a
 * PaySetPasswordInitModel, and startSetPassword checks it and opens a pay activity with this
 * manager as its task. In execute, the Qunar app is sent to its own password page. Otherwise a
 * guide-init request is sent, and its response is turned into a PaySetPasswordModel for
 * PaySetPasswordPresenter. The shared state is the parsed model `data` and the host activity
 * `mContext`. Every outcome goes through payCallback, which sends the result to the caller and
 * then finishes and releases the host activity.
 */
package ctrip.android.pay.verifycomponent.setpassword

import android.app.Activity
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSON

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.business.utils.PayBusinessUtil
import ctrip.android.pay.business.verify.fingeridentify.FingerPassUtil
import ctrip.android.pay.foundation.activity.CtripPayActivity2
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.provider.PayHttpAdapterCallback
import ctrip.android.pay.foundation.util.ActivityUtils
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.JSONs
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.ViewUtil
import ctrip.android.pay.foundation.viewmodel.PayOrderCommModel
import ctrip.android.pay.paybase.utils.password.IPayPasswordCallback
import ctrip.android.pay.verifycomponent.R
import ctrip.android.pay.verifycomponent.model.PayPasswordABTestModel
import ctrip.android.pay.verifycomponent.model.PaySetPasswordInitModel
import ctrip.android.pay.verifycomponent.model.PaySetPasswordModel
import ctrip.android.pay.verifycomponent.model.PaySetPasswordResultStatus
import ctrip.android.pay.verifycomponent.sotp.PayVerifySotpClient
import ctrip.android.pay.verifycomponent.sotp.model.PayPwdGuideInitResponse
import ctrip.android.pay.verifycomponent.util.PayPasswordUtil
import ctrip.android.pay.verifycomponent.util.PayWriteLogError
import ctrip.foundation.util.threadUtils.ThreadUtils

import org.json.JSONObject

/**
 * 设置支付密码Manager
 */
class PaySetPasswordManager(private val callback: IPayCallback?, val params: String?) : IPayPassworkTask<PaySetPasswordInitModel> {

    /**
     * Null when params are blank or are not valid JSON. Its passwordToken is replaced by the
     * server token once the init request succeeds.
     */
    private var data: PaySetPasswordInitModel? = null

    /**
     * Set by execute and cleared by payCallback after finishing, so later results do not finish a
     * stale activity.
     */
    private var mContext: FragmentActivity? = null

    init {
        // The JSONObject constructor throws on malformed text, which leaves data null. checkParams
        // then rejects it because a null source counts as blank.
        data = try {
            if (params.isNullOrBlank()) {
                PayLogUtil.payLogDevTrace("o_pay_setpassword_params_error", "params is null")
                null
            } else {
                val model = PaySetPasswordInitModel()
                val jObject = JSONObject(params)
                // optString turns missing keys into empty strings, so an absent source is rejected
                // later as blank.
                model.source = jObject.optString("source")
                model.passwordToken = jObject.optString("passwordToken")
                model.ext = jObject.optString("ext")
                model.fullScreen = jObject.optBoolean("isFullScreen", false)
                // Any failure to parse orderInfo is caught here, so the fields already read are
                // kept.
                try {
                    model.orderInfo =
                            JSONs.parseObject(jObject, "orderInfo", PayOrderCommModel::class.java)
                } catch (e: Exception) {
                }
                model
            }
        } catch (e: Exception) {
            null
        }
    }

    companion object {

        /**
         * Only the first vararg is used, and only when it is a String. For example,
         * getInstance(cb, 42) passes null params, so data stays null and start reports a params
         * error.
         */
        fun getInstance(callback: IPayCallback?, vararg params: Any?): PaySetPasswordManager =
                PaySetPasswordManager(callback, params.let { if (params.isNotEmpty()) params[0] as? String else null  })
    }

    // 设置完成回调
    private val payCallback = object : IPayCallback {
        // Every result path ends here. The host activity is finished once and then released.
        override fun onCallback(data: String) {
            callback?.onCallback(data)
            mContext?.finish()
            mContext = null
        }
    }

    fun startSetPassword(context: Activity?): Boolean {
        // Off the main thread, start is posted and true is returned at once, even if validation
        // later fails. On the main thread, the real validation result is returned.
        return if (!ThreadUtils.isMainThread()) {
            ThreadUtils.runOnUiThread {
                start(context)
            }
            true
        } else {
            start(context)
        }
    }

    private fun start(context: Activity?): Boolean {
        if (checkParams(data)) {
            // The pay activity is opened with this manager as its task object.
            ActivityUtils.startCtripPayActivity2(context, this, 1)
            return true
        } else {
            // 检查参数错误， 返回错误
            payCallback.onCallback(PaySetPasswordResultStatus.PASSWORD_SET_RESOLVE_PARAMS_ERROR.getPasswordResult(data?.passwordToken))
            return false
        }
    }

    /**
     * 参数检查
     */
    override fun checkParams(params: PaySetPasswordInitModel?): Boolean {
        // source检查
        if (params?.source.isNullOrBlank()) {
            PayLogUtil.payLogDevTrace("o_pay_setpassword_params_error", "source is null")
            // The failure is also reported through the write-log request, using the order's
            // payToken when one exists.
            PayPasswordUtil.sendWriteLogRequset(data?.orderInfo?.payToken, PayWriteLogError.PAY_SET_PASSWORD_TYPE_ERROR.errorType, PayWriteLogError.PAY_SET_PASSWORD_TYPE_ERROR.errorMessage)
            return false
        } else return true
    }

    /**
     * 执行设置密码流程
     */
    override fun execute(activity: CtripBaseActivity?) {
        // Stored for the dialogs, the presenter and the final finish in payCallback.
        mContext = activity
        if (CtripPayInit.isQunarApp()) {
            // 去哪儿App，未跳转过时走去哪儿的设置密码页面
            val map = hashMapOf<String, Any>("module" to "PaySetPasswordManager", "function" to "execute", "isGoToQunarApp" to ((mContext as? CtripPayActivity2)?.isGoToQunarAppPasswordSet
                    == true))
            // The activity flag tells a first entry apart from a return. If the host is not a
            // CtripPayActivity2, the safe cast gives null and null == false is false, so the else
            // branch reports success immediately.
            if ((mContext as? CtripPayActivity2)?.isGoToQunarAppPasswordSet == false) {
                PayLogUtil.logDevTrace("o_pay_qrn_call_native", map)
                (mContext as? CtripPayActivity2)?.isGoToQunarAppPasswordSet = true
                // The flag is set before the page opens, so a later execute call takes the success
                // branch.
                PayBusinessUtil.qrnPaySetPassword(mContext, params, object : IPayPasswordCallback {
                    override fun callback(data: String?) {
                        PayLogUtil.logDevTrace("o_pay_native_call_qrn", map)
                        (mContext as? CtripPayActivity2)?.isGoToQunarAppPasswordSet = false
                        // 回调时返回失败，不带数据
                        payCallback.onCallback(PaySetPasswordResultStatus.PASSWORD_SET_FAILED.getPasswordResult(""))
                    }
                })
                return
            } else {
                PayLogUtil.logDevTrace("o_pay_native_call_qrn", map)
                // This is reached when the flag is already true. Success is reported with the
                // token parsed from params.
                payCallback.onCallback(PaySetPasswordResultStatus.PASSWORD_SET_SUCCESS.getPasswordResult(data?.passwordToken))
                return
            }
        }
        initVerifyType()
    }

    /**
     * 拉一个方法请求设置密码入口的一些信息
     */
    private fun initVerifyType() {
        // Without a host there is nowhere to show dialogs or the page, so the request is skipped.
        if (mContext == null) {
            PayLogUtil.payLogDevTrace("o_pay_setpassword_params_error", "context is null")
            return
        }
        PayVerifySotpClient.sendGuidPwdInitServer(data?.source, data?.passwordToken, data?.ext, object : PayHttpAdapterCallback<PayPwdGuideInitResponse?> {
            override fun onSucceed(response: PayPwdGuideInitResponse?) {
                // A null response or any head code other than 100000 is handled as a failure by
                // onFailed.
                if (response?.head?.code != 100000) {
                    onFailed(response?.head?.message, response?.head?.code)
                    return
                }
                goToSetPasswordPage(
                        PaySetPasswordModel().apply {
                            // The shared data model is updated in place, so later results report
                            // the server token instead of the original one.
                            initModel = data?.apply {
                                passwordToken = response.token
                            }
                            // The string "Y" maps to true, and any other value, including null,
                            // maps to false.
                            allowSkip = "Y" == response.allowSkip
                            guideSafePhone = "Y" == response.guideSafePhone
                            defaultSafePhone = response.defaultSafePhone
                            safePhone = response.defaultSafePhone
                            protocolTitle = response.protocolTitle
                            protocolUrl = response.protocolUrl
                            // Fingerprint support is read from the device, not from the response.
                            supportFinger = FingerPassUtil.isDeviceSupportFinger(mContext)
                            title = response.title
                            subTitle = response.subTitle
                            keyboardTitle = response.keyboardTitle
                            confirmTitle = response.confirmTitle
                            confirmSubTitle = response.confirmSubTitle
                            // The value 86 is passed to ViewUtil.checkString as the fallback
                            // country code.
                            countryCode = ViewUtil.checkString(response.countryCode, "86")
                            showCountryCode = response.showCountryCode ?: false
                            // The A/B test JSON is parsed only when the field is non-empty, and
                            // the parse runs inside customTry.
                            if (!TextUtils.isEmpty(response.abTestInfo)) {
                                with(ViewUtil) {
                                    customTry {
                                        abTestInfo = JSON.parseObject(response.abTestInfo, PayPasswordABTestModel::class.java)
                                    }
                                }
                            }
                            // When the colour can be parsed, it is stored globally on
                            // CodeBasedThemeHelper and not on this model.
                            ViewUtil.parseColor(response.backgroundColor)?.let {
                                CodeBasedThemeHelper.setPasswordPrimary = it
                            }
                        }
                )
            }

            override fun onFailed(message: String?, code: Int?) {
                // Code 4001 shows a single confirm dialog that reports PASSWORD_EXIST. Every other
                // failure shows a retry dialog, where retry sends the request again and cancel
                // reports PASSWORD_SET_CANCEL.
                if (code == 4001) {
                    AlertUtils.showSingleButtonExcute(mContext, message, PayResourcesUtil.getString(R.string.pay_determine)) {
                        payCallback.onCallback(PaySetPasswordResultStatus.PASSWORD_EXIST.getPasswordResult(data?.passwordToken))
                    }
                } else {
                    AlertUtils.showCustomDialog(mContext, PayResourcesUtil.getString(R.string.pay_foundation_net_error_to_retry),
                            PayResourcesUtil.getString(R.string.pay_foundation_retry),
                            PayResourcesUtil.getString(R.string.pay_cancel), {
                        initVerifyType()
                    }, {
                        payCallback.onCallback(PaySetPasswordResultStatus.PASSWORD_SET_CANCEL.getPasswordResult(data?.passwordToken))
                    }, "")
                }
                // The same error type is logged on both failure branches.
                val error = PayWriteLogError.PAY_SET_PASSWORD_7002_ERROR
                PayPasswordUtil.sendWriteLogRequset(data?.orderInfo?.payToken, error.errorType, error.errorMessage)
            }
        })
    }

    private fun goToSetPasswordPage(viewModel: PaySetPasswordModel) {
        if (null == mContext) {
            return
        }
        // The presenter receives payCallback, so its result also finishes the host activity.
        PaySetPasswordPresenter(mContext!!, viewModel, payCallback, data?.orderInfo)
    }
}
