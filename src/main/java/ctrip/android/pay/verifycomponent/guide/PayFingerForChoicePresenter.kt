package ctrip.android.pay.verifycomponent.guide

import ctrip.android.pay.verifycomponent.verify.VerifyFingerOpenDelegate

/** The choice "open fingerprint pay?": yes opens it through the delegate. */
class PayFingerForChoicePresenter(private val delegate: VerifyFingerOpenDelegate) {
    fun open(result: (Boolean) -> Unit) = delegate.openFinger(result)
}
