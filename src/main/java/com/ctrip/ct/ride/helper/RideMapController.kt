/*
 * Keeps a ride map in step with the order: start, end and bubble markers, a car marker that is
 * animated along movement points, and a driving route that is drawn either from the helper's route
 * points as a polyline or by a router search. Callers push updates through updateOnService or
 * updateWaitService. These add the car marker once, ask needUpdateRouter whether anything changed,
 * then animate the car and draw the route after the animation. The route result refreshes the
 * bubble and refits the camera. Flags such as noRouterExist, forceUpdateRouter and forceRefresh,
 * and the last known positions, are shared across these calls, and clear() resets them.
 */
package com.ctrip.ct.ride.helper

import android.util.Log
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.ctrip.ct.R
import com.ctrip.ct.common.CorpCommonUtils
import com.ctrip.ct.corpfoundation.base.CorpEnv
import com.ctrip.ct.corpfoundation.ubt.CorpLog
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.utils.ThreadUtils
import com.ctrip.ct.debug.DebugConfig
import com.ctrip.ct.debug.MapTestData
import com.ctrip.ct.map.common.CorpMapUtils.Companion.calculateMoveAngles
import com.ctrip.ct.map.common.CorpMapUtils.Companion.constrictList
import com.ctrip.ct.map.common.CorpMapUtils.Companion.convertCTCoordinate2D2CtripLatLng
import com.ctrip.ct.map.common.CorpMapUtils.Companion.getDistance
import com.ctrip.ct.map.common.CorpMapUtils.Companion.isLocationValidate
import com.ctrip.ct.map.common.CorpMapUtils.Companion.isSameLatLng
import com.ctrip.ct.map.common.moveMarker
import ctrip.android.common.CommonConfig
import ctrip.android.location.CTCoordinate2D
import ctrip.android.location.CTLocationUtil
import ctrip.android.map.BaseRouter
import ctrip.android.map.CMapMarker
import ctrip.android.map.CMapRouterCallback
import ctrip.android.map.ContinuousLocationManager
import ctrip.android.map.CtripMapLatLng
import ctrip.android.map.CtripMapMarkerModel
import ctrip.android.map.CtripMapMarkerModel.MarkerIconType.DEST_POS
import ctrip.android.map.CtripMapMarkerModel.MarkerIconType.START_POS
import ctrip.android.map.CtripMapRouterModel
import ctrip.android.map.CtripUnitedMapView
import ctrip.android.map.baidu.CBaiduRouter
import ctrip.android.map.baidu.MarkerAnimationExecuteListener
import ctrip.android.map.google.CGoogleRouter
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil
import java.lang.reflect.Method
import java.util.LinkedHashMap
import kotlin.math.roundToInt

/**
 * Location callbacks only store the newest coordinate; nothing is redrawn until a caller invokes
 * one of the update methods.
 */
class RideMapController(view: CtripUnitedMapView, helper: CorpRideDataHelper) :
    ContinuousLocationManager.OnContinuousLocationListener {
    private val tag = RideMapController::class.java.canonicalName

    /**
     * The four paddings are written only by setRegionPadding, which keeps left equal to right and
     * top equal to bottom.
     */
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    var currentCTCoordinate2D: CTCoordinate2D? = null
    private var startMarker: CMapMarker? = null
    private var endMarker: CMapMarker? = null
    private var bubbleMarker: CMapMarker? = null
    private var lastBubbleMarker: CMapMarker? = null
    private var carMarker: CMapMarker? = null
    /**
     * Position used for the last route update in updateOnService; in status 3 it is compared with
     * currentLocation to decide on a redraw.
     */
    private var lastLocation: CtripMapLatLng? = null
    /**
     * Driver position used for the last route update in updateWaitService; in status 2 it is
     * compared with the new driver position.
     */
    private var lastDrivePosition: CtripMapLatLng? = null
    /**
     * Route end point used by both update methods when they redraw.
     */
    var trailingPoint: CtripMapLatLng? = null
    /**
     * Stays true until a route result reaches updateRouteMaker, and clear() sets it back; while
     * true, needUpdateRouter reports a redraw.
     */
    private var noRouterExist = true
    /**
     * Filled from the router model or from remainingRoutePlanInfo; getBubbleDesc reads distance as
     * metres and duration as seconds.
     */
    private var distance = 0.0
    private var duration = 0.0
    private val markerMap: MutableMap<String, CMapMarker> = LinkedHashMap()
    private val mapView: CtripUnitedMapView = view

    //行程
    var dataHelper: CorpRideDataHelper = helper

    /**
     * Where the car marker currently sits; it is the start point of the next car animation.
     */
    private var currentCarPos: CtripMapLatLng? = null

    /**
     * Starts true and is cleared by handleRefreshIfNeed once the callback has been notified.
     */
    var forceUpdateRouter = true
    /**
     * One-shot flag: needUpdateRouter consumes it and turns it into forceUpdateRouter.
     */
    var forceRefresh = false
    /**
     * Points of the last searched route; refreshCenter adds them so the camera fits the whole
     * route.
     */
    private var currentRouterPoints: MutableList<CtripMapLatLng>? = null

    var currentLocation: CtripMapLatLng? = null

    /**
     * When true, and the helper does not ask for a refresh, refreshCenter only recenters and keeps
     * the user's zoom.
     */
    var isZoomChangedByAction = false

    var callback: CallBack? = null

    /**
     * Receives true after a route has been built, and false when a forced refresh in status 2 ends
     * without a route.
     */
    interface CallBack {
        fun forceRefreshSuccessful(status: Boolean)
    }

    private fun zoomToInitLevel() {
        mapView.zoomLevel = 18.0
    }

    /**
     * Example: distance 12345 and duration 754 give 12345/1000*10 = 123.45, rounded to 123, then
     * 12.3 km; and 754/60 = 12.57, rounded to 13 minutes.
     */
    private fun getBubbleDesc(): String {
        return "<color:#fb5112>${(distance / 1000 * 10).roundToInt() / 10.0}</color>公里，大约<color:#fb5112>${(duration / 60).roundToInt()}</color>分钟"
    }

    /**
     * Puts the bubble on the target in status 3 and on the start in any other status, then refits
     * the camera on the first route or a forced one.
     */
    private fun updateRouteMaker(startLatLng: CtripMapLatLng?, desLatLng: CtripMapLatLng?) {
        dataHelper?.let {
            if (it.getStatus() == 3) {
                showMarkerWithBubble(
                    it.getTarget(),
                    getBubbleDesc(),
                    CtripMapMarkerModel.MarkerIconType.DEST_POS
                )
            } else {
                showMarkerWithBubble(
                    it.getStart(),
                    getBubbleDesc(),
                    CtripMapMarkerModel.MarkerIconType.START_POS
                )
            }
        }

        // Passing true makes handleRefreshIfNeed report success through the callback and clear
        // forceUpdateRouter.
        if (forceUpdateRouter || noRouterExist) {
            noRouterExist = false
            handleRefreshIfNeed(startLatLng, desLatLng, true)
        }
        currentCarPos = startLatLng
    }

    /**
     * Registers this controller for repeated fixes; the foreground flag is read once, at the time
     * of the call.
     */
    fun startContinuousLocate() {
        ContinuousLocationManager.getInstance().startLocating(
            4000,
            10000,
            10,
            CorpCommonUtils.isAppOnForeground(),
            this
        )
    }

    fun resumeContinousLocate() {
        startContinuousLocate()
    }

    fun stopContinousLocate() {
        ContinuousLocationManager.getInstance().stop()
    }

    /**
     * Debug mock coordinates take precedence, then map test data, and the real fix is used only
     * when neither applies.
     */
    override fun onLocationSuccess(coordinate: CTCoordinate2D?) {
        var tempCoordinate = coordinate
        if (CorpEnv.isDebug && CTLocationUtil.getMockCoordinate() != null) {
            tempCoordinate = CTLocationUtil.getMockCoordinate()
        } else if (DebugConfig.openMapMock) {
            tempCoordinate = MapTestData.getMockCurrentLocation()
        }
        currentCTCoordinate2D = tempCoordinate
        currentLocation = convertCTCoordinate2D2CtripLatLng(tempCoordinate)
    }

    override fun onLocationFailed() {
        CorpLog.w(tag, "Failed to locate")
    }

    /**
     * Adds the marker only once; a later call does nothing until clear() drops the reference.
     */
    fun addStartMarker(location: CtripMapLatLng) {
        if (startMarker == null) startMarker = addMarker(location, START_POS)
    }

    fun addEndMarker(location: CtripMapLatLng) {
        if (endMarker == null) endMarker = addMarker(location, DEST_POS)
    }

    /**
     * START_POS and DEST_POS are swapped for CUSTOM icons with the app's drawables; any other type
     * uses the map's own icon.
     */
    private fun addMarker(location: CtripMapLatLng?, iconType: CtripMapMarkerModel.MarkerIconType): CMapMarker {
        val model = CtripMapMarkerModel()
        model.mType = CtripMapMarkerModel.MarkerType.ICON
        if (iconType == START_POS) {
            model.markerRes = R.drawable.ic_car_ride_start
            model.mIconType = CtripMapMarkerModel.MarkerIconType.CUSTOM
        } else if (iconType == DEST_POS) {
            model.markerRes = R.drawable.ic_car_ride_end
            model.mIconType = CtripMapMarkerModel.MarkerIconType.CUSTOM
        } else {
            model.mIconType = iconType
        }

        model.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.DEFAULT
        model.mCoordinate = location
        model.isSelected = false
        return mapView.addMarker(model, null)
    }

    /**
     * After this call, the next update adds the car marker again, and noRouterExist forces a route
     * redraw.
     */
    fun clear() {
        mapView.hideAllBubbles()
        mapView.clearMarker()
        zoomToInitLevel()
        clearAllPolyLineForProxyView()
        markerMap.clear()
        bubbleMarker = null
        startMarker = null
        endMarker = null
        carMarker = null
        lastDrivePosition = null
        lastLocation = null
        trailingPoint = null
        noRouterExist = true
        currentRouterPoints?.clear()
    }

    /**
     * Collects the valid points passed in plus the current route points. With none it does
     * nothing, with one it moves there without animation, and with more it fits them or recenters.
     */
    fun refreshCenter(
        withPadding: Boolean = false,
        vararg latlngs: CtripMapLatLng?
    ) {
        var availableLatLngs = arrayListOf<CtripMapLatLng>()
        for (latLng in latlngs) {
            if (latLng != null && isLocationValidate(latLng)) {
                availableLatLngs.add(latLng)
            }
        }
        if (!currentRouterPoints.isNullOrEmpty()) {
            availableLatLngs.addAll(currentRouterPoints!!)
        }
        when (availableLatLngs.size) {
            0 -> return
            1 -> mapView.moveToPosition(availableLatLngs.get(0), false)
            else -> {
                // The region is refitted unless the user changed the zoom, and a refresh request
                // from the helper overrides the user's zoom.
                if (!isZoomChangedByAction || dataHelper.getNeedRefresh()) {
                    if (withPadding) {
                        // The factor comes from the first two points; for example 300 apart gives
                        // 2, so 40dp is added, half to the left and right and all of it to the top
                        // and bottom.
                        var appendPadding = DeviceUtil.getPixelFromDip(getAppendPaddingFactor(availableLatLngs.get(0), availableLatLngs.get(1)) * 20f)
                        val padding = HashMap<String, Int>()
                        padding["left"] = paddingLeft + appendPadding / 2
                        padding["right"] = paddingRight + appendPadding / 2
                        padding["bottom"] = paddingBottom + appendPadding
                        padding["top"] = paddingTop + appendPadding
                        mapView.animateToRegionWithPadding(availableLatLngs, padding)
                    } else
                        mapView.animateToRegion(availableLatLngs)
                } else {
                    // Recenters on the midpoint of the first two points so the user's zoom is
                    // kept.
                    val point1 = availableLatLngs.get(0)
                    val point2 = availableLatLngs.get(1)
                    setMapCenter(
                        CtripMapLatLng(
                            point1.coordinateType,
                            (point1.latitude + point2.latitude) / 2,
                            (point1.longitude + point2.longitude) / 2
                        )
                    )
                }
            }
        }
    }

    /**
     * With an invalid position no marker is added, carMarker stays null, and the next update tries
     * again.
     */
    private fun addCarOverlay(ctripMapLatLng: CtripMapLatLng?) {
        if (isLocationValidate(ctripMapLatLng)) {
            currentCarPos = ctripMapLatLng
            Log.d("===car", "addCarOverlay")
            carMarker = mapView.addMarker(
                createCarMarkerModel(
                    ctripMapLatLng!!
                ), null
            )
        }
    }

    private fun drawRoute(nextLatLng: CtripMapLatLng?, desLatLng: CtripMapLatLng?) {
        // A missing config counts as switched on; helper route points are preferred, and without
        // them a router search is run.
        if (CommonConfig.localSwitchConfig?.isOpenRemoteRoute() ?: true) {
            if (dataHelper.getRoutePoints().isNotEmpty()) {
                drawPolyLineRoute(nextLatLng, desLatLng)
            } else {
                searchRouteResult(nextLatLng, desLatLng)
            }
        } else {
            searchRouteResult(nextLatLng, desLatLng)
        }
    }

    fun clearAllPolyLineForProxyView() {
        mapView.clearAllPolyLineForProxyView()
        mapView.clearRouter()
    }

    /**
     * Whether the route has to be redrawn for the current ride status.
     * @param driver current driver position
     */
    private fun needUpdateRouter(driver: CtripMapLatLng? = null): Boolean {
        // A forced refresh always wins and also arms forceUpdateRouter, so the following route
        // draw refits the camera and notifies the callback.
        if (forceRefresh) {
            forceUpdateRouter = true
            forceRefresh = false
            return true
        }
        dataHelper.getStatus().let {
            when (it) {
                // Status 2 tracks the driver: an invalid driver never redraws, and a missing last
                // position, or a move farther than 1 by getDistance, does.
                2 -> {
                    if (!isLocationValidate(driver)) {
                        return false
                    }
                    return noRouterExist || lastDrivePosition?.let { lastLocation ->
                        getDistance(
                            driver,
                            lastLocation
                        ) > 1
                    } ?: true
                }
                // Status 3 compares the last route position with the current location instead of
                // the driver.
                3 -> {
                    return noRouterExist || lastLocation?.let { lastLocation ->
                        getDistance(
                            lastLocation,
                            currentLocation
                        ) > 1
                    } ?: true
                }
                else -> {
                    // Any other status redraws only when forced.
                    return false
                }
            }
        }
    }

    private fun searchRouteResult(b: CtripMapLatLng?, c: CtripMapLatLng?) {
        // Without two valid endpoints no route is requested; the camera is still refreshed on
        // whatever is valid.
        if (b == null || c == null || !isLocationValidate(b) || !isLocationValidate(c)) {
            handleRefreshIfNeed(b, c)
            return
        }
        val model = CtripMapRouterModel()
        model.mRouterType = CtripMapRouterModel.RouterType.DRIVING
        model.mStartLatLng = b
        model.mEndLatLng = c
        model.isFromCRN = false
        model.isShowDirection = true
        model.clearPreRoute = true
        model.needSpan = false
        CtripActionLogUtil.logDevTrace("o_corp_draw_route_start", model)
        // The router answers asynchronously, so the route's distance, duration, bubble and points
        // are all updated inside the callback.
        val baseRouter = mapView.buildRouter(model, null, object : CMapRouterCallback<BaseRouter> {
            override fun onMapRouterCallback(status: Boolean, router: BaseRouter?) {
                // Only Baidu and Google routers update distance and duration; any other router
                // type leaves the earlier values in the bubble.
                if (status && router != null) {
                    if (router is CBaiduRouter) {
                        router.getMapRouterModel()?.let {
                            duration = it.mDuration.toDouble()
                            distance = it.mDistance.toDouble()
                        }
                    } else if (router is CGoogleRouter) {
                        router.getMapRouterModel()?.let {
                            duration = it.mDuration.toDouble()
                            distance = it.mDistance.toDouble()
                        }
                    }

                    // The bubble and camera are refreshed from here, before currentRouterPoints is
                    // replaced on the next lines.
                    updateRouteMaker(b, c)

                    currentCarPos = b
                    currentRouterPoints = constrictList(router.linePoints)
                    CtripActionLogUtil.logDevTrace("o_corp_distance_eta", currentRouterPoints)
                    // Every point is logged with a fixed bd09 label, whatever coordinate type the
                    // route uses.
                    val pathList = router.linePoints.map { point ->
                        JSONObject().apply {
                            put("latitude", point.latitude.toString())
                            put("longitude", point.longitude.toString())
                            put("coordinateType", "bd09")
                        }
                    }
                    CtripActionLogUtil.logDevTrace(
                        "o_corp_map_route_point_list", mutableMapOf(
                            "oid" to dataHelper.getOrderNumber(),
                            "startLocation" to JSONObject().apply {
                                put("latitude", b.latitude)
                                put("longitude", b.longitude)
                                put(
                                    "coordinateType",
                                    b.coordinateType.value.toString().lowercase()
                                )
                            },
                            "endLocation" to JSONObject().apply {
                                put("latitude", c.latitude)
                                put("longitude", c.longitude)
                                put(
                                    "coordinateType",
                                    c.coordinateType.value.toString().lowercase()
                                )
                            },
                            "routePoints" to pathList
                        )
                    )

                } else {
                    // On failure the refresh runs without build status, so the callback fires only
                    // for a forced refresh in status 2, and with false.
                    CtripActionLogUtil.logDevTrace("o_corp_draw_route_fail", null)
                    handleRefreshIfNeed(b, c)
                }
            }

            override fun onMapRouterClickCallback(router: BaseRouter?) {
            }
        })
        baseRouter.draw()
    }

    /**
     * Notifies the callback on a built route, or on a forced refresh in status 2, then refits the
     * camera with padding on the two endpoints.
     */
    private fun handleRefreshIfNeed(
        startLatLng: CtripMapLatLng?,
        desLatLng: CtripMapLatLng?,
        buildRouterStatus: Boolean = false
    ) {
        if (buildRouterStatus || (forceUpdateRouter && dataHelper.getStatus() == 2)) {
            forceUpdateRouter = false
            callback?.forceRefreshSuccessful(buildRouterStatus)
        }
        refreshCenter(true, startLatLng, desLatLng)
    }

    /**
     * Draws the helper's points as a 5dp polyline; distance and duration are taken from the
     * remaining route plan when present, and currentRouterPoints is left as it was.
     */
    private fun drawPolyLineRoute(startLatLng: CtripMapLatLng?, desLatLng: CtripMapLatLng?) {
        mapView.drawPolyline(
            dataHelper.getRoutePoints(),
            ContextCompat.getColor(FoundationContextHolder.context, R.color.ride_roue_polyline_colorv2),
            DeviceUtil.getPixelFromDip(5.0f), false, true
        )
        dataHelper.getMapBaseInfo().carRouteData?.let { carRouteData ->
            carRouteData.remainingRoutePlanInfo?.let {
                duration = it.durationSecond.toDouble()
                distance = it.distanceMeter.toDouble()
            }
        }
        Log.d("===car", "drawPolyLineRoute")
        updateRouteMaker(startLatLng, desLatLng)
    }


    /**
     * The icon is centred on the coordinate so the car sits on the road point rather than above
     * it.
     */
    private fun createCarMarkerModel(coordinate: CtripMapLatLng): CtripMapMarkerModel {
        val model = CtripMapMarkerModel()
        model.mType = CtripMapMarkerModel.MarkerType.ICON
        model.mIconType = CtripMapMarkerModel.MarkerIconType.CUSTOM
        model.markerRes = R.drawable.icar_car
        model.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.DEFAULT
        model.offsetDirection = CtripMapMarkerModel.MarkerOffsetDirection.CENTER
        model.selectedOffsetDirection = model.offsetDirection
        model.mCoordinate = coordinate
        return model
    }

    /**
     * The route is drawn after the car animation finishes, so it starts where the car stops; if no
     * animation starts, the route is drawn at once.
     */
    private fun updateCarAndRouter(b: CtripMapLatLng?, c: CtripMapLatLng?) {
        if (!moveCarMarker(b, currentCarPos, object : MarkerAnimationExecuteListener {
                override fun onAnimationStart() {
                }

                override fun onAnimationFinish() {
                    drawRoute(b, c)
                }
            })) {
            drawRoute(b, c)
        }
    }

    /**
     * Returns true only when an animation was started. With helper move points, the path is the
     * current position (unless it equals the first move point), then the move points, then the
     * first route point (unless it equals the last move point); nextCarPos is used only when there
     * are no move points.
     */
    private fun moveCarMarker(
        nextCarPos: CtripMapLatLng?,
        currentCarPos: CtripMapLatLng?,
        animationListener: MarkerAnimationExecuteListener
    ): Boolean {
        if (carMarker != null && nextCarPos != null && isLocationValidate(nextCarPos) && currentCarPos != null && isLocationValidate(
                currentCarPos
            )
        ) {
            val points = ArrayList<CtripMapLatLng>()
            if (dataHelper.getMovePoints().isNotEmpty()) {
                if (!isSameLatLng(dataHelper.getMovePoints()[0], currentCarPos)) {
                    points.add(currentCarPos)
                }
                points.addAll(dataHelper.getMovePoints())
                val movePointSize = dataHelper.getMovePoints().size
                val routePoint = dataHelper.getRoutePoints()
                if (routePoint.isNotEmpty() && !isSameLatLng(dataHelper.getMovePoints()[movePointSize - 1], routePoint[0])) {
                    points.add(routePoint[0])
                }
            } else {
                points.add(currentCarPos)
                points.add(nextCarPos)
                CorpLog.d("movecar", "start=" + currentCarPos)
                CorpLog.d("movecar", "end=" + nextCarPos)
            }

            val angles = calculateMoveAngles(points)
            // Without angles the marker cannot be rotated along the path, so false makes the
            // caller draw the route directly.
            if (angles == null || angles.isEmpty()) return false
            moveMarker(mapView, carMarker, points, angles, 1000, animationListener)
            return true
        }
        return false
    }

    private fun updateCurrentLocationView() {
        // showLocationMarker is not public, so it is called through reflection
        try {
            val mapLocation = mapView.getMapLocation()
            val cMapLocationClass = Class.forName("ctrip.android.map.CMapLocation")
            var showLocationMarker: Method? = null
            showLocationMarker = cMapLocationClass.getDeclaredMethod(
                "showLocationMarker",
                CTCoordinate2D::class.java,
                Boolean::class.java
            )
            showLocationMarker?.setAccessible(true)
            showLocationMarker?.invoke(mapLocation, currentCTCoordinate2D, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Status 2 turns on the heading arrow and moves to the user's location. Status 3 restarts
     * locating and moves there, then removes the location marker shortly afterwards.
     */
    fun setMapCenterWithCurrentLocation() {
        dataHelper?.let {
            if (it.getStatus() == 2) {
                mapView.getMapLocation()?.apply {
                    enableLocationDirection(true)
                    performMyLocation()
                }
            } else if (it.getStatus() == 3) {
                startContinuousLocate()
                mapView.getMapLocation()?.performMyLocation()
                ThreadUtils.runOnUIThreadDelay({
                    // delay 200ms to remove location
                    setCurrentLocationVisibility(false)
                }, 200)
            }
        }
    }

    /**
     * Hiding removes the map location object rather than toggling a flag; showing enables the
     * heading arrow before displaying it.
     */
    fun setCurrentLocationVisibility(show: Boolean) {
        if (show) {
            mapView.getMapLocation()?.enableLocationDirection(true)
            mapView.showCurrentLocation()
        } else {
            mapView.getMapLocation().remove()
        }
    }

    //普通状态去除手势
    fun disableAllGestures() {
        mapView.setMapTouchable(false)
    }

    fun enableAllGestures() {
        mapView.setMapTouchable(true)
    }

    /**
     * Adds the icon marker, then replaces the reference with the bubble marker when there is text.
     * The previous bubble marker is removed after the new one exists, so one bubble stays on
     * screen.
     */
    fun showMarkerWithBubble(p: CtripMapLatLng?, text: String?, iconType: CtripMapMarkerModel.MarkerIconType) {
        if (p == null || !isLocationValidate(p)) {
            return
        }
        CtripMapMarkerModel().apply {
            mType = CtripMapMarkerModel.MarkerType.CARD
            mCardType = CtripMapMarkerModel.MarkerCardType.DEFAULT
            mTitle = text
            offsetDirection = CtripMapMarkerModel.MarkerOffsetDirection.UP
            selectedOffsetDirection = offsetDirection
            mCoordinate = p
            bubbleMarker = addMarker(p, iconType)
            try {
                if (!text.isNullOrEmpty()) {
                    bubbleMarker = mapView.showBubble(bubbleMarker, this)
                }
            } catch (e: Exception) {
                // If the bubble fails, the icon marker is kept as bubbleMarker and the error is
                // traced.
                CtripActionLogUtil.logDevTrace("o_corp_native_show_bubble_fail", e.message)
            }
            lastBubbleMarker?.let {
                mapView.removeMarker(it)
            }
            lastBubbleMarker = bubbleMarker
        }
    }

    /**
     * Returns false and leaves the camera alone for a null or invalid center.
     */
    fun setMapCenter(center: CtripMapLatLng?): Boolean {
        if (center == null || !isLocationValidate(center)) {
            return false
        }
        mapView.setMapCenter(center)
        return true
    }

    /**
     * Example: left 16 and right 24 both become 24; top and bottom likewise take the larger value.
     */
    fun setRegionPadding(left: Int, top: Int, right: Int, bottom: Int) {
        var padding_lr = if (left > right) left else right
        var padding_tb = if (top > bottom) top else bottom

        paddingLeft = padding_lr
        paddingTop = padding_tb
        paddingRight = padding_lr
        paddingBottom = padding_tb
        CorpLog.d(
            tag,
            "setRegionPadding: paddingLeft = $paddingLeft , paddingTop = $paddingTop , paddingRight = $paddingRight , paddingBottom = $paddingBottom"
        )
    }

    /**
     * Example: 0 or less gives 0, 300 gives 2, 700 gives 1, and 1500 gives 0, so close points get
     * the most extra padding.
     */
    private fun getAppendPaddingFactor(start: CtripMapLatLng?, end: CtripMapLatLng?): Int {
        var dis = getDistance(start, end)
        return when {
            dis <= 0 -> {
                0
            }
            dis < 500 -> {
                2
            }
            dis < 1000 -> {
                1
            }
            else -> {
                0
            }
        }
    }

    /**
     * A valid driver position overrides both the mock location and the last fix. Locals are
     * captured before the route update, and lastLocation is written only after a redraw was
     * decided.
     */
    fun updateOnService() {
        if (DebugConfig.openMapMock) {
            currentLocation = MapTestData.getMockRideLocation()
        }
        if (isLocationValidate(dataHelper.getDriver())) {
            currentLocation = dataHelper.getDriver()
        }
        val location = currentLocation
        val trailing = trailingPoint
        // The car marker is added once; when location is invalid, later calls retry.
        if (carMarker == null) {
            addCarOverlay(location)
        }
        if (needUpdateRouter()) {
            updateCarAndRouter(location, trailing)
            lastLocation = currentLocation
        }
    }

    /**
     * Updates the car and the user's own location marker. lastDrivePosition is recorded before the
     * redraw, so the next distance check is measured from this driver position.
     */
    fun updateWaitService(driver: CtripMapLatLng?) {
        if (carMarker == null) {
            Log.d("===car", "updateWaitService:carMarker")
            addCarOverlay(driver)
        }
        mapView.getMapLocation()?.enableLocationDirection(true)
        updateCurrentLocationView()

        if (needUpdateRouter(driver)) {
            lastDrivePosition = driver
            Log.d("===car", "needUpdateRouter")
            updateCarAndRouter(driver, trailingPoint)
        }
    }

    /**
     * Same as the one-argument form, but the route is redrawn only when arrived is exactly false;
     * null or true suppresses the redraw, although needUpdateRouter still consumes forceRefresh.
     */
    fun updateWaitService(driver: CtripMapLatLng?, arrived: Boolean?) {

        if (carMarker == null) {
            Log.d("===car", "updateWaitService:carMarker")
            addCarOverlay(driver)
        }
        mapView.getMapLocation()?.enableLocationDirection(true)
        updateCurrentLocationView()
        if (needUpdateRouter(driver) && arrived == false) {
            lastDrivePosition = driver
            Log.d("===car", "needUpdateRouter")
            updateCarAndRouter(driver, trailingPoint)
        }
    }

    /**
     * Unlike addEndMarker, this always replaces an existing end marker with one at the new
     * location.
     */
    fun updateEndMarker(location: CtripMapLatLng) {
        endMarker?.let {
            mapView.removeMarker(it)
            endMarker = null
        }
        endMarker = addMarker(location, DEST_POS)
    }

}
