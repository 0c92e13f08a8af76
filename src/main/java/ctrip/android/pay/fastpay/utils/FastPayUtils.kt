package ctrip.android.pay.fastpay.utils

import androidx.fragment.app.FragmentActivity

object FastPayUtils {
    /** What closing the fast-pay home sheet does: the fast-pay page goes away. */
    fun getHomeFragmentCloseCallBack(activity: FragmentActivity?): Runnable = Runnable { activity?.finish() }
}
