package ctrip.android.pay.business.viewmodel

/** One payment method row of the cashier; payType 0 is the "other methods" row. */
class PayTypeModel(var payType: Int) {
    var title: CharSequence? = null
    var isDisableStatus = false
    var switchText: String? = null
    var isSelected = false
    var discountTip: CharSequence? = null
    var payInfoModel: PayInfoModel? = null
}

/** The chosen payment method: its type bits and, for a card, the card. */
class PayInfoModel {
    var selectPayType = 0
    var selectCardModel: BankCardItemModel? = null
}

class BankCardItemModel {
    var bankCardInfo: BankCardInfo? = null
}

class BankCardInfo {
    var cardInfoId: String? = null
    var name: String? = null
    var bankCode: String? = null
}
