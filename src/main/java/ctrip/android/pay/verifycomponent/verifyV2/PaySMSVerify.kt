/*
 * Runs the SMS step of payment verification: init builds a PayVerifySMSHalfFragment from the page
 * model and wires its cancel result, verify shows that fragment, and the fragment calls back into
 * requestSMSCode and verifySMSCode. requestSMSCode asks the server to send a code with the shared
 * nonce and drives the fragment's countdown and loading state. verifySMSCode records the entered
 * code and starts verifyRequestData. The getDataSetter object fills the auth request with phone
 * data, the stored code and an RSA-encrypted nonce payload, so smsCode is meant to be set before
 * that request is built.
 */
package ctrip.android.pay.verifycomponent.verifyV2

import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.meituan.robust.ChangeQuickRedirect
import ctrip.android.basebusiness.env.Env
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.business.risk.verify.sms.RichVerificationCallback
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.provider.PayHttpAdapterCallback
import ctrip.android.pay.verifycomponent.http.PayVerifyHttp
import ctrip.android.pay.verifycomponent.http.model.PwdAuthRequestType
import ctrip.android.pay.verifycomponent.http.model.PwdAuthSendSmsResponseType
import ctrip.android.pay.verifycomponent.model.PayVerifyPageViewModel
import ctrip.android.pay.verifycomponent.verify.DataSetter
import ctrip.android.pay.verifycomponent.verify.IPayVerifySMSView
import ctrip.android.pay.verifycomponent.verify.PayVerifySMSHalfFragment
import ctrip.foundation.util.RSAUtil

class PaySMSVerify(
        private val mContext: FragmentActivity?, 
        callBack: VerifyMethod.VerifyCallBack?,
        pageModel: PayVerifyPageViewModel?,
        isOldSmsVerify: Boolean = true) : VerifyMethod(mContext, callBack, pageModel), IPayVerifySMSView {

    /**
     * Holds the last entered code; it is reset to an empty string whenever a new SMS is requested
     * and read by the DataSetter when the request is filled.
     */
    private var smsCode: String? = null

    private var isOldSmsVerify = true

    lateinit var smsFragment: PayVerifySMSHalfFragment

    init {
        this.isOldSmsVerify = isOldSmsVerify
        // Missing page data falls back to defaults: full screen is off, and the keyboard flag is
        // true only when abTestInfo.keyboard is exactly "B".
        smsFragment = PayVerifySMSHalfFragment.newInstance(
                pageModel?.authInfo?.phoneNo,
                this,
                pageModel?.isFullScreen ?: false,
                isOldSmsVerify,
                logInfo,
                pageModel?.abTestInfo?.keyboard == "B",
                pageModel?.countryCode,
                pageModel?.showPhoneNo)

        smsFragment.setCallback(object : RichVerificationCallback() {
            override fun onResult(result: Any?): Boolean {
                // A result of 1 from the fragment cancels the whole verification; every result
                // still goes on to the base callback.
                if (result == 1) {
                    verifyCancel()
                }
                return super.onResult(result)
            }
        })

    }

    override fun verify(isModify: Boolean) {
        // isModify is not used; the page model's full-screen flag picks how go2Fragment shows the
        // fragment.
        PayHalfFragmentUtil.go2Fragment(pageModel?.isFullScreen ?: false,
                mContext?.supportFragmentManager, smsFragment, null, null)
    }

    override fun reVerify() {

    }

    fun clearSMSCode(){
        smsFragment?.clearCode()
    }

    override fun getDataSetter(): DataSetter {
        return object : DataSetter {
            override fun delegateDataSet(request: PwdAuthRequestType) {
                request.phoneNo = pageModel?.authInfo?.phoneNo
                request.phoneCountryCode = pageModel?.countryCode
                request.smsCode = smsCode
                // The plaintext carries the nonce shared with requestSMSCode and the current time
                // in milliseconds as query-style pairs.
                val data = "d=&n=$mNonce&t=" + System.currentTimeMillis()
                // Env.isTestEnv picks which public key encrypts the payload; flag 2 is
                // Base64.NO_WRAP, so the encoded text has no line breaks.
                request.sdata = Base64.encodeToString(RSAUtil.encryptByPublicKey(data.toByteArray(),
                        if (Env.isTestEnv()) "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAym8TiUSkUi4LqFLxseL9NXC2/UgCGmvGvoD7CrJJEZJ/rTzFrs+TNqiD8YovHb010JiF45hLwCfCelYPT7BOhLFuLSpXmf5KpPPBTe7pzYfkY589H4GcY9M11nICUCb+X281xf3/NkFNMCOgLLX0b0LVr/R+MAg4bbOZNz/Yz33dZfJ1SDSexguEG3Bnx/a7V5oIjmsWeS5eTN+LOI6K1/l9A43TEVvbrxqQjewrCRtVyxKAmndM5IR8mQMeRwpRTg+P+TqPB7QaxRiNmOe6Pdq8Ii+xkyUq0niZXKO9x8Er0Ka67/wiuIz5//nHDLwvF9ptkpYloMzHrQCxc1n94QIDAQAB"
                        else "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyIdGY08AhQFZNS6kKRlVbfbpZC6GxnIHRhz22wLg+AYZPSqZd4SXoiwnlXga6vlhrMHITKEBXWXIcqvx/SilrYtitG7iKkUEy7usYQfHJJyVHKhFegddylF0c4PEz2zaSoiXSc7utTHXuPcIpHkUCPXqcJRkdbGwEhFFXFrHq3iA+X+FQbNs1xTF0XcXlr2eUL0FWjZp+tQac/uJ30zMhbBTwHb9P0yeHTxgpGNJI2raUTrBPILlJBse+wHeiZvCFB2X0vc8osK/uPpkO57xTYi7cBxzPJ8qFrW7kVIICHJDSZuu63C3ay4bkqr10uoF5RVk2II8g1CI6npTSpFXvwIDAQAB"), 2)
                request.authType = 1
            }
        }
    }

    fun getSmsCode(): String? {
        return smsCode
    }

    fun setSmsCode(smsCode: String?) {
        this.smsCode = smsCode
    }

    override fun requestSMSCode() {
        // Clearing the code first keeps a code typed for an earlier SMS out of the next request.
        smsCode = ""
        PayVerifyHttp.sendVerifySms(pageModel?.requestID,
                pageModel?.sourceToken ?: "",
                pageModel?.source,
                pageModel?.merchantId,
                pageModel?.authInfo?.phoneNo,
                mNonce,
                pageModel?.countryCode,
                object : PayHttpAdapterCallback<PwdAuthSendSmsResponseType> {
                    // Only a successful send starts the fragment's resend countdown; a failure
                    // shows the server message and resets the send state instead.
                    override fun onSucceed(response: PwdAuthSendSmsResponseType?) {
                        smsFragment?.startCountdown()
                    }

                    override fun onFailed(s: String?, code: Int?) {
                        CommonUtil.showToast(s)
                        smsFragment?.resetFlsms()
                    }
                }, object : LoadingProgressListener{
            override fun showProgress() {
                smsFragment?.smsLoading(true)
            }

            override fun dismissProgress() {
                smsFragment?.smsLoading(false)
            }
        })
    }

    override fun verifySMSCode(smsCode: String?) {
        // The code is stored before verifyRequestData runs because the DataSetter reads it from
        // this field rather than taking it as an argument.
        this.smsCode = smsCode
        verifyRequestData()
    }

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
