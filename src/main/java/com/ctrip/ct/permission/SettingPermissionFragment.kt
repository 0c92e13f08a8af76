/*
 * Opens the system screen for the overlay permission or for location sources, then reports back
 * when the user returns. requestOpenSetting picks the screen from a type constant, stores the
 * caller's callback under that screen's request code and launches the settings intent for a
 * result. onActivityResult looks the callback up by request code and passes it the current state
 * read from PermissionUtil. The fragment must be attached before a request, since the package name
 * and startActivityForResult both need its host.
 */
package com.ctrip.ct.permission

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.SparseArray
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import com.ctrip.ct.permission.PermissionConstants.Companion.REQUEST_CODE_OPEN_GPS_SETTING
import com.ctrip.ct.permission.PermissionConstants.Companion.REQUEST_CODE_OVERLAY_PERMISSION

/**
 * Handle configuration permission processing such as floating window and GPS
 */
class SettingPermissionFragment : Fragment() {

    /**
     * One slot per request code, so a second request for the same screen replaces the earlier
     * callback.
     */
    private val callbacks = SparseArray<IPermissionCallBack?>()

    companion object {
        const val TYPE_OPEN_OVERLAY: Int = 1
        const val TYPE_OPEN_GPS: Int = 2

    }

    /**
     * Request Floating Permission
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestAlertWindow(callBack: IPermissionCallBack?) {
        callbacks.put(REQUEST_CODE_OVERLAY_PERMISSION, callBack)
        // The package URI opens the overlay screen on this app's own entry.
        val uri = Uri.parse("package:" + context!!.packageName)
        startActivityForResult(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri),
            REQUEST_CODE_OVERLAY_PERMISSION
        )
    }

    /**
     * Request to turn on location service
     */
    private fun requestOpenGps(callBack: IPermissionCallBack?) {
        callbacks.put(REQUEST_CODE_OPEN_GPS_SETTING, callBack)
        startActivityForResult(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
            REQUEST_CODE_OPEN_GPS_SETTING
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the fragment is detached, the result is dropped and no callback runs.
        if (context == null) return


        // resultCode is ignored; the callback gets the state re-read after return, with an empty
        // list as its second argument.
        val back = callbacks.get(requestCode)
        when (requestCode) {
            REQUEST_CODE_OVERLAY_PERMISSION ->
                back?.onPermissionsGranted(
                    PermissionUtil.checkFloatPermission(
                        context!!
                    ),
                    ArrayList()
                )
            REQUEST_CODE_OPEN_GPS_SETTING ->
                back?.onPermissionsGranted(PermissionUtil.isGPSEnabled(context!!), ArrayList())
        }

    }

    /**
     * Any other type does nothing, and the callback is neither stored nor called.
     */
    fun requestOpenSetting(type: Int, callBack: IPermissionCallBack?) {
        when (type) {
            TYPE_OPEN_OVERLAY -> requestAlertWindow(callBack)
            TYPE_OPEN_GPS -> requestOpenGps(callBack)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
