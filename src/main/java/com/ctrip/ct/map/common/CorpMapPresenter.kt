/*
 * Fetches two kinds of map data from backend services and hands the results to callback
 * interfaces: recommended pick-up and drop-off points near a coordinate, and reverse geocoding of
 * a coordinate into address data. Results come back through the HTTP client's callbacks, not as
 * return values. On the reverse-geocode path, each call first unregisters the observer left by the
 * previous call and cancels the previous tagged request. It then attaches a new observer so that
 * results stop reaching the callback once the owning FragmentActivity is destroyed.
 */
package com.ctrip.ct.map.common

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ctrip.ct.config.CorpEngine
import com.ctrip.ct.corpfoundation.ubt.CorpLog
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.utils.JsonUtils
import com.ctrip.ct.map.model.CorpReverseGeoCodeResult
import com.ctrip.ct.map.model.RecommendRideAddress
import com.ctrip.ct.map.model.ReverseGeoCodeResult
import com.ctrip.ct.model.http.CorpHTTPRequest
import com.ctrip.ct.model.http.extension.HttpUtils
import com.ctrip.ct.ride.RideConfig
import ctrip.android.httpv2.CTHTTPCallback
import ctrip.android.httpv2.CTHTTPClient
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.httpv2.CTHTTPRequest
import ctrip.android.httpv2.CTHTTPResponse
import ctrip.android.location.CTCoordinate2D
import ctrip.android.map.CtripMapLatLng
import ctrip.geo.convert.GeoType
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref
import org.json.JSONException

class CorpMapPresenter {
    private val tag = "CorpMapPresenter"
    /**
     * These hold the lifecycle and observer registered by the latest reverseGeoCode call made with
     * a FragmentActivity. They are null after a call made with any other Activity, because each
     * call clears them first.
     */
    private var reverseGeoCodeLifecycle: Lifecycle? = null
    private var reverseGeoCodeObserver: LifecycleEventObserver? = null

    interface GetReverseGeoCodeCallback {
        /**
         *@Description 获取地址回调
         */
        fun onGetReverseGeoCodeResult(
            isSuccess: Boolean,
            ctripMapLatLng: CtripMapLatLng?,
            reverseGeoCodeResult: ReverseGeoCodeResult?
        )
    }

    interface GetRecommendRideAddressCallback {
        /**
         *@Description 获取推荐的起终点地址回调
         */
        fun onGetRecommendRideAddressResult(
            isSuccess: Boolean,
            ctripMapLatLng: CtripMapLatLng?,
            recommendRideAddressList: List<RecommendRideAddress>?
        )
    }

    /**
     * @description  获取推荐的上下车点位列表
     */
    fun getRecommendRideAddress(
        location: CtripMapLatLng,
        callback: GetRecommendRideAddressCallback?,
    ) {
        // When the point is not BD09, convetTypeLatLng is called with BD09 before latitude and
        // longitude are read for the request.
        if (location.coordinateType != GeoType.BD09) {
            location.convetTypeLatLng(GeoType.BD09)
        }
        val param = JSONObject()
        // Both coordinates are sent as strings under the keys the service reads, spelled exactly
        // as written here.
        param.put("latitude", location.latitude.toString())
        param.put("longtitude", location.longitude.toString())
        HttpUtils.requestRestApi("CorpCarCommonService", "recommendNearGetInCarPostions", param,
            object : CTHTTPCallback<JSONObject> {
                override fun onError(error: CTHTTPError<out CTHTTPRequest<*>>?) {
                    CorpLog.w(tag, "getRecommendRideAddress error $error")
                }

                override fun onResponse(response: CTHTTPResponse<JSONObject>) {
                    // On a non-200 status or an empty body, the method only logs, and the callback
                    // is not invoked. The same holds in onError, so callers hear back only on a
                    // successfully parsed list.
                    if (response.statusCode != HttpURLConnection.HTTP_OK || response.responseBean.isNullOrEmpty()) {
                        CorpLog.e(tag, "getRecommendRideAddress error ${response.statusCode}")
                        return
                    }
                    try {
                        // The body is wrapped as a JSONObject, its "Response" object is taken, and
                        // its "recomend" array is serialized again and parsed into
                        // RecommendRideAddress items. A missing key or wrong type throws and lands
                        // in the catch below.
                        val recommendRideAddressList = JSON.parseArray(
                            (JSONObject(response.responseBean!! as Map<String, Any>)["Response"] as JSONObject).getJSONArray("recomend").toJSONString(), RecommendRideAddress::class.java)
                        callback?.onGetRecommendRideAddressResult(true, location, recommendRideAddressList)
                    } catch (e: Exception) {
                        CorpLog.e(tag, "getRecommendRideAddress error ${e.message}")
                    }
                }
            }, RideConfig.LANGUAGE
        )
        // This trace is logged right after the request is handed to HttpUtils, without waiting for
        // either callback.
        CtripActionLogUtil.logDevTrace("o_get_recommend_stops", null)
    }

    /**
     * @description 获取当前位置逆地址解析
     * 注：使用此调用，会默认获取当前的上下文Activity，如果获取失败则不做处理
     */
    fun reverseGeoCode(
        coordinate2D: CTCoordinate2D?,
        callback: GetReverseGeoCodeCallback?,
    ) {
        val context = CorpEngine.currentActivity()
        // With no current activity, or one that is finishing, the call returns without ever
        // invoking the callback.
        if (context == null || context.isFinishing) {
            return
        }
        reverseGeoCode(
            context,
            CorpMapUtils.convertCTCoordinate2D2CtripLatLng(coordinate2D),
            callback)
    }

    /**
     * @description 获取地址信息，逆地址解析
     */
    fun reverseGeoCode(
        activity: Activity,
        ctripLatLng: CtripMapLatLng?,
        callback: GetReverseGeoCodeCallback?,
    ) {
        // 页面销毁时清空回调
        val localCallBack = Ref.ObjectRef<GetReverseGeoCodeCallback?>()
        // The callback sits in a mutable holder shared by the lifecycle observer and the HTTP
        // callback. Setting it to null on ON_DESTROY silences every later invocation of that
        // callback.
        localCallBack.element = callback
        // Removing the previous call's observer means at most one observer registered by this
        // presenter stays attached.
        reverseGeoCodeObserver?.let { reverseGeoCodeLifecycle?.removeObserver(it) }
        reverseGeoCodeObserver = null
        reverseGeoCodeLifecycle = null
        // Only a FragmentActivity exposes a Lifecycle here. For a plain Activity the callback is
        // never cleared and stays reachable until the request finishes.
        if (activity is FragmentActivity) {
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        localCallBack.element = null
                        source.lifecycle.removeObserver(this)
                    }
                }
            }
            activity.lifecycle.addObserver(observer)
            reverseGeoCodeLifecycle = activity.lifecycle
            reverseGeoCodeObserver = observer
        }

        // 请求之前取消之前的请求
        CTHTTPClient.getInstance().cancelRequest(CorpRideConstants.geoCoderRequestURL)
        // The earlier request is already cancelled when an invalid or null point is reported.
        // Failure is returned at once, before any request is sent.
        if (ctripLatLng == null || !CorpMapUtils.isLocationValidate(ctripLatLng)) {
            localCallBack.element?.onGetReverseGeoCodeResult(false, ctripLatLng, null)
            return
        }
        // Any type other than GCJ02 or WGS84, including BD09, maps to "bd09ll".
        val coordinateType =
            when (ctripLatLng.coordinateType) {
                GeoType.GCJ02 -> "gcj02ll"
                GeoType.WGS84 -> "wgs84ll"
                else -> "bd09ll"
            }


        // For a GCJ02 point at 31.2, 121.5 this yields
        // "output=json&coordtype=gcj02ll&location=31.2,121.5&", with latitude first and a trailing
        // ampersand.
        val location = StringBuilder()
            .append("output=json")
            .append("&")
            .append("coordtype=$coordinateType")
            .append("&")
            .append("location=${ctripLatLng.latitude},${ctripLatLng.longitude}")
            .append("&")
            .toString()
        try {
            val request =
                CorpHTTPRequest.buildHTTPRequestForJson(
                    CorpRideConstants.geoCoderRequestURL,
                    mutableMapOf("bizCode" to CorpRideConstants.geoCoderRequestBizCode, "requestData" to location)
                )
            // The tag equals the URL passed to cancelRequest above, so the next reverseGeoCode
            // call can cancel this request.
            CorpHTTPRequest.setRequestTag(request, CorpRideConstants.geoCoderRequestURL)
            CTHTTPClient.getInstance()
                .sendRequest<JSONObject>(request, object : CTHTTPCallback<JSONObject> {
                    override fun onError(error: CTHTTPError<out CTHTTPRequest<*>>?) {
                        localCallBack.element?.onGetReverseGeoCodeResult(false, ctripLatLng, null)
                    }

                    override fun onResponse(response: CTHTTPResponse<JSONObject>?) {
                        if (response == null || response.statusCode != HttpURLConnection.HTTP_OK || response.responseBean.isNullOrEmpty()) {
                            localCallBack.element?.onGetReverseGeoCodeResult(false, ctripLatLng, null)
                            return
                        }
                        try {
                            // The response bean is rebuilt as an org.json object so that
                            // responseData can be read as a string and then parsed into
                            // CorpReverseGeoCodeResult.
                            val jsonObject = org.json.JSONObject(response.responseBean)
                            val reverseGeoCodeResult = JsonUtils.fromJson(jsonObject.getString("responseData"), CorpReverseGeoCodeResult::class.java)
                            // If parsing returns null, failure is reported.
                            if (reverseGeoCodeResult != null) {
                                // Only the inner result field of the parsed wrapper goes to the
                                // callback.
                                localCallBack.element?.onGetReverseGeoCodeResult(true, ctripLatLng, reverseGeoCodeResult.result)
                            } else {
                                localCallBack.element?.onGetReverseGeoCodeResult(false, ctripLatLng, null)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            localCallBack.element?.onGetReverseGeoCodeResult(false, ctripLatLng, null)
                        }
                    }
                })
        } catch (e: Exception) {
            // This catch handles exceptions thrown while building or sending the request, and
            // reports them as failure synchronously.
            e.printStackTrace()
            localCallBack.element?.onGetReverseGeoCodeResult(false, ctripLatLng, null)
        }
    }
}
