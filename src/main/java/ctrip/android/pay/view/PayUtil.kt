package ctrip.android.pay.view

import ctrip.android.pay.business.viewmodel.BankCardItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

object PayUtil {
    /** The card number must be typed when a new card is added (a saved card already has it). */
    @JvmStatic
    fun needBankCardNO(card: BankCardItemModel?, operate: PayCardOperateEnum?): Boolean =
        card != null && operate == PayCardOperateEnum.ADD
}
