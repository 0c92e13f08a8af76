package ctrip.android.pay.verifycomponent.verify

import ctrip.android.pay.verifycomponent.http.model.PwdAuthRequestType

/** Lets a verify method put its own proof (code, token, signature) into the verify request. */
interface DataSetter {
    fun delegateDataSet(request: PwdAuthRequestType)
}
