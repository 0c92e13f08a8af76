/*
 * The card page implements this so the SMS presenter can update it without knowing the view class.
 * It declares only methods, so the presenter decides the order of the calls.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

/** The card page's SMS part, as the SMS presenter drives it. */
interface ISmsViewRole {
    fun clearSmsCode(clearInput: Boolean)
    fun startCountdown()
    fun resetCountdownImmediately()
    fun hideProgressCircle()
    fun requestCardInputFocusIfNeeded()
    fun showDiscountAlert(message: String?, discounts: List<PDiscountInformationModel>?, resultCode: Int)
    fun associateWithBank(message: String?, bankCode: String?)
    fun notifyWillClose()
    fun setCardInfo2Update(update: Boolean)
}
