/*
 * Converts dp to pixels with the app's display metrics, falling back to the raw dp value when
 * there is no context. It also offers helpers for screen height, string defaults, colour parsing,
 * and a try block that logs exceptions through PayLogUtil.
 */
package ctrip.android.pay.foundation.util

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import ctrip.foundation.FoundationContextHolder

object ViewUtil {
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    fun dp2px(dp: Float): Int {
        val metrics = FoundationContextHolder.getContext()?.resources?.displayMetrics ?: return dp.toInt()
        // toInt truncates: 1.5 dp at density 2.75 gives 4.125, which becomes 4.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
    }

    fun dp2px(context: Context?, dp: Int): Int {
        val metrics = (context ?: FoundationContextHolder.getContext())?.resources?.displayMetrics ?: return dp
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }

    fun getScreenHeight(): Int = FoundationContextHolder.getContext()?.resources?.displayMetrics?.heightPixels ?: 0

    /**
     * An empty string counts as missing, just like null.
     */
    fun checkString(value: String?, default: String): String = if (value.isNullOrEmpty()) default else value

    fun parseColor(color: String?): Int? = try {
        // Blank text gives null; text Color cannot parse is caught below and also gives null.
        if (color.isNullOrBlank()) null else Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        null
    }

    /**
     * Only Exception subclasses are caught and logged; Errors still propagate to the caller.
     */
    inline fun customTry(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_custom_try")
        }
    }
}
