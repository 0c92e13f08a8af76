/*
 * Fixed pairs of log category and message for sendWriteLogRequset. The four set-password kinds
 * share "set_password" and differ only in their message; three of those messages name the service
 * code that failed.
 */
package ctrip.android.pay.verifycomponent.util

/** Error log kinds of the verify component, sent with PayPasswordUtil.sendWriteLogRequset. */
enum class PayWriteLogError(val errorType: String, val errorMessage: String) {
    PAY_SET_PASSWORD_TYPE_ERROR("set_password", "source is empty"),
    PAY_SET_PASSWORD_7002_ERROR("set_password", "guide init (7002) failed"),
    PAY_SET_PASSWORD_7003_ERROR("set_password", "set password (7003) failed"),
    PAY_SET_PASSWORD_0301_ERROR("set_password", "send verify code (0301) failed"),
    PAY_VERIFY_PASSWORD_1703_ERROR("verify_password", "send verify sms (1703) failed")
}
