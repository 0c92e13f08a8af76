/*
 * Forwards a show or hide request for the pay loading dialog to PayUiUtil, with the given fragment
 * manager.
 */
package ctrip.android.pay.view.utils

import androidx.fragment.app.FragmentManager
import ctrip.android.pay.foundation.util.PayUiUtil

object RichVerificationHelper {
    /** Shows or hides the pay loading dialog. */
    fun commonLoading(fragmentManager: FragmentManager?, show: Boolean) {
        if (show) PayUiUtil.showProgress(fragmentManager) else PayUiUtil.dismissProgress(fragmentManager)
    }
}
