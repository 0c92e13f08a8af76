/*
 * Response model that adds one nullable ticket string to the base pay response.
 */
package ctrip.android.pay.http.model

import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse

class ConvertToTicketResponse : PayHttpBaseAdapterResponse() {
    @JvmField var ticket: String? = null
}
