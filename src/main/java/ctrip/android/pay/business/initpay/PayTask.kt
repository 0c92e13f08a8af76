package ctrip.android.pay.business.initpay

import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import org.json.JSONObject

/**
 * The caller's pay order (JSON): requestId, orderId, merchantId, and payToken, or tradeNo for the
 * scheme ("new") mode; optionally caller, uidToken, isClosePay, isH5Callback, isNonMemberLogin.
 */
class PayTask {
    var payOrderJson: JSONObject? = null
        private set
    var orderId = 0L
        private set
    var requestId = ""
        private set
    var merchantId = ""
        private set
    var payToken = ""
        private set
    var schemeModel = false
        private set
    var uidToken = ""
        private set

    /** True when the order is JSON with a pay token (or trade number) and a request id. */
    fun checkArgs(payOrder: String?): Boolean {
        val json = try {
            JSONObject(payOrder ?: return false)
        } catch (e: Exception) {
            return false
        }
        schemeModel = json.has("tradeNo")
        payToken = if (schemeModel) json.optString("tradeNo") else json.optString("payToken")
        requestId = json.optString("requestId")
        merchantId = json.optString("merchantId")
        orderId = json.optString("orderId").toLongOrNull() ?: 0L
        uidToken = json.optString("uidToken")
        payOrderJson = json
        return payToken.isNotEmpty() && requestId.isNotEmpty()
    }

    fun initCacheBean(cacheBean: PaymentCacheBean) {
        cacheBean.orderInfoModel.payOrderCommModel.apply {
            orderId = this@PayTask.orderId
            requestId = this@PayTask.requestId
            merchantId = this@PayTask.merchantId
            payToken = this@PayTask.payToken
        }
        cacheBean.payResultModel.orderId = orderId
        cacheBean.payResultModel.requestId = requestId
    }
}
