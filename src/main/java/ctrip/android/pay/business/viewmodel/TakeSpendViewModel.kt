package ctrip.android.pay.business.viewmodel

/** The take-spend (credit) method as the pay list offers it. */
class TakeSpendViewModel {
    var isTakeSpendShow = false
    var canActivate = false
    var takeSpendAmountNotEnough = false
    var financeExtendPayWayInformationModel: FinanceExtendPayWayInformationModel? = null

    class FinanceExtendPayWayInformationModel {
        var name: String? = null
        var availableAmount: String? = null
    }
}
