/*
 * Extends the base pay response with two nullable strings, publicKey and keyGuid.
 */
package ctrip.android.pay.verifycomponent.http.model

import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse

class FingerPrintOperationResponseType : PayHttpBaseAdapterResponse() {
    @JvmField var publicKey: String? = null
    @JvmField var keyGuid: String? = null
}
