package ctrip.android.pay.business.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object PayHalfFragmentUtil {
    /** Shows a pay page over the current content (a half-screen sheet or a full page), with back-stack entry [tag]. */
    fun go2Fragment(fullScreen: Boolean, fragmentManager: FragmentManager?, fragment: Fragment, tag: String?, bundle: android.os.Bundle?) {
        if (fragmentManager == null || fragmentManager.isStateSaved) return
        if (bundle != null) fragment.arguments = bundle
        val name = tag ?: fragment.javaClass.name
        fragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, name)
            .addToBackStack(name)
            .commitAllowingStateLoss()
    }

    /** The tag of the fast-pay home sheet. */
    const val HALF_HOME_TAG = "pay_half_home"

    fun isHalfHomeShowing(fragmentManager: FragmentManager?): Boolean =
        fragmentManager?.findFragmentByTag(HALF_HOME_TAG)?.isVisible == true

    /** Makes the fast-pay home sheet visible again (it stays under the sheets opened over it). */
    fun showHalfHomeFragment(fragmentManager: FragmentManager?) {
        val home = fragmentManager?.findFragmentByTag(HALF_HOME_TAG) ?: return
        if (!fragmentManager.isStateSaved) fragmentManager.beginTransaction().show(home).commitAllowingStateLoss()
    }

    /** Opens a fast-pay sheet over the page; [closeCallback] runs when the sheet's close button is used. */
    fun go2FastPayHalfFragment(fragmentManager: FragmentManager?, fragment: Fragment, tag: String?, closeCallback: Runnable?) {
        (fragment as? PayBaseHalfScreenFragment)?.closeCallback = closeCallback
        go2Fragment(false, fragmentManager, fragment, tag, null)
    }
}
