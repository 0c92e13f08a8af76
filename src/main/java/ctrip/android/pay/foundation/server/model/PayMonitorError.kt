/*
 * Monitor error cases; errorMessage becomes the report's errorDesc field.
 */
package ctrip.android.pay.foundation.server.model

enum class PayMonitorError(val errorMessage: String) {
    PAY_NO_PAYMENT_WAYS("no payment ways")
}
