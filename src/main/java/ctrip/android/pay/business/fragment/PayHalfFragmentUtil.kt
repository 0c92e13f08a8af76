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
}
