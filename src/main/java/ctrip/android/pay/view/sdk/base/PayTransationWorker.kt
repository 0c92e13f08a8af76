package ctrip.android.pay.view.sdk.base

import ctrip.android.pay.business.openapi.IPayCallback

/** Carries a payment's outcome back to its caller. */
open class PayTransationWorker {
    var mPayCallback: IPayCallback? = null
}
