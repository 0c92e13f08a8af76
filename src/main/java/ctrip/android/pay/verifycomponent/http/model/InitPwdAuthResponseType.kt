/*
 * Base pay response plus authType, defaulting to 0, and three nullable strings: nonce, phoneNo and
 * countryCode.
 */
package ctrip.android.pay.verifycomponent.http.model

import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse

class InitPwdAuthResponseType : PayHttpBaseAdapterResponse() {
    @JvmField var authType: Int = 0
    @JvmField var nonce: String? = null
    @JvmField var phoneNo: String? = null
    @JvmField var countryCode: String? = null
}
