/*
 * Guide-init answer. allowSkip, guideSafePhone and abTestInfo arrive here as strings, while
 * PaySetPasswordModel holds Boolean and PayPasswordABTestModel values, so whatever fills the model
 * has to convert them.
 */
package ctrip.android.pay.verifycomponent.sotp.model

import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse

/** Answer of the set-password guide-init service. */
class PayPwdGuideInitResponse : PayHttpBaseAdapterResponse() {
    @JvmField var token: String? = null
    @JvmField var allowSkip: String? = null
    @JvmField var guideSafePhone: String? = null
    @JvmField var defaultSafePhone: String? = null
    @JvmField var protocolTitle: String? = null
    @JvmField var protocolUrl: String? = null
    @JvmField var title: String? = null
    @JvmField var subTitle: String? = null
    @JvmField var keyboardTitle: String? = null
    @JvmField var confirmTitle: String? = null
    @JvmField var confirmSubTitle: String? = null
    @JvmField var countryCode: String? = null
    /**
     * Null when the server leaves it out, unlike the model's false default.
     */
    @JvmField var showCountryCode: Boolean? = null
    @JvmField var abTestInfo: String? = null
    @JvmField var backgroundColor: String? = null
}
