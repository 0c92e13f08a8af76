package ctrip.android.pay.foundation.server.sotp

import ctrip.android.pay.foundation.viewmodel.PayOrderCommModel

/** Holds the order whose ids every pay server call carries. */
object CtripPaySOTPClient {
    var payOrderCommModel: PayOrderCommModel? = null
}
