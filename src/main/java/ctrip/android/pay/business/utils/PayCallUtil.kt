package ctrip.android.pay.business.utils

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.foundation.util.AlertUtils

object PayCallUtil {
    /** The bank's prompt (e.g. the card must be linked with the bank first); "OK" runs [next]. */
    @JvmStatic
    fun showBankPrompt(activity: FragmentActivity?, message: String?, next: () -> Unit) {
        AlertUtils.showSingleButtonExcute(activity, message, "OK") { next() }
    }
}
