package ctrip.android.pay.http.model

import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse

/** Answer of the submit-payment call (head.code 100000: paid). */
class SubmitPaymentResponse : PayHttpBaseAdapterResponse()
