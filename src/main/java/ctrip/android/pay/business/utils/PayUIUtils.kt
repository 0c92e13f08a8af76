package ctrip.android.pay.business.utils

import android.app.Activity
import ctrip.android.pay.foundation.util.ViewUtil

object PayUIUtils {
    /** A sheet may take at most 85% of the window. */
    fun getHalfScreenContentViewMaxHeight(activity: Activity?): Int =
        ((activity?.resources?.displayMetrics?.heightPixels ?: 0) * 0.85).toInt()

    /** The wanted height (dp) in pixels, capped at the maximum. */
    fun calculateHalfScreenFragmentHeight(maxHeight: Int, heightDp: Int): Int {
        val wanted = ViewUtil.dp2px(heightDp)
        return if (maxHeight in 1 until wanted) maxHeight else wanted
    }
}
