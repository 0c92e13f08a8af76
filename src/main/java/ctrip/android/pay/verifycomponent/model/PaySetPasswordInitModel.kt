package ctrip.android.pay.verifycomponent.model

import ctrip.android.pay.foundation.viewmodel.PayOrderCommModel

/** What the caller of set-password passed in. */
class PaySetPasswordInitModel {
    var source: String? = null
    var passwordToken: String? = null
    var ext: String? = null
    var fullScreen = false
    var orderInfo: PayOrderCommModel? = null
}
