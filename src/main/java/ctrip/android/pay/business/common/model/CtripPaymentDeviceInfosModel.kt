/*
 * Mutable holder of device identifiers for pay requests: one key GUID at the top, plus a nested
 * group of six nullable strings, all null until set.
 */
package ctrip.android.pay.business.common.model

/** The device's ids the pay requests carry. */
class CtripPaymentDeviceInfosModel {
    var mKeyGUID: String? = null
    var mPayDeviceInformationModel: PayDeviceInformationModel? = null

    class PayDeviceInformationModel {
        var deviceGUID: String? = null
        var deviceModel: String? = null
        var wiFiMac: String? = null
        var iMEI: String? = null
        var vendorId: String? = null
        var keyGUID: String? = null
    }
}
