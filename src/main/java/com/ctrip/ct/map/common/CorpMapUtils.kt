/*
 * Map helpers live here as companion functions: coordinate conversion and validity checks,
 * haversine distance, the heading of each step, and removing repeated neighbouring points. A
 * top-level moveMarker replays a list of points on a marker from the main thread. constrictList
 * relies on isSameLatLng as its equality test. calculateMoveAngles gives one heading for each gap
 * between points. No state is shared, and each function works only on its arguments.
 */
package com.ctrip.ct.map.common

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ctrip.android.location.CTCoordinate2D
import ctrip.android.location.CTCoordinateType
import ctrip.android.map.CMapMarker
import ctrip.android.map.CtripMapLatLng
import ctrip.android.map.CtripUnitedMapView
import ctrip.android.map.baidu.MarkerAnimationExecuteListener
import ctrip.geo.convert.GeoType
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/** Geometry of map points, and handing a place to a navigation app. */
class CorpMapUtils {
    companion object {
        /**
         * Mean Earth radius in metres, so getDistance answers in metres and scales directly with
         * this value.
         */
        private const val EARTH_RADIUS = 6371000.0

        /**
         * Maps the location library's coordinate type onto the map's GeoType. A null type, or any
         * type other than GCJ02 and BD09, falls to WGS84. Latitude and longitude pass through
         * unchanged, with no datum shift.
         */
        fun convertCTCoordinate2D2CtripLatLng(coordinate: CTCoordinate2D?): CtripMapLatLng? {
            coordinate ?: return null
            val type = when (coordinate.coordinateType) {
                CTCoordinateType.GCJ02 -> GeoType.GCJ02
                CTCoordinateType.BD09 -> GeoType.BD09
                else -> GeoType.WGS84
            }
            return CtripMapLatLng(type, coordinate.latitude, coordinate.longitude)
        }

        /** A real place: inside the coordinate ranges, and not the (0, 0) of an unset point. */
        fun isLocationValidate(latLng: CtripMapLatLng?): Boolean {
            latLng ?: return false
            val lat = latLng.latitude
            val lng = latLng.longitude
            // The ranges are closed, so exactly 90 and 180 pass. NaN fails both range checks, so a
            // coordinate read as NaN counts as invalid.
            return lat in -90.0..90.0 && lng in -180.0..180.0 && !(lat == 0.0 && lng == 0.0)
        }

        /** Great-circle distance in metres; 0 when a point is missing. */
        fun getDistance(a: CtripMapLatLng?, b: CtripMapLatLng?): Double {
            if (a == null || b == null) return 0.0
            val lat1 = Math.toRadians(a.latitude)
            val lat2 = Math.toRadians(b.latitude)
            val dLat = lat2 - lat1
            val dLng = Math.toRadians(b.longitude - a.longitude)
            // Haversine term. For example, two points one degree of latitude apart on one meridian
            // give h ≈ 7.615e-5 and sqrt(h) ≈ 0.0087266 rad, about 111,195 m.
            val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
            // min caps sqrt(h) at 1, so rounding just above 1 for nearly opposite points cannot
            // make asin return NaN.
            return 2 * EARTH_RADIUS * asin(min(1.0, sqrt(h)))
        }

        fun isSameLatLng(a: CtripMapLatLng?, b: CtripMapLatLng?): Boolean {
            if (a == null || b == null) return false
            // The tolerance is 1e-6 degrees, about 0.11 m of latitude, and the comparison is
            // strict. The GeoType of the two points is not compared.
            return abs(a.latitude - b.latitude) < 1e-6 && abs(a.longitude - b.longitude) < 1e-6
        }

        /** The heading (degrees clockwise from north) of each step between points; null for fewer than two. */
        fun calculateMoveAngles(points: List<CtripMapLatLng>): List<Float>? {
            if (points.size < 2) return null
            val angles = ArrayList<Float>()
            // One heading for each consecutive pair, so n points give n - 1 angles.
            for (i in 0 until points.size - 1) {
                val a = points[i]
                val b = points[i + 1]
                val lat1 = Math.toRadians(a.latitude)
                val lat2 = Math.toRadians(b.latitude)
                val dLng = Math.toRadians(b.longitude - a.longitude)
                val y = sin(dLng) * cos(lat2)
                val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)
                // atan2 returns -180..180 degrees. Adding 360 and taking the remainder folds that
                // into 0..360. For example, due east along the equator gives 90, and due west
                // gives -90, which becomes 270.
                angles.add(((Math.toDegrees(atan2(y, x)) + 360) % 360).toFloat())
            }
            return angles
        }

        /** The points without the ones that repeat the point before them. */
        fun constrictList(points: List<CtripMapLatLng>?): MutableList<CtripMapLatLng> {
            val result = ArrayList<CtripMapLatLng>()
            // Only neighbouring points are compared, so A, A, B, A becomes A, B, A. A null list
            // gives an empty list.
            points?.forEach { p ->
                if (result.isEmpty() || !isSameLatLng(result[result.size - 1], p)) result.add(p)
            }
            return result
        }

        /** Opens the place in a navigation app of the device. */
        @JvmStatic
        fun mapNavi(activity: FragmentActivity, fragmentManager: FragmentManager?, latitude: Double, longitude: Double, title: String?) {
            // The title is encoded so that spaces or ampersands in it cannot break the geo query.
            // A null title becomes empty.
            val label = Uri.encode(title ?: "")
            val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($label)")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The chooser lets the user pick among the apps that handle the geo URI, and the place
            // title heads the chooser.
            activity.startActivity(Intent.createChooser(intent, title ?: ""))
        }
    }
}

/** Moves the marker along the points, spread over durationMs, then tells the listener. */
fun moveMarker(
    mapView: CtripUnitedMapView,
    marker: CMapMarker?,
    points: List<CtripMapLatLng>,
    angles: List<Float>,
    durationMs: Int,
    listener: MarkerAnimationExecuteListener
) {
    // A null marker returns before the listener hears anything, so neither start nor finish is
    // reported.
    marker ?: return
    listener.onAnimationStart()
    // Posting to the main looper keeps every marker update on the UI thread, whatever thread calls
    // this.
    val handler = Handler(Looper.getMainLooper())
    // The step uses integer division. Five points over 2000 ms give a 500 ms step, posted at 0,
    // 500 and so on up to 2000. 1000 ms over three steps gives 333, with the last post at 999.
    val step = if (points.size > 1) durationMs.toLong() / (points.size - 1) else 0L
    points.forEachIndexed { index, point ->
        handler.postDelayed({
            marker.position = point
            // Only the runnable for the last point reports the finish. With an empty list nothing
            // is posted, so only onAnimationStart is called.
            if (index == points.size - 1) listener.onAnimationFinish()
        }, step * index)
    }
}
