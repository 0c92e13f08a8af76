/*
 * Converts dp to pixels and sets a view's right margin; a view whose layout params are not margin
 * params is left unchanged.
 */
package ctrip.android.pay.foundation.util

import android.view.View
import android.view.ViewGroup

object PayViewUtil {
    @JvmStatic
    fun dip2Pixel(dp: Int): Int = ViewUtil.dp2px(dp)

    @JvmStatic
    fun setRightMargin(view: View, margin: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.rightMargin = margin
        view.layoutParams = params
    }
}
