/*
 * Callbacks that PayVerifySMSHalfFragment fires from its send-code and OK buttons.
 */
package ctrip.android.pay.verifycomponent.verify

interface IPayVerifySMSView {
    fun requestSMSCode()
    fun verifySMSCode(smsCode: String?)
}
