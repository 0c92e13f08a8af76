package ctrip.android.pay.foundation.http.model

/** Every pay service answer starts with this head; code 100000 means success. */
open class PayHttpBaseAdapterResponse {
    @JvmField
    var head: PayResponseHead? = null
}

class PayResponseHead {
    @JvmField
    var code: Int? = null
    @JvmField
    var message: String? = null
}
