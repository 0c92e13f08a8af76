package ctrip.android.pay.front.viewmodel

/** Another way to verify (offered when the password can't be used). */
class DegradeVerifyItemsModel {
    var desc: String? = null
    var verifyType: String? = null
}
