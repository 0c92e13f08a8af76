/*
 * Receives the verify component's result as a non-null JSON object.
 */
package ctrip.android.pay.business.verify

import org.json.JSONObject

interface ICtripPayVerifyResultCallback {
    fun onVerifyResult(result: JSONObject)
}
