package ctrip.android.pay.foundation.init

import android.app.Activity

/** What the host app lets the pay SDK do with URLs. */
interface CtripPayConfig {
    fun openUri(activity: Activity?, url: String, title: String): Boolean
}
