/*
 * Body of the send-SMS request. phoneNo and nonce are non-null and start as empty strings, while
 * the other fields may stay null.
 */
package ctrip.android.pay.verifycomponent.http.model


class PwdAuthSendSmsRequestType {
    @JvmField var requestId: String? = null
    @JvmField var source: String? = null
    @JvmField var sourceToken: String? = null
    @JvmField var merchantId: String? = null
    @JvmField var phoneNo: String = ""
    @JvmField var nonce: String = ""
    @JvmField var phoneCountryCode: String? = null
}
