/*
 * Lets a caller switch a card sheet's operation and refresh it.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

interface IUpdateCardEnumAndView {
    fun onUpdate(operate: PayCardOperateEnum, type: Int)
}
