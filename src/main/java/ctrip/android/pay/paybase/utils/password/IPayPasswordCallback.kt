/*
 * Single-method callback that delivers one nullable string result.
 */
package ctrip.android.pay.paybase.utils.password

interface IPayPasswordCallback {
    fun callback(data: String?)
}
