package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.business.viewmodel.BankCardItemModel

/** A card that earns points: a card the user has (cardData) or a bank's offer (pointRule). */
class PayPointCardItemModel {
    var cardData: BankCardItemModel? = null
    var pointRule: PointRule? = null

    class PointRule {
        var bankCardType: String? = null
        var bankName: String? = null
        var bankCode: String? = null
        var ruleDesc: String? = null
    }
}
