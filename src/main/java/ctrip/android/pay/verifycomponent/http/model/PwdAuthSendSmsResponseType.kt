/*
 * SMS-send answer; it carries nothing beyond the shared response fields.
 */
package ctrip.android.pay.verifycomponent.http.model

import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse

class PwdAuthSendSmsResponseType : PayHttpBaseAdapterResponse() {
}
