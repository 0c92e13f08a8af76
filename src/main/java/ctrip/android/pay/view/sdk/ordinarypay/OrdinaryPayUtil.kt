package ctrip.android.pay.view.sdk.ordinarypay

import ctrip.android.pay.foundation.util.PayKVStorageUtil

object OrdinaryPayUtil {
    /** Whether business line [busType] pays through the routed cashier (1) or not (0). */
    fun writePaymentRouteToSharedPrefrence(busType: Int, route: Int) {
        PayKVStorageUtil.setInt("ctrip_payment_setting", "key_route_$busType", route)
    }
}
