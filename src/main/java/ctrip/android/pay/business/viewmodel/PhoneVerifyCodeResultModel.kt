package ctrip.android.pay.business.viewmodel

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

/** The card SMS request's outcome: result code, reference id, message, changed discounts. */
class PhoneVerifyCodeResultModel {
    var result: Int = 0
    var referenceID: String? = null
    var reulstMessage: String? = null
    var discounts: List<PDiscountInformationModel>? = null
}
