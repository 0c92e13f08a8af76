/*
 * Implemented by PaySetPasswordPresenter, which passes itself to PayPasswordSetHelper as this
 * view.
 */
package ctrip.android.pay.verifycomponent.verify

interface IVerifyPasswordView {
    fun getSMSSuccess()
}
