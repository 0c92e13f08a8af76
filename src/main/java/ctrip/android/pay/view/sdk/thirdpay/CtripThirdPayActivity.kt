package ctrip.android.pay.view.sdk.thirdpay

import android.os.Bundle
import ctrip.android.pay.foundation.activity.PayBaseActivity
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.sender.cachebean.ThirdPayCacheBean
import ctrip.android.pay.view.sdk.base.CtripPayTransaction

/**
 * Hands a payment to the chosen wallet app. No wallet SDK is part of this app (stand-in): the
 * wallet never opens, so the payment ends as cancelled (thirdPayCancel).
 */
class CtripThirdPayActivity : PayBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transaction = PayDataStore.removeValue(intent.getStringExtra(CtripPayTransaction.EXTRA_TRANSACTION_KEY)) as? CtripPayTransaction
        val bean = transaction?.getCacheBean() as? ThirdPayCacheBean
        val result = Bundle().apply {
            putString("thirdPayType", bean?.thirdPayType ?: "")
            putLong("orderId", bean?.orderId ?: 0L)
            putString("requestId", bean?.requestId ?: "")
        }
        transaction?.payCallBack?.thirdPayCancel(this, result)
        finish()
    }
}
