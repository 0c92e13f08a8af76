/*
 * Reads strings and colours through the app context, returning "" or 0 when there is none.
 */
package ctrip.android.pay.foundation.util

import androidx.core.content.ContextCompat
import ctrip.foundation.FoundationContextHolder

object PayResourcesUtil {
    @JvmStatic
    fun getString(id: Int): String = FoundationContextHolder.getContext()?.getString(id) ?: ""

    @JvmStatic
    fun getColor(id: Int): Int = FoundationContextHolder.getContext()?.let { ContextCompat.getColor(it, id) } ?: 0
}
