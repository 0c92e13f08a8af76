package ctrip.android.pay.third

import android.content.Context

/**
 * The third-party wallets' SDKs (Alipay, WeChat Pay, UnionPay). None is part of this app: the
 * init only records the context, and no wallet is ever reported installed.
 */
object PayThirdAPI {
    var context: Context? = null
        private set

    fun init(context: Context?) {
        this.context = context?.applicationContext ?: context
    }
}
