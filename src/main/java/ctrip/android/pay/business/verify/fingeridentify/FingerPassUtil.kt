/*
 * Reports fingerprint hardware from the system feature list; a null context counts as unsupported.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context
import android.content.pm.PackageManager

object FingerPassUtil {
    fun isDeviceSupportFinger(context: Context?): Boolean =
        context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) == true
}
