package ctrip.android.pay.sender.cachebean

import ctrip.android.basebusiness.pagedata.CacheBean

/** A direct third-party (wallet) payment: which wallet, and the order it pays. */
class ThirdPayCacheBean : CacheBean {
    /** The wallet: "alipay", "weixin", "unionpay", ... */
    var thirdPayType: String? = null
    var payToken: String? = null
    var orderId = 0L
    var requestId: String? = null
}
