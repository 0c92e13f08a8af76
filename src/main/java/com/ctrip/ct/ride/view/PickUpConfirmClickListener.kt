/*
 * Handles the confirm button of a dialog: it closes the dialog, logs a dev trace with the supplied
 * map and asks the fragment to resolve the city again.
 */
package com.ctrip.ct.ride.view

import android.content.DialogInterface

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PickUpConfirmClickListener(private val map: Map<*, *>, private val fragment: PickUpLocationFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(dialog, Integer.valueOf(which)), this, changeQuickRedirect, false, 4905, arrayOf<Class<*>>(DialogInterface::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        dialog.dismiss()
        CtripActionLogUtil.logDevTrace("o_car_pickup_get_city_error_tip_show", map)
        // Reuses the fragment's stored latitude and longitude rather than requesting a new
        // location.
        fragment.getCityFromGPS(fragment.latitude, fragment.longitude, true)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
