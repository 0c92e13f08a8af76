package ctrip.android.pay.business.utils

import ctrip.android.pay.foundation.util.PayKVStorageUtil

/** Experiment switches of the pay pages (the pay test console can set them). */
object PayABTest {
    /** Version B of the bank-name discount rows. */
    fun isHitDisountBankNameB(): Boolean =
        PayKVStorageUtil.getString("ctrip_payment_setting", "ab_discount_bank_name", "A") == "B"
}
