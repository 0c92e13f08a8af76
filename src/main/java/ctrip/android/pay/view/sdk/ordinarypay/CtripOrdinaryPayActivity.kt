/*
 * Takes the payment bean and its worker out of PayDataStore under the key the intent carries, and
 * binds the worker to this page and bean so that its result report and finish land here. The page
 * itself is a plain vertical layout built in code: the order line, a "Pay with" row that opens the
 * method sheet, and a Pay button. Each Pay tap builds new interceptor data and a new submit
 * callback, re-arms the worker's one-time report, then sends the submit request. storedValues
 * lists both objects under the same keys they were read from.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.pay.business.viewmodel.PayTypeModel
import ctrip.android.pay.foundation.activity.PayBaseActivity
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.http.model.PaymentListSearchResponse
import ctrip.android.pay.http.service.PayListSearchHttp
import ctrip.android.pay.http.service.PaySubmitHttp
import ctrip.android.pay.interceptor.IPayInterceptor
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.submit.PaySubmitCallback
import ctrip.android.pay.view.sdk.base.PayTransationWorker
import ctrip.android.pay.view.viewholder.SelfPayTypeViewHolder

/**
 * The cashier page of an ordinary payment: the order, the method to pay with and "Pay", which
 * submits the payment (its answer goes to PaySubmitCallback). Leaving it without paying reports
 * "cancelled" (-3).
 */
class CtripOrdinaryPayActivity : PayBaseActivity() {
    private var cacheBean: PaymentCacheBean? = null
    private var worker: PayTransationWorker? = null
    private var orderView: TextView? = null
    var payButton: Button? = null
        private set

    /** The callback of the last submit. */
    var submitCallback: PaySubmitCallback? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bean sits under this key and the worker under the key plus "_worker", the pair that
        // startPayTypeActivity writes.
        val key = intent.getStringExtra(EXTRA_CACHE_KEY)
        cacheBean = PayDataStore.removeValue(key) as? PaymentCacheBean
        worker = PayDataStore.removeValue(key + "_worker") as? PayTransationWorker
        val bean = cacheBean
        // Without a bean nothing on the page can work, so it closes at once and the worker reports
        // no result.
        if (bean == null) {
            finish()
            return
        }
        // A missing worker is replaced by a new one whose pay callback is unset, so its end report
        // reaches no caller but still finishes this page.
        worker = (worker ?: PayTransationWorker()).also {
            it.cacheBean = bean
            it.activity = this
        }
        orderView = TextView(this)
        val payTypeView = TextView(this)
        // The holder gets a one-item list built from the bean's selected pay info, and the "Pay
        // with" row opens its method sheet.
        val payTypeHolder = SelfPayTypeViewHolder(this, bean, mutableListOf(PayTypeModel(bean.selectPayInfo.selectPayType).apply {
            title = "Card"
            payInfoModel = bean.selectPayInfo
        }))
        payTypeView.text = "Pay with"
        payTypeView.setOnClickListener { payTypeHolder.go2PayTypeSelectFragment() }
        payButton = Button(this).apply {
            text = "Pay"
            setOnClickListener { submit(payTypeHolder) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(orderView)
            addView(payTypeView)
            addView(payButton)
        })
        showOrder()
    }

    private fun showOrder() {
        // The order line shows the order's pay token, or empty text when the bean has no order
        // model.
        orderView?.text = cacheBean?.orderInfoModel?.payOrderCommModel?.payToken ?: ""
    }

    /** Sends the payment; a passed risk step sends it again with the typed code. */
    private fun submit(payTypeHolder: SelfPayTypeViewHolder) {
        val bean = cacheBean ?: return
        val data = IPayInterceptor.Data(bean, this, worker).apply {
            ordinaryPayViewHolders = IPayInterceptor.OrdinaryPayViewHolders(payTypeHolder)
        }
        // When told to go on, the continuation re-enters submit with the same holder, so every
        // retry builds new data and a new callback.
        val callback = PaySubmitCallback(data) { goOn -> if (goOn) submit(payTypeHolder) }
        submitCallback = callback
        // Clears the worker's reported flag, so this attempt's success, cancel or end can be
        // reported even after an earlier one was.
        worker?.initInvoked()
        callback.showPayProgressDialog()
        PaySubmitHttp.sendRequest(bean, callback)
    }

    /** The order changed on the server: its pay list is asked again and the page shows the answer. */
    fun reloadOrdinaryPayActivity() {
        val bean = cacheBean ?: return
        // Only a successful reload refreshes the order line; a failed one leaves the page as it
        // was.
        PayListSearchHttp.sendRequest(bean, this, true, object : PayHttpCallback<PaymentListSearchResponse> {
            override fun onSucceed(t: PaymentListSearchResponse?) {
                showOrder()
            }

            override fun onFailed(error: CTHTTPError<*>?) {
            }
        })
    }

    /**
     * The keys are rebuilt from the intent, so they match the ones onCreate read from.
     */
    override fun storedValues(): Map<String?, Any?> = intent.getStringExtra(EXTRA_CACHE_KEY).let {
        mapOf(it to cacheBean, it + "_worker" to worker)
    }

    override fun onBackPressed() {
        // Cancel (-3) is reported before the default back handling. If a result was already
        // reported, end returns early and the caller gets nothing more.
        worker?.payCancel()
        super.onBackPressed()
    }

    companion object {
        const val EXTRA_CACHE_KEY = "pay_cache_key"
    }
}
