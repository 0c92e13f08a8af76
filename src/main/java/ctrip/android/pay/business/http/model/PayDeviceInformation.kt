/*
 * Plain request model of six nullable device strings, exposed as public Java fields through
 * @JvmField.
 */
package ctrip.android.pay.business.http.model

class PayDeviceInformation {
    @JvmField var devguid: String? = null
    @JvmField var devmod: String? = null
    @JvmField var wifimac: String? = null
    @JvmField var imei: String? = null
    @JvmField var vendorid: String? = null
    @JvmField var keyguid: String? = null
}
