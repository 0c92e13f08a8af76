/*
 * Shows and hides one loading dialog per FragmentManager and finds it again by its tag. A second
 * show is therefore skipped once the first dialog has been added.
 */
package ctrip.android.pay.foundation.util

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ctrip.android.pay.R

/** The pay loading dialog, shown as a fragment tagged [TAG]. */
object PayUiUtil {
    const val TAG = "pay_progress"

    class ProgressFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            ProgressDialog(requireContext()).apply { setMessage(getString(R.string.payV2_progress_dialog_content)) }
    }

    fun showProgress(fragmentManager: FragmentManager?) {
        // show() commits a fragment transaction, which throws IllegalStateException after state is
        // saved, so that case is skipped.
        if (fragmentManager == null || fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
        // Not cancelable, so the back key does not close it; only dismissProgress does.
        ProgressFragment().apply { isCancelable = false }.show(fragmentManager, TAG)
    }

    /**
     * Works even after state is saved; with no tagged fragment it does nothing.
     */
    fun dismissProgress(fragmentManager: FragmentManager?) {
        (fragmentManager?.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
