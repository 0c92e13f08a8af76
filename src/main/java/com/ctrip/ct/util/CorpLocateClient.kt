/*
 * Serializes location requests: the first caller starts a locate, and callers that arrive while it
 * runs are queued and later get the same coordinate or failure. startLocate moves the work onto
 * the main looper if needed; startLocateInner either answers from a coordinate cached for 30
 * seconds, or asks for location permission, checks the location providers, may show a dialog that
 * leads to system settings, and then calls a locating method on CTLocationManager that is looked
 * up by name. The flags isLocating and isLocateFinished, the cached coordinate and its timestamp
 * are shared by all of these steps and are reset by the inner listener's callbacks.
 */
package com.ctrip.ct.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ctrip.ct.R
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.ui.IOSConfirm
import com.ctrip.ct.permission.IPermissionCallBack
import com.ctrip.ct.permission.PermissionUtil
import com.ctrip.ct.permission.SettingPermissionFragment
import com.ctrip.ibu.localization.Shark
import ctrip.android.common.CorpConfig
import ctrip.android.location.CTCoordinate2D
import ctrip.android.location.CTCtripCity
import ctrip.android.location.CTGeoAddress
import ctrip.android.location.CTLocation
import ctrip.android.location.CTLocationListener
import ctrip.android.location.CTLocationManager
import ctrip.android.location.CTLocationType
import ctrip.android.location.CTLocationUtil
import ctrip.android.location.ILocationPermissionHandler
import ctrip.foundation.util.threadUtils.ThreadUtils

object CorpLocateClient {
    /**
     * Listeners that called startLocate while a locate was running; null entries are allowed and
     * are skipped by the safe calls when the queue is drained.
     */
    private val waitRequests = mutableListOf<CTLocationListener?>()
    /**
     * Last coordinate reported by a successful locate; isCacheAvailable sets it to null once it is
     * older than 30 seconds.
     */
    var cachedCoordinate: CTCoordinate2D? = null
    /**
     * True from startLocate until a result is delivered; while it is set, new callers are queued
     * instead of starting another locate.
     */
    private var isLocating = false
    /**
     * Set on success so that later failure callbacks of the same locate are dropped.
     */
    private var isLocateFinished = false
    /**
     * Set when a granted locate is started, not when it succeeds; -1 means no locate has been
     * started yet.
     */
    private var lastLocateTimestamp = -1L
    /**
     * Blocks a second GPS settings dialog while one is open.
     */
    private var gpsDialogShowing = false

    private fun handleWaitQueueLocateFailed(failType: CTLocation.CTLocationFailType?) {
        // The queue is copied and cleared under the class lock and the listeners are called
        // outside it, so each queued entry is notified once and a listener may call back into this
        // object.
        val requests = synchronized(CorpLocateClient::class.java) { waitRequests.toList().also { waitRequests.clear() } }
        requests.forEach {
            it?.onLocationFail(failType)
        }
    }

    private fun handleWaitQueueLocateSuccess(coordinate: CTCoordinate2D?) {
        val requests = synchronized(CorpLocateClient::class.java) { waitRequests.toList().also { waitRequests.clear() } }
        requests.forEach {
            it?.onCoordinateSuccess(coordinate)
        }
    }

    private fun executeLocate(
        bizType: String?,
        timeoutInit: Int,
        requestKey: String,
        isUseCache: Boolean,
        isCtripCity: Boolean,
        isSequenceLocating: Boolean,
        listener: CTLocationListener?,
        mPermissionHandler: ILocationPermissionHandler?,
        locationType: CTLocationType
    ) {
        try {
            // The method is found by name with these exact parameter types, where Int and Boolean
            // map to the primitive int and boolean; a mismatch or an exception from invoke falls
            // into the catch below.
            val dobuMethod = Class.forName("ctrip.android.location.CTLocationManager")
                .getDeclaredMethod(
                    "starNormalBDLocating",
                    String::class.java,
                    Int::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    CTLocationListener::class.java,
                    ILocationPermissionHandler::class.java,
                    CTLocationType::class.java
                )
            // Required to invoke the method when it is not public.
            dobuMethod.isAccessible = true
            dobuMethod.invoke(
                CTLocationManager.getInstance(),
                bizType,
                timeoutInit,
                requestKey,
                isUseCache,
                isCtripCity,
                isSequenceLocating,
                listener,
                mPermissionHandler,
                locationType
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure ends the locate through the listener, which clears isLocating and drains
            // the queue, so waiting callers are not left hanging.
            listener?.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled)
        }
    }

    private fun isCacheAvailable(): Boolean {
        // No granted locate has started yet, so there is nothing cached.
        if (lastLocateTimestamp < 0) return false
        // Example: with the timestamp at t=0, a check at t=31000 ms gives 31000 > 30000, so the
        // coordinate is dropped; at exactly 30000 ms it still counts.
        if (System.currentTimeMillis() - lastLocateTimestamp > 30 * 1000) { //缓存时间最长30秒
            cachedCoordinate = null
            return false
        }

        return if (CTLocationUtil.isValidLocation(cachedCoordinate)) {
            true
        } else {
            // Inside the 30-second window but without a valid coordinate, the cache still counts
            // as usable when the permission check returns an empty list, and startLocateInner then
            // reports NotEnabled instead of locating again.
            PermissionUtil.checkPermissionsInner(PermissionUtil.getPermissionsByType(6)).isEmpty()
        }
    }

    @JvmStatic
    private fun isGPSEnabled(): Boolean {
        return try {
            // Either the network or the GPS provider counts as enabled; any exception reads as
            // disabled.
            val locationManager: LocationManager =
                CorpConfig.appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // using phone to obtain location information is enabled
            // Judge whether the GPS are enabled whether open or closed
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ignored: java.lang.Exception) {
            false
        }
    }

    @JvmStatic
    fun isLocationAccessible(): Boolean {
        // Needs both an empty result from the permission check and an enabled provider.
        return PermissionUtil.checkPermissionsInner(PermissionUtil.getPermissionsByType(6))
            .isNullOrEmpty() && isGPSEnabled()
    }

    @JvmStatic
    fun requestLocationPermission(
        activity: Activity?,
        callBack: IPermissionCallBack,
        showTips: Boolean
    ) {
        // The inner callback filters the raw permission result before callBack sees it, adding the
        // provider check and the optional settings dialog.
        PermissionUtil.requestPermissions(activity, 6, 8, object : IPermissionCallBack {
            override fun onPermissionsGranted(granted: Boolean, permissions: MutableList<String>) {
                // A grant, or only one of the two location permissions denied (the other, coarse
                // or fine, granted), is treated as permission given.
                if (granted || permissions.size == 1) {
                    CtripActionLogUtil.logDevTrace("o_locate_permission_status", "已开启定位权限")

                    if (isGPSEnabled()) {
                        CtripActionLogUtil.logDevTrace("o_locate_permission_status", "已开启位置信息")
                        // Permission and a provider are both present, so the permission list is
                        // passed on unchanged.
                        callBack.onPermissionsGranted(true, permissions)
                        return
                    }

                    //定位权限已开，GPS未打开，弹出设置定位弹窗
                    if (showTips && activity != null && !activity.isFinishing && activity is FragmentActivity) {
                        CtripActionLogUtil.logDevTrace(
                            "o_locate_permission_status",
                            "未开启位置信息，showTips = false"
                        )
                        // The dialog is shown only for a live FragmentActivity, because the
                        // settings step needs its supportFragmentManager.
                        showOpenGPSSettingDialog(activity, callBack, permissions)
                    } else {
                        CtripActionLogUtil.logDevTrace("o_locate_permission_status", "未开启位置信息，showTips = true")
                        callBack.onPermissionsGranted(false, permissions)
                    }
                } else {
                    CtripActionLogUtil.logDevTrace(
                        "o_locate_permission_status",
                        "未开启定位权限，showTips = $showTips"
                    )
                    // A refusal reports an empty list rather than the denied permissions.
                    callBack.onPermissionsGranted(false, mutableListOf())
                }
            }
        }, showTips)
    }

    private fun showOpenGPSSettingDialog(
        context: FragmentActivity,
        callBack: IPermissionCallBack?,
        perms: MutableList<String>
    ) {
        // While a dialog is already open, the new request is refused at once instead of stacking a
        // second dialog.
        if (gpsDialogShowing) {
            callBack?.onPermissionsGranted(false, mutableListOf())
            return
        }

        val builder = IOSConfirm.Builder(context)
        builder.setTitle(Shark.getString("key.corp.location.global.authority.denied.title"))
            .setMessage(Shark.getString("key.corp.location.global.authority.denied.tip"))
            .setPositiveButton(
                Shark.getString("key.corp.location.open"),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        // The outcome of the settings screen reaches callBack later, through
                        // startPermissionSetting.
                        startPermissionSetting(context, 2, callBack, perms)
                        di.dismiss()
                        gpsDialogShowing = false
                        CtripActionLogUtil.logTrace("165911", null)
                    }
                })
            .setNegativeButton(context.getString(R.string.cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        callBack?.onPermissionsGranted(false, mutableListOf())
                        gpsDialogShowing = false
                        CtripActionLogUtil.logTrace("165913", null)
                    }
                }).createConfirm().apply {
                // The dialog cannot be cancelled, so only the two buttons close it, and each of
                // them clears gpsDialogShowing; any other way of closing it would leave the flag
                // set.
                setCancelable(false)
                show()
                gpsDialogShowing = true
                CtripActionLogUtil.logTrace("165906", null)
            }
    }

    @JvmStatic
    @Synchronized
    fun startLocate(
        activity: FragmentActivity?,
        listener: CTLocationListener?,
        showTips: Boolean = false
    ) {
        // The listener gets the result of the locate that is already running.
        if (isLocating) {
            waitRequests.add(listener)
            return
        }

        // Set before any thread hop, so calls that arrive in the meantime are queued.
        isLocating = true

        // On the main looper the work runs directly; otherwise it is handed to ThreadUtils.post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startLocateInner(activity, listener, showTips)
        } else {
            ThreadUtils.post {
                startLocateInner(activity, listener, showTips)
            }
        }
    }

    private fun startLocateInner(
        activity: FragmentActivity?,
        listener: CTLocationListener?,
        showTips: Boolean
    ) {
        // The cache is used only when showTips is false; with showTips the permission flow always
        // runs so the user can be prompted.
        if (!showTips && isCacheAvailable()) {//缓存可用直接返回缓存结果
            // Cleared before the listeners are notified, so a listener that calls startLocate
            // again is not queued behind a locate that has already finished.
            isLocating = false
            if (CTLocationUtil.isValidLocation(cachedCoordinate)) {
                listener?.onCoordinateSuccess(cachedCoordinate)
                handleWaitQueueLocateSuccess(cachedCoordinate)
            } else {
                listener?.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled)
                handleWaitQueueLocateFailed(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled)
            }

            CtripActionLogUtil.logDevTrace(
                "o_corp_native_locate_cache",
                mutableMapOf("cache" to "$cachedCoordinate", "showTips" to false)
            )
            return
        }

        val innerLocationListener = object : CTLocationListener() {
            override fun onCoordinateSuccess(coordinate: CTCoordinate2D?) {
                super.onCoordinateSuccess(coordinate)
                // Set first, so that failure callbacks from the same locate arriving after this
                // success are ignored.
                isLocateFinished = true
                isLocating = false
                // Becomes the cache; because lastLocateTimestamp was set when the locate started,
                // the 30-second window counts from that start.
                cachedCoordinate = coordinate
                listener?.onCoordinateSuccess(coordinate)
                handleWaitQueueLocateSuccess(coordinate)
                CtripActionLogUtil.logDevTrace("o_corp_location_success", "$coordinate")
            }

            override fun onGeoAddressSuccess(geoAddress: CTGeoAddress?) {
                super.onGeoAddressSuccess(geoAddress)
                // Address and city go only to the direct listener; queued listeners receive only
                // the coordinate or a failure.
                listener?.onGeoAddressSuccess(geoAddress)
            }

            override fun onLocationCtripCity(ctripCity: CTCtripCity?) {
                super.onLocationCtripCity(ctripCity)
                listener?.onLocationCtripCity(ctripCity)
            }

            override fun onLocationFail(failedType: CTLocation.CTLocationFailType?) {
                // Failures arriving after a success of the same locate are dropped. The flag is
                // cleared when a new locate is executed or its permission is refused.
                if (isLocateFinished) return

                super.onLocationFail(failedType)
                isLocating = false
                listener?.onLocationFail(failedType)
                handleWaitQueueLocateFailed(failedType)
                CtripActionLogUtil.logDevTrace("o_corp_location_fail", failedType)
            }
        }

        requestLocationPermission(activity, object : IPermissionCallBack {
            override fun onPermissionsGranted(granted: Boolean, permissions: MutableList<String>) {
                if (granted) {
                    lastLocateTimestamp = System.currentTimeMillis()
                    isLocateFinished = false
                    // Positional arguments: business type "CORP", a 15000 timeout, a request key
                    // made unique by nanoTime, no cache, no city lookup, not sequential, and the
                    // Force location type.
                    executeLocate(
                        "CORP",
                        15000,
                        "LT:" + System.nanoTime(),
                        false,
                        false,
                        false,
                        innerLocationListener,
                        null,
                        CTLocationType.Force
                    )
                } else {
                    // Reset so that onLocationFail does not drop this refusal because of an
                    // earlier success.
                    isLocateFinished = false
                    innerLocationListener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled)
                }
            }

        }, showTips)
        // Logged on every non-cached call, possibly before the permission result arrives.
        CtripActionLogUtil.logDevTrace("o_corp_location_happen", null)
    }


    private fun startPermissionSetting(
        activity: FragmentActivity,
        settingType: Int,
        callBack: IPermissionCallBack?,
        perms: MutableList<String>
    ) {
        val sFragmentManager: FragmentManager = activity.supportFragmentManager
        val tag = "SettingPermissionFragment"

        // A fragment already added under the tag is reused, so repeated requests do not add
        // another one.
        val fragment = if (sFragmentManager.findFragmentByTag(tag) != null) {
            sFragmentManager.findFragmentByTag(tag) as SettingPermissionFragment
        } else {
            SettingPermissionFragment().also {
                sFragmentManager
                    .beginTransaction()
                    .add(it, tag)
                    .commitAllowingStateLoss()
                // Runs the add at once, so the fragment is attached before requestOpenSetting is
                // called on it.
                sFragmentManager.executePendingTransactions()
            }
        }

        fragment.requestOpenSetting(settingType, object : IPermissionCallBack {
            override fun onPermissionsGranted(granted: Boolean, permissions: MutableList<String>) {
                // When the user returns from settings, a grant passes on the permission list from
                // the original request; otherwise an empty list is passed.
                callBack?.onPermissionsGranted(granted, if (granted) perms else mutableListOf())
            }
        })
    }
}
