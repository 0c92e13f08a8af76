package ctrip.android.pay.interceptor

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.sdk.base.PayTransationWorker
import ctrip.android.pay.view.viewholder.SelfPayTypeViewHolder

/** A step of the cashier's submit; [Data] is what every step works on. */
interface IPayInterceptor {

    /** The payment, the cashier page it runs in, its views and the worker that reports its end. */
    class Data(
        val paymentCacheBean: PaymentCacheBean?,
        val fragmentActivity: FragmentActivity?,
        val payTransationWorker: PayTransationWorker?
    ) {
        var ordinaryPayViewHolders: OrdinaryPayViewHolders? = null
        var ordinaryPayCardInterceptor: OrdinaryPayCardInterceptor? = null
    }

    /** The cashier's view holders. */
    class OrdinaryPayViewHolders(private val selfPayType: SelfPayTypeViewHolder?) {
        fun selfPayTypeViewHolder(): SelfPayTypeViewHolder? = selfPayType
    }

    /** The card step of the cashier and the presenter of its card sheet. */
    class OrdinaryPayCardInterceptor(val ordianryPayCardHalfPresenter: Any?)
}
