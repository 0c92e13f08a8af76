package ctrip.android.pay.view.sdk.ordinarypay

import android.os.Bundle
import android.widget.TextView
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.activity.PayBaseActivity
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

/** The cashier page of an ordinary payment; leaving it without paying reports "cancelled" (-3). */
class CtripOrdinaryPayActivity : PayBaseActivity() {
    private var cacheBean: PaymentCacheBean? = null
    private var callback: IPayCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val key = intent.getStringExtra(EXTRA_CACHE_KEY)
        cacheBean = PayDataStore.removeValue(key) as? PaymentCacheBean
        callback = PayDataStore.removeValue(key + "_callback") as? IPayCallback
        if (cacheBean == null) {
            finish()
            return
        }
        setContentView(TextView(this).apply {
            text = cacheBean?.orderInfoModel?.payOrderCommModel?.payToken ?: ""
        })
    }

    override fun onBackPressed() {
        callback?.onCallback(cacheBean?.payResultModel?.getJsonObject(-3).toString())
        callback = null
        super.onBackPressed()
    }

    companion object {
        const val EXTRA_CACHE_KEY = "pay_cache_key"
    }
}
