/*
 * Runs a face liveness check and sends its token on through the shared verify request flow. verify
 * starts the presenter's liveness check with the page model's request ID and nonce. On success the
 * presenter's callback stores the token in faceRegToken and calls verifyRequestData. The data
 * setter copies that token into the request, adds a Base64 RSA-encrypted signature over the nonce
 * and current time, and sets authType to 2. The token reaches the request only if the setter runs
 * after the success callback.
 */
package ctrip.android.pay.verifycomponent.verifyV2

import android.app.Activity
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.env.Env
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.risk.verify.face.IPayFaceAuthView
import ctrip.android.pay.business.risk.verify.face.PayFaceAuthPresenter
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.verifycomponent.R
import ctrip.android.pay.verifycomponent.http.model.PwdAuthRequestType
import ctrip.android.pay.verifycomponent.model.PayVerifyPageViewModel
import ctrip.android.pay.verifycomponent.verify.DataSetter
import ctrip.foundation.util.RSAUtil

class PayFaceAuthVerify(attachContext: FragmentActivity, callBack: VerifyCallBack?, pageModel: PayVerifyPageViewModel?) : VerifyMethod(attachContext,callBack,pageModel) {

    override fun verify(isModify: Boolean) {
        mPayFaceAuthPresenter.callLiveness2(pageModel?.getRequestID(), pageModel?.getNonce());
    }

    override fun getDataSetter() : DataSetter {
        return object : DataSetter {
            public override fun delegateDataSet(request: PwdAuthRequestType) {
                request.faceRegToken = faceRegToken;  //这里存的是token
                // For example, nonce "abc" at 1700000000000 ms gives "d=&n=abc&t=1700000000000";
                // the time changes the signature on every call.
                val signatureJson: String = "d=&n=$mNonce&t=${System.currentTimeMillis()}";
                val byteSig: ByteArray = signatureJson.toByteArray();
                // Env.isTestEnv() picks which of the two embedded public keys encrypts the
                // signature bytes.
                val sign = RSAUtil.encryptByPublicKey(byteSig, if(Env.isTestEnv()) "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAym8TiUSkUi4LqFLxseL9NXC2/UgCGmvGvoD7CrJJEZJ/rTzFrs+TNqiD8YovHb010JiF45hLwCfCelYPT7BOhLFuLSpXmf5KpPPBTe7pzYfkY589H4GcY9M11nICUCb+X281xf3/NkFNMCOgLLX0b0LVr/R+MAg4bbOZNz/Yz33dZfJ1SDSexguEG3Bnx/a7V5oIjmsWeS5eTN+LOI6K1/l9A43TEVvbrxqQjewrCRtVyxKAmndM5IR8mQMeRwpRTg+P+TqPB7QaxRiNmOe6Pdq8Ii+xkyUq0niZXKO9x8Er0Ka67/wiuIz5//nHDLwvF9ptkpYloMzHrQCxc1n94QIDAQAB" else
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyIdGY08AhQFZNS6kKRlVbfbpZC6GxnIHRhz22wLg+AYZPSqZd4SXoiwnlXga6vlhrMHITKEBXWXIcqvx/SilrYtitG7iKkUEy7usYQfHJJyVHKhFegddylF0c4PEz2zaSoiXSc7utTHXuPcIpHkUCPXqcJRkdbGwEhFFXFrHq3iA+X+FQbNs1xTF0XcXlr2eUL0FWjZp+tQac/uJ30zMhbBTwHb9P0yeHTxgpGNJI2raUTrBPILlJBse+wHeiZvCFB2X0vc8osK/uPpkO57xTYi7cBxzPJ8qFrW7kVIICHJDSZuu63C3ay4bkqr10uoF5RVk2II8g1CI6npTSpFXvwIDAQAB");
                // NO_WRAP keeps the Base64 text on a single line with no line breaks.
                val signData : String = Base64.encodeToString(sign, Base64.NO_WRAP)
                request.sdata = signData;
                request.authType = 2;
            }

        }
    }

    /**
     * Built lazily, so the presenter is created on the first verify call.
     */
    private val mPayFaceAuthPresenter by lazy {
        PayFaceAuthPresenter(null, null, object : IPayFaceAuthView {

            override fun getActivity(): Activity? {
                return attachContext
            }

            override fun faceAuthSuccess(authToken: String) {
                //支持传递token到下面再发起业务请求
                verifyFaceRegToken(authToken);
            }


            // The toast shows only when the face view is still open; code is not used.
            override fun faceAuthFailedOrCancel(isViewClose: Boolean, code: String?) {
                if (!isViewClose) {
                    CommonUtil.showToast(PayResourcesUtil.getString(R.string.pay_face_auth_fail));
                }
            }
        })
    }

    /**
     * Starts empty and may become null, because verifyFaceRegToken accepts a nullable token.
     */
    private var faceRegToken: String? = ""

    fun verifyFaceRegToken(token : String?) {
        this.faceRegToken = token;
        verifyRequestData();
    }


}
