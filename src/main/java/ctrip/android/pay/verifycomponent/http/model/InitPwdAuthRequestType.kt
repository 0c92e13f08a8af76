/*
 * Field-only holder in which @JvmField exposes each property as a public Java field. deviceInfo
 * and the strings start null, and both ints start at 0.
 */
package ctrip.android.pay.verifycomponent.http.model

import ctrip.android.pay.business.http.model.PayDeviceInformation

class InitPwdAuthRequestType {
    @JvmField var deviceInfo: PayDeviceInformation? = null
    @JvmField var requestId: String? = null
    @JvmField var keyGuid: String? = null
    @JvmField var source: String? = null
    @JvmField var sourceToken: String? = null
    @JvmField var fingerPrintType: Int = 0
    @JvmField var authType: Int = 0
}
