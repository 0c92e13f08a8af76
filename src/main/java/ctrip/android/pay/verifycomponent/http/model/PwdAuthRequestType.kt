/*
 * Body of the identity-verify request. VerifyMethod.verifyRequestData sets the ids, the source and
 * the nonce, and then the method's DataSetter fills in its own proof fields.
 */
package ctrip.android.pay.verifycomponent.http.model


class PwdAuthRequestType {
    @JvmField var requestId: String? = null
    @JvmField var source: String? = null
    @JvmField var sourceToken: String? = null
    @JvmField var nonce: String? = null
    @JvmField var authType: Int = 0
    @JvmField var phoneNo: String? = null
    @JvmField var phoneCountryCode: String? = null
    @JvmField var smsCode: String? = null
    @JvmField var sdata: String? = null
    @JvmField var faceRegToken: String? = null
}
