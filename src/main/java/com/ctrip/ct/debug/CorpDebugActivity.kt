/*
 * Shows a debug menu as a RecyclerView of DebugItem rows from CorpDebugUtils.generateData(), with
 * this activity as the row click listener. onItemClick picks an action by the tapped item's id:
 * navigating to other screens, flipping DebugConfig flags, running permission flows, launching
 * scanners, or ending the app's processes. Switch rows keep their state in
 * DebugItem.isSwitchChecked and are redrawn with notifyItemChanged. Every method first hands its
 * arguments to PatchProxy.proxy and, when the result isSupported, returns that result instead of
 * running its own body. onCreate also runs testfire, which reads device, clipboard and sensor data
 * through the privacy-checked wrappers.
 */
package com.ctrip.ct.debug

import android.app.ActionBar
import android.app.ActivityManager
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.ctrip.ct.R
import com.ctrip.ct.common.BaseCorpActivity
import com.ctrip.ct.common.BaseDialogFragment
import com.ctrip.ct.common.RouterService
import com.ctrip.ct.config.CorpEngine
import com.ctrip.ct.corpfoundation.base.AppProcessManager
import com.ctrip.ct.corpfoundation.ubt.CorpLog
import com.ctrip.ct.corpfoundation.utils.IOUtils
import com.ctrip.ct.corpfoundation.utils.ThreadUtils
import com.ctrip.ct.debug.CorpDebugActivityBoostWeave.readDefaultSensor
import com.ctrip.ct.debug.CorpDebugActivityBoostWeave.readPrimaryClip
import com.ctrip.ct.debug.CorpDebugActivityBoostWeave.registerSensorListener
import com.ctrip.ct.leoma.model.ActNavigationModel
import com.ctrip.ct.leoma.model.NavigationType
import com.ctrip.ct.model.dto.PickupLocationBean
import com.ctrip.ct.model.handler.DeviceApp
import com.ctrip.ct.model.navigator.CorpActivityNavigator
import com.ctrip.ct.permission.IPermissionCallBack
import com.ctrip.ct.permission.PermissionUtil
import com.ctrip.ct.ride.CarServiceActivity
import com.ctrip.ct.ui.activity.HomeActivity
import com.ctrip.ct.ui.activity.debug.DebugHybridActivity
import com.ctrip.ct.util.CookieUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.basebusiness.wifi.CtripWIFIManager
import ctrip.android.basecupui.toast.ToastUtil
import ctrip.android.baseqrcodelib.BaseQRScanActivity
import ctrip.android.common.CorpConfig
import ctrip.android.devtools.webdav.activity.WebDAVServerActivity
import ctrip.business.scan.CTScanParamsModel
import ctrip.business.scan.CTScanResultCallback
import ctrip.business.scan.CTScanner
import ctrip.foundation.util.DeviceUtil

import ctrip.base.component.dialog.CtripDialogExchangeModel
import ctrip.base.component.dialog.CtripDialogManager
import ctrip.base.component.dialog.CtripDialogType

import ctrip.android.bus.BusObject

import java.lang.reflect.Constructor

import kotlinx.android.synthetic.main.activity_debug.*

import org.greenrobot.eventbus.EventBus

class CorpDebugActivity : BaseCorpActivity(), CorpDebugAdapter.OnItemClickListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set by initAdapter during onCreate; onItemClick reads it, and reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: CorpDebugAdapter

    override fun isSupportImmersive(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When a patch takes over, the whole setup is skipped, including super.onCreate.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 2143, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The layout must be inflated before recyclerView is used below, because the synthetic
        // property looks that view up in the inflated content.
        setContentView(R.layout.activity_debug)
        CtripStatusBarUtil.setTransparentForWindow(this)
        CtripStatusBarUtil.setLightStatuBar(this)
        // getActionBar() returns null when the theme has no action bar, so the title is set only
        // through a safe call.
        val actionBar: ActionBar? = actionBar
        actionBar?.setTitle("Debug")
        recyclerView.layoutManager = LinearLayoutManager(this)
        // initAdapter also stores the adapter in the field that onItemClick reads.
        recyclerView.adapter = initAdapter()
        // Runs on every creation, including each recreation after a configuration change.
        testfire()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2155, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.onDestroy()
        // The isRegistered check makes sure unregister is only called for a subscriber that is
        // actually registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    private fun initAdapter(): CorpDebugAdapter {
        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2144, arrayOf<Class<*>>(), CorpDebugAdapter::class.java)
        if (patchRedirect.isSupported) return patchRedirect.result as CorpDebugAdapter
        // The id of each generated DebugItem is the key that onItemClick's when block matches.
        adapter = CorpDebugAdapter(this, CorpDebugUtils.generateData())
        adapter.setListener(this)
        return adapter
    }

    /**
     * Resolves the tapped row and acts on its id. Most branches either act directly or call
     * startActivity and return early. Only ids 1, 4 and 5 set needOpenActivity, so only they reach
     * the final push of DebugItemActivity with the bundle's "test_item_name". Ids 6, 7 and 17 only
     * write to the bundle, and unknown ids do nothing.
     */
    override fun onItemClick(view: View?, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, position), this, changeQuickRedirect, false, 2145, arrayOf<Class<*>>(View::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        val mList: List<DebugItem>? = adapter.mList
        // Drops stale or out-of-range positions. For example, position 5 in a five-item list fails
        // the position >= size check.
        if (mList == null || mList.isEmpty() || position < 0 || position >= mList.size) return
        val deviceBean: DebugItem = mList[position]
        var needOpenActivity = false
        val bundle: Bundle = Bundle()
        // Branches that return skip the needOpenActivity step at the end, and every other branch
        // falls through to it.
        when (deviceBean.id) {
            // Ids 11, 18 and 10 each build a pushImmediately navigation with isFinishSelf set and
            // hand it to the shared navigator.
            11 -> {
                val model = ActNavigationModel(HomeActivity::class.java, NavigationType.pushImmediately)
                model.isFinishSelf = true
                CorpActivityNavigator.getInstance().dispatchNavigation(model)
            }
            18 -> {
                val model = ActNavigationModel(DebugHybridActivity::class.java, NavigationType.pushImmediately)
                model.isFinishSelf = true
                CorpActivityNavigator.getInstance().dispatchNavigation(model)
            }
            10 -> {
                val model = ActNavigationModel(DebugEnterActivity::class.java, NavigationType.pushImmediately)
                model.isFinishSelf = true
                CorpActivityNavigator.getInstance().dispatchNavigation(model)
            }
            12 -> {
                startActivity(Intent(this, DebugFetchRNActivity::class.java))
                return
            }
            29 -> {
                startActivity(Intent(this, CorpDebugMapActivity::class.java))
                return
            }
            // The flag is written after the toggle, so DebugConfig always holds the state the
            // switch now shows.
            26 -> {
                deviceBean.isSwitchChecked = !deviceBean.isSwitchChecked
                adapter.notifyItemChanged(position)
                DebugConfig.openDriveCarRouter = deviceBean.isSwitchChecked
            }
            // This one switch drives two flags, openMapMock and openHotelMapRouter, which are both
            // set to the same value.
            16 -> {
                deviceBean.isSwitchChecked = !deviceBean.isSwitchChecked
                adapter.notifyItemChanged(position)
                DebugConfig.openMapMock = deviceBean.isSwitchChecked
                DebugConfig.openHotelMapRouter = deviceBean.isSwitchChecked
            }
            15 -> RouterService.startWebViewActivity("file:///android_asset/web/timeout.html")
            7 -> {
                bundle.putInt("test_item_name", 7)
            }
            6 -> {
                bundle.putInt("test_item_name", 6)
            }
            // The new switch state goes to DebugItemActivity as "is_checked" next to item id 5.
            5 -> {
                deviceBean.isSwitchChecked = !deviceBean.isSwitchChecked
                adapter.notifyItemChanged(position)
                bundle.putInt("test_item_name", 5)
                bundle.putBoolean("is_checked", deviceBean.isSwitchChecked)
                needOpenActivity = true
            }
            9 -> {
                DeviceApp.app_clear_cache().execute()
                CommonUtil.showToast(resources.getString(R.string.complete_clear_message))
            }
            8 -> crash()
            1 -> {
                bundle.putInt("test_item_name", 1)
                needOpenActivity = true
            }
            17 -> bundle.putInt("test_item_name", 17)
            // Opens the WebDAV server screen and then sends a back press to the navigator,
            // returning before the needOpenActivity step.
            2 -> {
                startActivity(Intent(this, WebDAVServerActivity::class.java))
                CorpActivityNavigator.getInstance().onBackPressed()
                return
            }
            3 -> {
                deviceBean.isSwitchChecked = !deviceBean.isSwitchChecked
                adapter.notifyItemChanged(position)
                switchDisplayFps(deviceBean.isSwitchChecked)
            }
            // The switch flips only when the floating-window permission is granted.
            // needOpenActivity is set outside the if, so DebugItemActivity opens either way.
            4 -> {
                if (PermissionUtil.checkFloatPermission(this)) {
                    deviceBean.isSwitchChecked = !deviceBean.isSwitchChecked
                    adapter.notifyItemChanged(position)
                    switchDisplayLog(deviceBean.isSwitchChecked)
                } else {
                    CommonUtil.showToast("请先在设置中打开悬浮窗权限")
                }
                needOpenActivity = true
            }
            13 -> startScanActivity()
            14 -> startFreeLogin()
            19 -> {
                startActivity(Intent(this, DebugMapTestActivity::class.java))
                return
            }
            20 -> {
                startActivity(Intent(this, DebugLanguageActivity::class.java))
                return
            }
            // Turning the switch on waits for the asynchronous overlay permission result. The
            // switch changes only if every permission is granted, and then the window is shown
            // over this activity. Turning it off flips the switch and dismisses the window with no
            // permission step.
            21 -> {
                if (!deviceBean.isSwitchChecked) {
                    PermissionUtil.requestOverlayWindowPermission(object : IPermissionCallBack {
                        override fun onPermissionsGranted(allGranted: Boolean, deniedPermissions: List<String>?) {
                            // Here `this` is the callback object, not the activity, and the
                            // Boolean is passed to PatchProxy as a byte, 1 or 0.
                            if (PatchProxy.proxy(arrayOf<Any?>((if (allGranted) 1 else 0).toByte(), deniedPermissions), this, changeQuickRedirect, false, 2159, arrayOf<Class<*>>(java.lang.Boolean.TYPE, List::class.java), Void.TYPE).isSupported) return
                            if (allGranted) {
                                deviceBean.isSwitchChecked = !deviceBean.isSwitchChecked
                                adapter.notifyItemChanged(position)
                                DebugTopActivityWindowManager.updateTopActivityWindowStatus(deviceBean.isSwitchChecked)
                                DebugTopActivityWindowManager.window.show(this@CorpDebugActivity)
                            } else {
                                CommonUtil.showToast("请先开启悬浮窗权限")
                            }
                        }

                    })
                } else {
                    deviceBean.isSwitchChecked = !deviceBean.isSwitchChecked
                    adapter.notifyItemChanged(position)
                    DebugTopActivityWindowManager.updateTopActivityWindowStatus(deviceBean.isSwitchChecked)
                    DebugTopActivityWindowManager.window.dismiss()
                }
            }
            // Asks for the permissions identified by 65 and 66. Only when all are granted does
            // face recognition start, and its reply is shown in a single-button dialog. A denial
            // does nothing.
            22 -> PermissionUtil.requestPermissions(65, 66, object : IPermissionCallBack {
                override fun onPermissionsGranted(allGranted: Boolean, deniedPermissions: List<String>?) {
                    if (PatchProxy.proxy(arrayOf<Any?>((if (allGranted) 1 else 0).toByte(), deniedPermissions), this, changeQuickRedirect, false, 2160, arrayOf<Class<*>>(java.lang.Boolean.TYPE, List::class.java), Void.TYPE).isSupported) return
                    if (allGranted) {
                        CorpDebugUtils.faceRecognition(this@CorpDebugActivity, "CTRIP_BIZ_TRAIN_28919219", "1_2_3", "1", object : BusObject.AsyncCallResultListener {
                            override fun asyncCallResult(callType: String, responses: Array<Any>) {
                                if (PatchProxy.proxy(arrayOf<Any?>(callType, responses), this, changeQuickRedirect, false, 2161, arrayOf<Class<*>>(String::class.java, Array<Any>::class.java), Void.TYPE).isSupported) return
                                // Assumes the first response element is a String. An empty array
                                // or another type throws here.
                                val dialogContext = responses[0] as String
                                val builder = CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.SINGLE, "DEBUG_FACE++")
                                builder.setBussinessCancleable(true).setDialogContext(dialogContext)
                                CtripDialogManager.showDialogFragment(supportFragmentManager, builder.creat(), null, this@CorpDebugActivity)
                            }
                        })
                    }
                }
            })
            23 -> startActivity(Intent(this, CorpAdDebugActivity::class.java))
            24 -> {
                val data = Bundle()
                data.putInt("KEY_EXTRA_TYPE", 0)
                val locationBean = PickupLocationBean()
                locationBean.setGetCityInfoURL(CorpEngine.homeLocation().scheme + "://" + CorpEngine.homeLocation().host + "/mcar/City/GetCityInfo")
                data.putParcelable("KEY_EXTRA_DATA", locationBean)
                val model = ActNavigationModel(CarServiceActivity::class.java, data, NavigationType.push)
                CorpActivityNavigator.getInstance().dispatchNavigation(model)
            }
            25 -> {
                startActivity(Intent(this, DebugMockUserAgentActivity::class.java))
            }
            27 -> openCardScan()
            // DoKit can only be switched on. Once the switch is checked, further taps show a toast
            // and return, and only an app restart turns it off.
            28 -> {
                if (deviceBean.isSwitchChecked) {
                    ToastUtil.show("你已开启Dokit，重启app关闭！")
                    return
                }
                // DoKit is built through reflection
                val clz: Class<*>
                // The builder class is looked up by name. If it is absent, a toast is shown and
                // the switch stays off. Only ClassNotFoundException is caught, so failures from
                // getDeclaredConstructor, newInstance or invoke propagate out of onItemClick.
                try {
                    clz = Class.forName("com.didichuxing.doraemonkit.DoKit\$Builder")
                } catch (ee: ClassNotFoundException) {
                    ee.printStackTrace()
                    ToastUtil.show("开启Dokit失败，请重试！")
                    return
                }
                val constructor: Constructor<*> = clz.getDeclaredConstructor(Application::class.java)
                constructor.isAccessible = true
                // The builder is created with the application context and then built through
                // build().
                val param = constructor.newInstance(CorpConfig.appContext)
                (clz.getMethod("build")).invoke(param)
                deviceBean.isSwitchChecked = true
                adapter.notifyItemChanged(position)
                DebugConfig.openDokit = true
                ToastUtil.show("Dokit已开启！")
                // After DoKit is enabled, the activity finishes itself on the UI thread 500 ms
                // later.
                ThreadUtils.runOnUIThreadDelay(object : Runnable {
                    override fun run() {
                        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2162, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
                            return
                        }
                        finish()
                    }
                }, 500)
            }
        }

        // This shared exit step runs only for branches that did not return and that set
        // needOpenActivity.
        if (needOpenActivity) {
            val model = ActNavigationModel(DebugItemActivity::class.java, bundle, NavigationType.push)
            CorpActivityNavigator.getInstance().dispatchNavigation(model)
        }
    }

    /**
     * Finishes every activity through the navigator, kills each listed auxiliary process by name,
     * and kills this process last. Killing itself first would stop the loop before the other
     * processes were handled.
     */
    private fun crash() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2150, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        CorpActivityNavigator.getInstance().finishAllActivities()
        // Names are matched exactly against RunningAppProcessInfo.processName, and names with no
        // running process are skipped.
        val processList: Array<String> = arrayOf("com.ctrip.ct:pushservice", "com.ctrip.ct:remote", "com.ctrip.ct:pushsdk.v1", "com.ctrip.ct:updateProvider")
        var i = 0
        while (i < processList.size) {
            this@CorpDebugActivity.killProcess(processList[i])
            i++
        }
        Process.killProcess(Process.myPid())
    }

    /**
     * Kills every running process whose name equals killName. If there is no match, nothing
     * happens.
     */
    private fun killProcess(killName: String) {
        if (PatchProxy.proxy(arrayOf<Any>(killName), this, changeQuickRedirect, false, 2151, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
            return
        }
        val list: List<ActivityManager.RunningAppProcessInfo> = AppProcessManager.getInstance().runningAppProcesses
        for (info: ActivityManager.RunningAppProcessInfo in list) {
            if (info.processName == killName) {
                Process.killProcess(info.pid)
            }
        }
    }

    /**
     * Reports logged in when the cookie string for the home URL holds a "token" pair with a
     * non-empty value. For "a=1; token=xyz", splitting on ";" gives " token=xyz". Splitting that
     * on "=" gives [" token", "xyz"], and the trimmed key "token" with value "xyz" returns true.
     * "token=" yields an empty value and is skipped, and a part with no "=" has fewer than two
     * pieces and is skipped.
     */
    private fun isLogin(): Boolean {
        val arguments: Array<Any?> = arrayOfNulls<Any>(0)
        val changeQuickRedirect = changeQuickRedirect
        val clzArray: Array<Class<*>?> = arrayOfNulls<Class<*>>(0)
        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arguments, this, changeQuickRedirect, false, 2149, clzArray, Boolean::class.javaPrimitiveType)
        if (patchRedirect.isSupported) return patchRedirect.result as Boolean
        val cookie = CookieUtils.getCookiesByUrl(CorpEngine.homeLocation().getUrl())
        if (TextUtils.isEmpty(cookie)) {
            return false
        } else {
            CorpLog.d("DebugActivity", "isLogin: HomeLocation url is ${CorpEngine.homeLocation().url}")
            for (cookisItem in cookie.split(";").toTypedArray()) {
                val cookisItemKV = cookisItem.split("=").toTypedArray()
                if (!IOUtils.isArrayEmpty(cookisItemKV) && cookisItemKV.size >= 2) {
                    // Only the key is trimmed. The value keeps any spaces and is only checked for
                    // being non-empty.
                    val key = cookisItemKV[0].trim { it <= ' ' }
                    val value = cookisItemKV[1]
                    if ("token" == key && value.isNotEmpty()) {
                        CorpLog.d("DebugActivity", "isLogin: Already login")
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Shows DebugLoginDialog under the fragment tag "debugLogin".
     */
    private fun startFreeLogin() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2146, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        val loginDialog: BaseDialogFragment = DebugLoginDialog()
        loginDialog.show(supportFragmentManager, "debugLogin")
    }

    /**
     * The static result callback is set before the scanner starts, because the scanner reports
     * through it. A non-null result goes to CorpDebugUtils.handleQrCodeResult and this screen
     * finishes, while a null result leaves it open. A missing scanner class is only logged.
     */
    private fun startScanActivity() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2152, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        try {
            BaseQRScanActivity.setBaseQRScanResultInterface(object : BaseQRScanActivity.IBaseQRScanResultInterface {
                override fun qrscanFinishedWithResult(callResult: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(callResult), this, changeQuickRedirect, false, 2167, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) return
                    if (callResult != null) {
                        CorpDebugUtils.handleQrCodeResult(callResult)
                        this@CorpDebugActivity.finish()
                    }
                }
            })
            startActivity(Intent(this, Class.forName("ctrip.android.baseqrcodelib.BaseQRScanActivity")))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the flag and shows a "not available yet" toast only when it is switched on. Switching
     * it off is silent.
     */
    private fun switchDisplayFps(open: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (open) 1 else 0).toByte()), this, changeQuickRedirect, false, 2153, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE).isSupported) {
            return
        }
        DebugConfig.openDisplayFps = open
        if (open) {
            CommonUtil.showToast("暂不可用，敬请期待")
        }
    }

    /**
     * Same pattern as switchDisplayFps, applied to openDisplayLog.
     */
    private fun switchDisplayLog(open: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (open) 1 else 0).toByte()), this, changeQuickRedirect, false, 2154, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE).isSupported) {
            return
        }
        DebugConfig.openDisplayLog = open
        if (open) {
            CommonUtil.showToast("暂不可用，敬请期待")
        }
    }

    // Calls a series of device information and sensor APIs
    private fun testfire() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2147, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        CtripWIFIManager.getInstance().getConnectedWifiSSID(this@CorpDebugActivity)
        DeviceUtil.getSimInfo()
        // ANDROID_ID is read through the application context and logged under the tag "=====TAG".
        val androidId = Settings.Secure.getString(CorpConfig.appContext.getContentResolver(), Settings.Secure.ANDROID_ID)
        Log.d("=====TAG", androidId)
        // This bare expression runs the clipboard getter below and discards its result.
        text
        val packageManager = packageManager
        @Suppress("DEPRECATION")
        val info = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)
        val infoList: List<PackageInfo> = packageManager.getInstalledPackages(0)
        // Precondition: the package list must be non-empty, or indexing element 0 throws.
        val packageName = infoList[0].packageName
        DeviceUtil.getMacAddress()
        DeviceUtil.getMacAddressForDeviceId()
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // readDefaultSensor returns null when the privacy check does not answer listen, and the
        // same null is passed on to the registration below.
        val sensor = sensorManager.readDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // The registration passes a null listener, and registerSensorListener returns false
        // without calling the platform when the privacy check refuses.
        val re = sensorManager.registerSensorListener(null, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        DeviceUtil.getSensorList()
    }

    /**
     * Reads the clipboard through readPrimaryClip. It returns null when the privacy check refuses,
     * when there is no clip, or when the clip has no items. coerceToText also turns URI or intent
     * items into text.
     */
    val text: CharSequence?
        get() {
            val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2148, arrayOfNulls<Class<*>>(0), CharSequence::class.java)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as CharSequence?
            }
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val pasteId = clipboard.readPrimaryClip()
            // Returns the first clip item as text, if there is one
            if (!(pasteId == null || pasteId.itemCount <= 0)) {
                return pasteId.getItemAt(0).coerceToText(this@CorpDebugActivity)
            }
            return null
        }

    /**
     * Opens the camera card scanner for the "CORP" biz code with an ID card as the default type.
     * All four outcomes are only logged, and the scanned JSON is not read.
     */
    private fun openCardScan() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2156, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        val cTScanner = CTScanner(this)
        val cardParamsModel = CTScanParamsModel()
        cardParamsModel.setBizCode("CORP")
        cardParamsModel.setDefaultCardType(CTScanParamsModel.CTScanCardType.TYPE_IDCARD)
        cardParamsModel.setScannerUI(CTScanParamsModel.CTScannerUI.DEFAULT)
        cTScanner.scanFromCamera(cardParamsModel, object : CTScanResultCallback {
            override fun onIDCardComplete(jsoUserItem: JSONObject?) {
                if (PatchProxy.proxy(arrayOf<Any?>(jsoUserItem), this, changeQuickRedirect, false, 2163, arrayOf<Class<*>>(JSONObject::class.java), Void.TYPE).isSupported) {
                    return
                }
                CorpLog.d("CARD_SCAN", "身份证识别成功")
            }

            override fun onPassportComplete(cardResult: JSONObject?) {
                if (PatchProxy.proxy(arrayOf<Any?>(cardResult), this, changeQuickRedirect, false, 2164, arrayOf<Class<*>>(JSONObject::class.java), Void.TYPE).isSupported) {
                    return
                }
                CorpLog.d("CARD_SCAN", "护照识别成功")
            }

            override fun onCancel() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2165, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
                    return
                }
                CorpLog.d("CARD_SCAN", "取消识别")
            }

            override fun onPermissionDenied() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2166, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
                    return
                }
                CorpLog.d("CARD_SCAN", "拒绝权限")
            }
        })
    }
}
