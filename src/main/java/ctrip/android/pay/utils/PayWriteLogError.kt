package ctrip.android.pay.utils

/** Error log kinds of the cashier, sent with PayFoundationSOTPClient.sendWriteLogRequset. */
enum class PayWriteLogError(val errorType: String, val errorMessage: String) {
    PAY_102_ERROR("102", "pay entry request failed"),
    SCHEME_OPEN_ERROR("scheme_open", "could not open the pay page")
}
