package ctrip.android.pay.http.model

import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

/** Answer of the card SMS request. vCodeStatus bit 1: clear the typed code. */
class SendMessageResponse : PayHttpBaseAdapterResponse() {
    @JvmField var vCodeStatus: Int? = null
    @JvmField var referenceID: String? = null
    @JvmField var discounts: List<PDiscountInformationModel>? = null
}
