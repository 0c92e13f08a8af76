/*
 * Answers permission checks and requests coming from web pages, mapping each PermissionTypeEnum to
 * Android permission strings or to the notification switch. A check passes only when every mapped
 * permission is granted against the application context. A request reports at once if the type is
 * already granted. Otherwise it asks through a shared PermissionFragment, or for notifications
 * opens the system settings screen. The settings paths keep one pending callback and type in the
 * singleton, and the subscribed permissionSetting handler rechecks and reports once a
 * PermissionSettingEvent arrives.
 */
package com.ctrip.ct.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.ctrip.ct.common.BaseCorpActivity
import com.ctrip.ct.common.PermissionTypeEnum
import com.ctrip.ct.corpfoundation.base.CorpContextHolder
import com.ctrip.ct.model.event.PermissionSettingEvent
import com.ctrip.ct.model.protocol.H5PermissionCallback
import com.ctrip.ct.permission.IPermissionCallBack
import com.ctrip.ct.permission.PermissionFragment

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Process-wide singleton; the private constructor means every caller shares the pending callBack
 * and permissionType below.
 */
class H5PermissionManager private constructor() {

    /**
     * Set only by the settings-screen methods and cleared by permissionSetting, so only one
     * settings request can wait at a time; a second one replaces the first, whose callback is then
     * never called.
     */
    private var callBack: H5PermissionCallback? = null
    private var permissionType: PermissionTypeEnum? = null

    companion object {
        @JvmStatic
        fun getInstance(): H5PermissionManager = H5PermissionManagerHolder.instance
    }

    /**
     * Runs once, when the holder first builds the instance, so the EventBus subscription lasts as
     * long as the singleton.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * The instance is created on first access to this object rather than when the class loads.
     */
    object H5PermissionManagerHolder {
        val instance = H5PermissionManager()
    }

    /**
     * Notifications have no runtime permission string, so they are checked through
     * NotificationManagerCompat instead of the permission list.
     */
    fun checkPermission(permissionType: PermissionTypeEnum): Boolean {
        if (permissionType == PermissionTypeEnum.PERMISSION_NOTIFICATION) {
            return isNotificationEnabled()
        }
        return checkPermission(getPermissionList(permissionType))
    }

    /**
     * Types without a branch, notification among them, give an empty list, and checkPermission of
     * an empty list returns true.
     */
    private fun getPermissionList(permissionType: PermissionTypeEnum): List<String> {
        val permissions = mutableListOf<String>()
        when (permissionType) {
            PermissionTypeEnum.PERMISSION_LOCATION -> {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }

            PermissionTypeEnum.PERMISSION_CALENDAR -> {
                permissions.add(Manifest.permission.READ_CALENDAR)
                permissions.add(Manifest.permission.WRITE_CALENDAR)
            }

            PermissionTypeEnum.PERMISSION_RECORD_AUDIO -> {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }

            PermissionTypeEnum.PERMISSION_CAMERA -> {
                permissions.add(Manifest.permission.CAMERA)
            }

            PermissionTypeEnum.PERMISSION_STORAGE -> {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            PermissionTypeEnum.PERMISSION_CONTACTS -> {
                permissions.add(Manifest.permission.READ_CONTACTS)
                permissions.add(Manifest.permission.WRITE_CONTACTS)
                permissions.add(Manifest.permission.GET_ACCOUNTS)
            }

            PermissionTypeEnum.PERMISSION_PHONE -> {
                permissions.add(Manifest.permission.READ_PHONE_STATE)
                permissions.add(Manifest.permission.CALL_PHONE)
                permissions.add(Manifest.permission.READ_CALL_LOG)
                permissions.add(Manifest.permission.WRITE_CALL_LOG)
                permissions.add(Manifest.permission.ADD_VOICEMAIL)
                permissions.add(Manifest.permission.USE_SIP)
            }

            PermissionTypeEnum.PERMISSION_SMS -> {
                permissions.add(Manifest.permission.SEND_SMS)
                permissions.add(Manifest.permission.RECEIVE_SMS)
                permissions.add(Manifest.permission.READ_SMS)
                permissions.add(Manifest.permission.RECEIVE_WAP_PUSH)
                permissions.add(Manifest.permission.RECEIVE_MMS)
            }

            PermissionTypeEnum.PERMISSION_SENSORS -> {
                permissions.add(Manifest.permission.BODY_SENSORS)
            }

            else -> {

            }
        }
        return permissions
    }

    /**
     * A blank name counts as granted rather than being passed to checkSelfPermission.
     */
    fun checkPermission(permission: String): Boolean {
        if (permission.isBlank()) return true
        val result = ContextCompat.checkSelfPermission(
            CorpContextHolder.getApplication(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
        return result
    }

    /**
     * Stops at the first denied entry; for example, location with fine granted and coarse denied
     * returns false without further checks.
     */
    fun checkPermission(permissionList: List<String>): Boolean {
        permissionList.forEach {
            if (!checkPermission(it)) {
                return false
            }
        }
        return true
    }

    // Rationale flag passed to PermissionFragment for each permission group
    private fun getRationaleType(permissionType: PermissionTypeEnum): Int {
        // For example, PERMISSION_CAMERA gives 2, while notification, SMS and sensors fall to else
        // and give 0.
        return when (permissionType) {
            PermissionTypeEnum.PERMISSION_LOCATION -> 8
            PermissionTypeEnum.PERMISSION_CALENDAR -> 1
            PermissionTypeEnum.PERMISSION_RECORD_AUDIO -> 16
            PermissionTypeEnum.PERMISSION_CAMERA -> 2
            PermissionTypeEnum.PERMISSION_STORAGE -> 64
            PermissionTypeEnum.PERMISSION_CONTACTS -> 4
            PermissionTypeEnum.PERMISSION_PHONE -> 128
            else -> 0
        }
    }


    /**
     * 申请权限
     */
    fun requestPermissions(context: Context, permissionType: PermissionTypeEnum, permissionCallBack: H5PermissionCallback? = null) {
        // An already granted type reports true at once without showing any UI, and the fragment is
        // never touched.
        val permissionList = getPermissionList(permissionType)
        if (checkPermission(permissionType)) {
            permissionCallBack?.onPermissionsGranted(true, permissionType)
            return
        }

        // A FragmentActivity is needed for both the fragment manager and the settings launcher.
        if (context is FragmentActivity) {
            if (permissionType == PermissionTypeEnum.PERMISSION_NOTIFICATION) {
                startNotificationSetting(context, permissionType, permissionCallBack)
            } else {
                val rationaleType = getRationaleType(permissionType)
                val fm = context.supportFragmentManager
                // The fragment is looked up by tag and reused, so repeated requests do not add
                // extra fragments to the activity.
                val permissionFragment =
                    if (fm.findFragmentByTag("PermissionFragment") != null) {
                        fm.findFragmentByTag("PermissionFragment") as PermissionFragment
                    } else {
                        PermissionFragment().apply {
                            fm.beginTransaction().add(
                                this,
                                "PermissionFragment"
                            )
                                .commitAllowingStateLoss()
                            // Runs the add right away, so the fragment is attached before
                            // requestPermissions is called on it.
                            fm.executePendingTransactions()
                        }
                    }
                permissionFragment.requestPermissions(permissionList, rationaleType,
                    object : IPermissionCallBack {
                        // The per-permission result list is dropped; the H5 callback gets only the
                        // overall flag and the original type.
                        override fun onPermissionsGranted(success: Boolean, resultPermissions: List<String>) {
                            permissionCallBack?.onPermissionsGranted(success, permissionType)
                        }
                    })

            }
        } else {
            // Any other context cannot show a request, so the caller gets false without being
            // asked.
            permissionCallBack?.onPermissionsGranted(false, permissionType)
        }
    }

    fun isNotificationEnabled(): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(CorpContextHolder.getApplication())
        return notificationManagerCompat.areNotificationsEnabled()
    }


    /**
     * Only a BaseCorpActivity has permissionSettingResultLauncher; for any other activity nothing
     * is stored or opened and the callback is never called.
     */
    fun startPermissionSetting(activity: FragmentActivity, permissionType: PermissionTypeEnum, permissionCallBack: H5PermissionCallback? = null) {
        if (activity is BaseCorpActivity) {
            // Stored before launching, so permissionSetting can report to this caller once the
            // user returns.
            callBack = permissionCallBack
            this.permissionType = permissionType

            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri: Uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.permissionSettingResultLauncher.launch(intent)
        }
    }

    /**
     * Same contract as startPermissionSetting, but it opens the app's notification settings and
     * rechecks through isNotificationEnabled when the event arrives.
     */
    fun startNotificationSetting(activity: FragmentActivity, permissionType: PermissionTypeEnum, permissionCallBack: H5PermissionCallback? = null) {
        if (activity is BaseCorpActivity) {
            callBack = permissionCallBack
            this.permissionType = permissionType

            try {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                intent.putExtra("android.intent.extra.CHANNEL_ID", activity.applicationInfo.uid)
                intent.putExtra("app_package", activity.packageName)
                intent.putExtra("app_uid", activity.applicationInfo.uid)
                activity.permissionSettingResultLauncher.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // If launching the notification screen throws, the general app details screen is
                // tried instead. If that also fails, the callback stays stored but no screen is
                // shown.
                try {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri: Uri = Uri.fromParts("package", activity.packageName, null)
                    intent.data = uri
                    activity.permissionSettingResultLauncher.launch(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    @Subscribe
    fun permissionSetting(event: PermissionSettingEvent) {
        callBack?.let {
            permissionType?.let { type ->
                it.onPermissionsGranted(checkPermission(type), type)
            }
        }

        // Cleared even when nothing was pending, so a later event with no new request reports
        // nothing.
        callBack = null
        permissionType = null

    }

}
