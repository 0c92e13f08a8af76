package ctrip.android.pay.verifycomponent.util

import ctrip.android.pay.foundation.util.PayKVStorageUtil

object VerifyUtils {
    /** Guide to fingerprint pay at most once (KV "ctrip_payment_setting"/"finger_guide_shown"). */
    fun shouldGuideFingerPay(): Boolean =
        PayKVStorageUtil.getInt("ctrip_payment_setting", "finger_guide_shown", 0) == 0
}
