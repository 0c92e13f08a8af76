/*
 * Copies the key, title and amount of a server discount model into a new PayDiscountInfo.
 */
package ctrip.android.pay.view.utils

import ctrip.android.pay.foundation.http.model.PayDiscountInfo
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

object PayDiscountTransUtils {
    fun discountTrans(model: PDiscountInformationModel): PayDiscountInfo = PayDiscountInfo().apply {
        discountKey = model.discountKey
        discountTitle = model.discountTitle
        discountAmount = model.discountAmount
    }
}
