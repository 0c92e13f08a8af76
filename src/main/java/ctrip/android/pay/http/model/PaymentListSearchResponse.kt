package ctrip.android.pay.http.model

import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse

/** Answer of the pay-list search: how the order is to be paid. */
class PaymentListSearchResponse : PayHttpBaseAdapterResponse() {
    /** 1 native cashier, 2 CRN cashier, 3 H5 cashier. */
    @JvmField var payPageType: Int = 1
    @JvmField var payLink: String? = null
}
