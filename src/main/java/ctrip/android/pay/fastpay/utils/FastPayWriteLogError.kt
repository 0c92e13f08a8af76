package ctrip.android.pay.fastpay.utils

/** Error log kinds of fast pay. */
enum class FastPayWriteLogError(val errorType: String, val errorMessage: String) {
    BU_DEFAULT_SELECT_PAY_ERROR("bu_default_select", "the business line's preselected pay way can't be used")
}
