package ctrip.android.pay.foundation.util

import android.graphics.Color

/** Colours of the pay pages that code (not a theme) sets; the password pages read setPasswordPrimary. */
object CodeBasedThemeHelper {
    var setPasswordPrimary: Int = Color.parseColor("#0086F6")
}
