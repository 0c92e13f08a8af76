package com.ctrip.payV2.facelive

/** The face check of a payment. */
object FaceVerify {
    interface PayVerifyCallback {
        fun onSuccess(response: CommonResponse?)
        fun onFailed(t: Throwable?, response: CommonResponse?)
        fun onCancel(response: CommonResponse?)
    }
}
