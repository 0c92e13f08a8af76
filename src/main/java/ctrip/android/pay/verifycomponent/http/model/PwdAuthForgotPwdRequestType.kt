/*
 * Request body for the forgot-password call: the device details plus the nonce from the server.
 */
package ctrip.android.pay.verifycomponent.http.model

import ctrip.android.pay.business.http.model.PayDeviceInformation

class PwdAuthForgotPwdRequestType {
    @JvmField var deviceInfo: PayDeviceInformation? = null
    @JvmField var nonce: String? = null
}
