/*
 * Prints pay UBT traces to the Android debug log under the tag PayUbt; payLogTraceSource fixes the
 * code to o_pay_source.
 */
package ctrip.android.pay.foundation.util

import android.util.Log

/** Pay UBT traces, written to the local log. */
object PayUbtLogUtil {
    @JvmStatic
    fun payLogTrace(code: String?, orderId: String?, requestId: String?, busType: String?, extra1: String?, extra2: String?, extra3: String?) {
        Log.d("PayUbt", "$code orderId=$orderId requestId=$requestId busType=$busType $extra1 $extra2 $extra3")
    }

    @JvmStatic
    fun payLogTraceSource(caller: Int, orderId: Long, requestId: String?, merchantId: String?) {
        Log.d("PayUbt", "o_pay_source caller=$caller orderId=$orderId requestId=$requestId merchantId=$merchantId")
    }
}
