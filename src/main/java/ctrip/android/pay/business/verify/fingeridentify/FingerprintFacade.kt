package ctrip.android.pay.business.verify.fingeridentify

import ctrip.android.pay.foundation.util.PayKVStorageUtil

object FingerprintFacade {
    /** Notes when the fingerprint key was last stored, so later checks know the enrolled set it belongs to. */
    fun updateFingerprintIds() {
        PayKVStorageUtil.setLong("ctrip_payment_setting", "finger_key_time", System.currentTimeMillis())
    }
}
