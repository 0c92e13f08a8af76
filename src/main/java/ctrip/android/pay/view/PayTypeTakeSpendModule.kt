/*
 * Turns the cached take-spend view model into a pay-type row, or returns null when that model is
 * missing or marked as not shown.
 */
package ctrip.android.pay.view

import android.content.Context
import ctrip.android.pay.business.viewmodel.PayInfoModel
import ctrip.android.pay.business.viewmodel.PayTypeModel
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

/** Builds the take-spend row of the pay types. */
class PayTypeTakeSpendModule(private val context: Context?, private val cacheBean: PaymentCacheBean?, private val isHome: Boolean) {
    fun buildTakeSpendData(): PayTypeModel? {
        val takeSpend = cacheBean?.takeSpendViewModel ?: return null
        if (!takeSpend.isTakeSpendShow) return null
        // The row and its pay info both carry TAKE_SPEND (512); the title is the finance pay-way
        // name and may be null.
        return PayTypeModel(TAKE_SPEND).apply {
            title = takeSpend.financeExtendPayWayInformationModel?.name
            payInfoModel = PayInfoModel().apply { selectPayType = TAKE_SPEND }
        }
    }

    companion object {
        const val TAKE_SPEND = 512
    }
}
