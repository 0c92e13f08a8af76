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
    var walletBindCardModel: WalletBindCardModel? = null
}

/** A card bound through a wallet; its token's status (4, 8: the currency must be chosen). */
class WalletBindCardModel {
    var isWalletBindCard = false
    var tokenPaymentInfoModel: TokenPaymentInfoModel? = null
}

class TokenPaymentInfoModel {
    var status = 0
}

class BankCardInfo {
    var cardInfoId: String? = null
    var name: String? = null
    var bankCode: String? = null
}
