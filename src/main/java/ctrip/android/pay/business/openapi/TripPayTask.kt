package ctrip.android.pay.business.openapi

import android.app.Activity
import ctrip.foundation.crouter.CTRouter

/**
 * The middle-platform cashier, a page at [url] (CRN) that is not part of this app: the router is
 * asked for it and, when no page takes the address, the payment ends as cancelled (-3).
 */
class TripPayTask {
    fun middlePay(activity: Activity?, url: String?, callback: IPayCallback?) {
        val opened = activity != null && !url.isNullOrEmpty() && CTRouter.openUri(activity, url)
        if (!opened) callback?.onCallback("{\"resultStatus\":-3}")
    }
}
