package ctrip.android.pay.business.viewmodel

/** The card page's state: the SMS reference id the submit carries. */
class BankCardPageModel {
    var referenceID: String? = null
}
