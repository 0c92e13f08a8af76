/*
 * Forgot-password answer: the shared response head plus the URL that the server returns.
 */
package ctrip.android.pay.verifycomponent.http.model

import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse

class PwdAuthForgotPwdResponseType : PayHttpBaseAdapterResponse() {
    @JvmField var forgotPwdUrl: String? = null
}
