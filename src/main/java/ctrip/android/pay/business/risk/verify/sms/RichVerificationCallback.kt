package ctrip.android.pay.business.risk.verify.sms

/** Result of a verification page; result 1 means the user closed it. */
open class RichVerificationCallback {
    open fun onResult(result: Any?): Boolean = true
}
