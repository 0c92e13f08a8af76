package ctrip.android.pay.business.verify.fingeridentify

import ctrip.android.pay.sender.cachebean.PaymentCacheBean

object FingerInfoControl {
    /** A fingerprint payment was refused: its token is dropped so the next attempt asks for the password. */
    @JvmStatic
    fun cleanFingerPayInfo(model: PaymentCacheBean.PayUserVerifyInfoModel?) {
        if (model == null) return
        model.fingerPayToken = null
        if (model.verifyCodeType == 2) model.verifyCodeType = 1
    }
}
