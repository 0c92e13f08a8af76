/*
 * Holds the state of the set-password page: the caller's init data, the texts and switches for the
 * page, and the password the user typed.
 */
package ctrip.android.pay.verifycomponent.model

/** The set-password page's data, from the guide-init answer. */
class PaySetPasswordModel {
    /**
     * The caller's original input; its passwordToken goes into the cancel result.
     */
    var initModel: PaySetPasswordInitModel? = null
    var allowSkip = false
    var guideSafePhone = false
    var defaultSafePhone: String? = null
    var safePhone: String? = null
    var protocolTitle: String? = null
    var protocolUrl: String? = null
    var supportFinger = false
    var title: String? = null
    var subTitle: String? = null
    var keyboardTitle: String? = null
    var confirmTitle: String? = null
    var confirmSubTitle: String? = null
    var countryCode: String? = null
    var showCountryCode = false
    var abTestInfo: PayPasswordABTestModel? = null
    /**
     * Set from the password field only when OK is pressed, just before the helper sends it to the
     * server.
     */
    var password: String? = null
}
