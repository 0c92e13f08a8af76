/*
 * Gives each set-password outcome a code and a message, and turns them into the JSON string the
 * caller receives.
 */
package ctrip.android.pay.verifycomponent.model

import org.json.JSONObject

/** The results of set-password, as the JSON string handed to the caller. */
enum class PaySetPasswordResultStatus(val resultCode: Int, val resultMessage: String) {
    PASSWORD_SET_SUCCESS(1, "set password success"),
    PASSWORD_SET_FAILED(2, "set password failed"),
    PASSWORD_SET_CANCEL(3, "set password cancelled"),
    PASSWORD_EXIST(4, "password already exists"),
    PASSWORD_SET_RESOLVE_PARAMS_ERROR(5, "params error");

    /**
     * A null token becomes "", so all three keys are always present; for example,
     * PASSWORD_SET_CANCEL with a null token gives resultCode 3 and token "".
     */
    fun getPasswordResult(token: String?): String = JSONObject().apply {
        put("resultCode", resultCode)
        put("resultMessage", resultMessage)
        put("token", token ?: "")
    }.toString()
}
