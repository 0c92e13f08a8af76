package ctrip.android.pay.view

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.viewmodel.BankCardItemModel
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2
import ctrip.base.component.dialog.CtripDialogExchangeModel
import ctrip.base.component.dialog.CtripDialogManager
import ctrip.base.component.dialog.CtripDialogType
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

object PayUtil {
    /** The card number must be typed when a new card is added (a saved card already has it). */
    @JvmStatic
    fun needBankCardNO(card: BankCardItemModel?, operate: PayCardOperateEnum?): Boolean =
        card != null && operate == PayCardOperateEnum.ADD

    /** A progress dialog with [text], tagged [tag]; back closes it only when [cancelable]. */
    @JvmStatic
    fun showCustomProcess(activity: FragmentActivity?, tag: String, cancelable: Boolean, text: String?): CtripBaseDialogFragmentV2? {
        if (activity == null || activity.isFinishing) return null
        val model = CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, tag)
            .setDialogContext(text).setBackable(cancelable).setSpaceable(false).creat()
        return CtripDialogManager.showDialogFragment(activity.supportFragmentManager, model, null, activity)
    }
}
