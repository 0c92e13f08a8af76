package ctrip.android.pay.business.h5

import android.app.Activity
import ctrip.android.pay.foundation.init.CtripPayInit

object PayJumpUtil {
    /** Opens a CRN/H5 page by URL through the host app's URI handler. */
    fun jumpToRNPage(activity: Activity?, url: String?): Boolean {
        if (activity == null || url.isNullOrEmpty()) return false
        return CtripPayInit.getCtripPayConfig()?.openUri(activity, url, "") ?: false
    }
}
