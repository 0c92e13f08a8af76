/*
 * Handles the result of a location request for the pick-up map and reports the outcome to a
 * permission callback before anything else. On success it sets two flags on the fragment,
 * recenters the map on the fix and logs the position. On failure it may show a toast and logs the
 * failure type.
 */
package com.ctrip.ct.ride.view

import com.ctrip.ct.map.common.CorpMapUtils
import com.ctrip.ct.permission.IPermissionCallBack
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.location.CTCoordinate2D
import ctrip.android.location.CTLocation
import ctrip.android.location.CTLocationListener

import java.util.ArrayList

class MapCenterLocationListener(
    private val back: IPermissionCallBack,
    private val fragment: PickUpLocationFragment,
    private val showToast: Boolean
) : CTLocationListener() {
    override fun onCoordinateSuccess(coordinate: CTCoordinate2D) {
        // The call is first offered to the Robust PatchProxy under this method's numeric id; if a
        // loaded patch handles it, isSupported is true and the body below is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(coordinate), this, changeQuickRedirect, false, 4902, arrayOf<Class<*>>(CTCoordinate2D::class.java), Void.TYPE).isSupported) {
            return
        }
        // A coordinate arrived, so the callback is told access was granted, with an empty list.
        back.onPermissionsGranted(true, ArrayList<String>())
        super.onCoordinateSuccess(coordinate)
        fragment.needMoveMapByLocate = true
        // Accuracy above 100 counts as not enough: 150 sets the flag to true, while exactly 100
        // leaves it false.
        fragment.locationAccuracyNotEnough = coordinate.accuracy > 100
        fragment.mapView!!.setMapCenter(CorpMapUtils.convertCTCoordinate2D2CtripLatLng(coordinate))
        // The logged longitude and latitude are read from the fragment, not from this coordinate.
        val format = String.format("定位成功，当前定位地址[%s,%s,%s,%s]", fragment.longitude, fragment.latitude, coordinate.coordinateType, coordinate.accuracy)
        fragment.sendLogTrace("o_pickup_map_locate_success", format)
    }

    override fun onLocationFail(failedType: CTLocation.CTLocationFailType) {
        if (PatchProxy.proxy(arrayOf<Any>(failedType), this, changeQuickRedirect, false, 4903, arrayOf<Class<*>>(CTLocation.CTLocationFailType::class.java), Void.TYPE).isSupported) {
            return
        }
        // Only the not-enabled failure type reports false to the callback; every other failure
        // type still reports true.
        back.onPermissionsGranted(if (failedType !== CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled) true else false, ArrayList<String>())
        super.onLocationFail(failedType)
        if (showToast) {
            CommonUtil.showToast("定位失败，请稍后重试")
        }
        fragment.sendLogTrace("o_pickup_map_locate_fail", failedType.name)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
