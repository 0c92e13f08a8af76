/*
 * Converts between amount text in yuan and whole fen using BigDecimal, so no floating-point
 * rounding is involved.
 */
package ctrip.android.pay.foundation.util

import java.math.BigDecimal
import java.math.RoundingMode

/** Amounts: yuan text <-> fen (cents) as Long. */
object PayAmountUtils {
    /** "12.34" -> 1234; empty or not a number -> 0. */
    @JvmStatic
    fun formatY2F(yuan: String?): Long = try {
        // Moving the point two places turns yuan into fen, and extra decimals round half up:
        // "12.345" becomes 1234.5 and then 1235, while " 0.004 " becomes 0.4 and then 0.
        BigDecimal(yuan?.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toLong()
    } catch (e: Exception) {
        // Null text throws NullPointerException and non-numeric or empty text throws
        // NumberFormatException; both end here.
        0L
    }

    /** 1234 -> "12.34". */
    @JvmStatic
    fun formatF2Y(fen: Long): String = BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString()

    /** 1234 -> "12.34", 1200 -> "12". */
    @JvmStatic
    fun toDecimalString(fen: Long): String = BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().let {
        if (it.scale() < 0) it.setScale(0) else it
    }.toPlainString()
}
