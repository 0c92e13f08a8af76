/*
 * Takes the fast-pay bean and its result callback out of PayDataStore under the intent's key, then
 * lets the preselect presenter submit at once or show the page. A submit sends the order's pay
 * token, its request id and the chosen pay type as fastPaySubmit. The reply is written into the
 * bean's result model, and finishWith passes the result JSON to the callback and closes the page.
 * storedValues names the same two keys, so PayBaseActivity puts them back on save and drops them
 * when the page finishes.
 */
package ctrip.android.pay.fastpay.sdk

import android.os.Bundle
import android.widget.TextView
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.fastpay.function.presenter.FastPayPreSelectPayWayPresenter
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean
import ctrip.android.pay.foundation.activity.PayBaseActivity
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.foundation.http.PayNetworkClient
import ctrip.android.pay.foundation.http.PayRequest
import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse

/**
 * The fast-pay page: shows the chosen method (a tap on it pays with it), or submits at once when
 * the business line's preselected method can be used. The pay server's answer ends the payment
 * (0 paid, -2 failed).
 */
class FastPayActivity : PayBaseActivity() {
    var cacheBean: FastPayCacheBean? = null
    var payCallback: IPayCallback? = null
    private var info: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val key = intent.getStringExtra(EXTRA_KEY)
        // The entries are removed from the store, so a recreated page finds them only because
        // onSaveInstanceState put them back. When an entry is missing, the field keeps its current
        // value.
        cacheBean = PayDataStore.removeValue(key) as? FastPayCacheBean ?: cacheBean
        payCallback = PayDataStore.removeValue(key + "_callback") as? IPayCallback ?: payCallback
        info = TextView(this)
        info?.setOnClickListener { submitFastPay() }
        setContentView(info)
        // This runs only when there is a bean. Without one the page stays blank, and a tap does
        // nothing because submitFastPay returns early.
        cacheBean?.let { FastPayPreSelectPayWayPresenter(this, it, null).handleFastPayPreSelectPayWay() }
    }

    /**
     * Shows only the numeric pay type, and 0 when there is no bean.
     */
    fun showFastPayView() {
        info?.text = "pay type ${cacheBean?.selectedPayInfo?.selectPayType ?: 0}"
    }

    /** The preselected method can't be used: the user chooses on the fast-pay page. */
    fun preSelectPayWayException() {
        cacheBean?.isShowFastPayView = true
        showFastPayView()
    }

    fun submitFastPay() {
        val bean = cacheBean ?: return
        val order = bean.orderInfoModel.payOrderCommModel
        val request = PayRequest.Builder()
            .serviceCode("fastPaySubmit")
            .serviceNumCode("pay")
            .setBodyData(mapOf("payToken" to order.payToken, "requestId" to order.requestId, "payType" to bean.selectedPayInfo.selectPayType))
            .responseClass(PayHttpBaseAdapterResponse::class.java)
            .build()
        PayNetworkClient.sendRequest(request, object : PayHttpCallback<PayHttpBaseAdapterResponse> {
            override fun onSucceed(t: PayHttpBaseAdapterResponse?) {
                // A missing head records code 0. Only code 100000 counts as paid (status 0); any
                // other code ends with -2, and so does a network failure.
                bean.payResultModel.errorCode = t?.head?.code ?: 0
                bean.payResultModel.errorMessage = t?.head?.message
                finishWith(if (t?.head?.code == 100000) 0 else -2)
            }

            override fun onFailed(error: CTHTTPError<*>?) {
                finishWith(-2)
            }
        })
    }

    /**
     * The keys match the ones onCreate reads, so a saved page finds both entries again.
     */
    override fun storedValues(): Map<String?, Any?> = intent.getStringExtra(EXTRA_KEY).let {
        mapOf(it to cacheBean, it + "_callback" to payCallback)
    }

    private fun finishWith(resultStatus: Int) {
        // The callback is cleared after this call, so any later finishWith reports nothing. With
        // no bean, the callback gets the string "null".
        payCallback?.onCallback(cacheBean?.payResultModel?.getJsonObject(resultStatus).toString())
        payCallback = null
        finish()
    }

    companion object {
        const val EXTRA_KEY = "fast_pay_key"
    }
}
