package ctrip.android.pay.view.utils

import android.app.Activity

/** Content height of a half-screen pay sheet: 60% of the window. */
fun getHalfFragmentContentHeight(activity: Activity?): Int =
    ((activity?.resources?.displayMetrics?.heightPixels ?: 0) * 0.6).toInt()
