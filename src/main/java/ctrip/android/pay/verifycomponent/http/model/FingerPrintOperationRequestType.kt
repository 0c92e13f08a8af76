/*
 * Plain data holder of public Java fields with no logic; the two ints default to 0 and the strings
 * to null.
 */
package ctrip.android.pay.verifycomponent.http.model


class FingerPrintOperationRequestType {
    @JvmField var operateType: Int = 0
    @JvmField var token: String? = null
    @JvmField var sourceToken: String? = null
    @JvmField var source: String? = null
    @JvmField var fingerPrintType: Int = 0
    @JvmField var secretData: String? = null
    @JvmField var nonce: String? = null
    @JvmField var pwdVerifyToken: String? = null
}
