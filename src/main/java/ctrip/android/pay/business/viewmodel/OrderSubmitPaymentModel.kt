package ctrip.android.pay.business.viewmodel

/** What a payment submits: the chosen method and the amount in fen. */
class OrderSubmitPaymentModel {
    var payType = 0
    var amount = 0L
}
