/*
 * Single-method callback that hands back an authorisation code, possibly null.
 */
package ctrip.android.pay.paybase.utils.interfaces

interface IPayWXPayPointCallback {
    fun onResult(authCode: String?)
}
