package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.business.viewmodel.BankCardItemModel
import ctrip.android.pay.business.viewmodel.BankCardPageModel

/** The card being paid with and its page. */
class CardViewPageModel {
    var bankCardPageModel: BankCardPageModel? = BankCardPageModel()
    var selectCreditCard: BankCardItemModel? = null
}
