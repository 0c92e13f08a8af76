/*
 * Starts the third-party payment flow. doOperate opens CtripThirdPayActivity through the base
 * transaction's startPayActivity, and the ThirdPayCacheBean given to the constructor is returned
 * from getCacheBean. preCheck has an empty body, so it never throws.
 */
package ctrip.android.pay.view.sdk.thirdpay

import android.app.Activity
import android.content.Intent

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel
import ctrip.android.pay.foundation.exception.CtripPayException
import ctrip.android.pay.sender.cachebean.ThirdPayCacheBean
import ctrip.android.pay.view.sdk.base.CtripPayTransaction
import ctrip.business.pay.bus.initpay.ICtripPayCallBack

class CtripThirdPayTransaction @Throws(CtripPayException::class) constructor(
    private val mThirdPayCacheBean: ThirdPayCacheBean,
    onPayCallback: ICtripPayCallBack
) : CtripPayTransaction(onPayCallback) {

    @Throws(CtripPayException::class)
    override fun preCheck() {

    }

    override fun doOperate(activity: Activity) {
        // When a registered patch reports that it handled this call, the normal body is skipped.
        if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 33802, arrayOf(Activity::class.java), Void.TYPE).isSupported) {
            return
        }
        startPayActivity(Intent(activity, CtripThirdPayActivity::class.java), activity)
    }

    /**
     * Returns null because this transaction carries no order-submit model, only the cache bean.
     */
    override fun getOrderSubmitModel(): OrderSubmitPaymentModel? {
        return null
    }

    override fun getCacheBean(): CacheBean? {
        return mThirdPayCacheBean
    }

    companion object {
        /**
         * Shared by every proxy check in this class, and passed to PatchProxy.proxy on each call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
