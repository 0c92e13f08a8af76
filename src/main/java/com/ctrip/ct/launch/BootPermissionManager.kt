/*
 * Decides at startup, from a persisted flag, whether the app runs in a blocked mode or fully
 * initializes its SDKs, and switches from blocked to full mode when the user later grants
 * permission. doInitForBootPermission reads the flag and takes one of two paths. The blocked path
 * sets block switches on logging, crash reporting, networking, location and network-state helpers.
 * The granted path clears those switches and starts the base libraries, client-ID registration,
 * APM, routing, image loading and several business modules, plus a background thread for slower
 * module setup. Shark localization is initialized on both paths, and onBootPermissionGranted
 * persists the flag so the next launch goes straight to the granted path.
 */
package com.ctrip.ct.launch

import android.app.DownloadManager
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.baidu.location.LocationClient
import com.baidu.mapapi.SDKInitializer
import com.ctrip.apm.lib.CTApm
import com.ctrip.apm.lib.CTApmConfig
import com.ctrip.apm.lib.CTApmDeviceInfoProvider
import com.ctrip.apm.lib.CTApmMode
import com.ctrip.apm.lib.CTApmPageInfoProvider
import com.ctrip.apm.lib.Log4Apm
import com.ctrip.apm.lib.provider.ApmCurrentPageInfo
import com.ctrip.apm.lib.provider.ApmPageInfo
import com.ctrip.apm.lib.provider.OnGetPageIdCallback
import com.ctrip.apm.lib.provider.PageType
import com.ctrip.ct.ad.ADSDKUtils
import com.ctrip.ct.ad.MSAUtil
import com.ctrip.ct.base.db.DBManager
import com.ctrip.ct.config.CorpEngine
import com.ctrip.ct.config.IMSDKManager
import com.ctrip.ct.corpfoundation.base.Config
import com.ctrip.ct.corpfoundation.base.CorpEnv
import com.ctrip.ct.corpfoundation.base.LoadErrorInfo
import com.ctrip.ct.corpfoundation.listener.WVLoadResultListener
import com.ctrip.ct.corpfoundation.ubt.CorpLog
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.mobileconfig.CorpCommonConfigManager
import com.ctrip.ct.mobileconfig.FirewallConfigManager
import com.ctrip.ct.mobileconfig.H5JumpSchemeMobileConfigManager
import com.ctrip.ct.mobileconfig.WhiteSchemeConfigManager
import com.ctrip.ct.model.crn.CorpMobileRN
import com.ctrip.ct.model.handler.DeviceApp
import com.ctrip.ct.model.handler.NativeStorage
import com.ctrip.ct.model.http.HttpApis
import com.ctrip.ct.model.http.extension.HttpUtils
import com.ctrip.ct.model.receiver.DownloadCompleteReceiver
import com.ctrip.ct.model.receiver.NetWorkReceiver
import com.ctrip.ct.push.PackageManagerFactory
import com.ctrip.ct.trainproxy.TrainClientProxyManager
import com.ctrip.ct.ui.WebViewPreloadManager
import com.ctrip.ct.ui.presenter.BusinessPresenter
import com.ctrip.ct.util.AppUtils
import com.ctrip.ct.util.BadgeUtils
import com.ctrip.ct.util.CTLocationConfigInit
import com.ctrip.ct.util.CookieUtils
import com.ctrip.ct.util.CorpNetworkUtils
import com.ctrip.ct.util.CorpPageUtil
import com.ctrip.ct.util.DeviceUtils
import com.ctrip.ct.util.HomeTabManager
import com.ctrip.ct.util.SharedPrefUtils
import com.ctrip.ibu.localization.Shark
import com.lantalio.atom.meglive.facekit.activity.liveness.LivenessBusObject
import com.ctrip.ibu.localization.cfg.SharkConfiguration
import com.ctrip.ibu.localization.site.IBULocaleManager
import com.ctrip.ibu.localization.site.model.IBULocale
import com.ctrip.infosec.firewall.v2.sdk.service.FirewallService
import ctrip.android.baseqrcodelib.QRCodeBusObject
import ctrip.android.bus.Bus
import ctrip.android.basebusiness.env.Package
import ctrip.android.common.BaseLibsInit
import ctrip.android.common.CommonHolder
import ctrip.android.common.CorpConfig
import ctrip.android.common.CrashCollectInit
import ctrip.android.common.LoginConfig
import ctrip.android.crash.CtripCrashManager
import ctrip.android.http.CtripHTTPClientV2
import ctrip.android.location.CTLocationManager
import ctrip.android.network.NetworkConfigManager
import ctrip.android.pkg.PackageManager
import ctrip.android.pushsdk.PushSDK
import ctrip.android.pushsdk.PushSDKConfig
import ctrip.android.service.ServiceLog
import ctrip.android.service.abtest.CtripABTestingManager
import ctrip.android.service.clientinfo.ClientID
import ctrip.android.service.clientinfo.ClientIDManager
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.CtripImageLoaderConfig
import ctrip.business.orm.DbManage
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.config.AppInfoConfig
import ctrip.foundation.util.NetworkStateUtil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.Calendar
import java.util.Random
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * 根据是否已授予启动权限，初始化或屏蔽各基础SDK
 */

object BootPermissionManager {

    /**
     * Log tag for this object's CorpLog calls and for the APM logger and tracer below.
     */
    private const val tag = "BootPermissionManager"

    /**
     * Preference key for the granted flag; only onBootPermissionGranted writes it, always as true,
     * and nothing in this object resets it to false.
     */
    private const val PREF_BOOT_PERMISSION = "boot_permission_dialog_show"

    /**
     * In-memory copy of the flag, exposed to Java callers as a plain static field; it starts false
     * and is set either from preferences by doInitForBootPermission or to true by
     * onBootPermissionGranted.
     */
    @JvmField
    var isBootPermissionGranted = false

    @JvmStatic
    fun doInitForBootPermission() {
        // A missing preference counts as not granted, so a fresh install takes the blocked path.
        isBootPermissionGranted = SharedPrefUtils.getBoolean(PREF_BOOT_PERMISSION, false)
        CorpLog.setBootPermissionGranted(isBootPermissionGranted)
        if (isBootPermissionGranted) {
            doInitWhenBootPermissionGranted()
            // Shark starts after the SDK setup on both paths, with lazy init only when blocked;
            // onBootPermissionGranted later calls Shark.startLazyTask for that case.
            initShark(false)
        } else {
            doInitWhenBootPermissionNotGranted()
            initShark(true)
        }
    }

    // 用户授予了开机启动权限
    @JvmStatic
    fun onBootPermissionGranted() {
        // The field is set before the granted setup runs, so code reading it during setup sees
        // true; the preference is written last, so if setup throws, the flag is not persisted and
        // the next launch stays blocked.
        isBootPermissionGranted = true
        // 如果之前的流程没有启动懒加载，这里就启动一次
        Shark.startLazyTask()
        // 重新执行日志埋点相关的延迟的任务
        doInitWhenBootPermissionGranted()
        // 记录已经授予开机自启动权限
        SharedPrefUtils.putBoolean(PREF_BOOT_PERMISSION, true)
    }

    // 用户没有授予开机启动权限
    private fun doInitWhenBootPermissionNotGranted() {
        // Every switch set here is cleared again on the granted path; CrashCollectInit is the
        // exception, since it is unblocked later on the background thread in lazyClassLoader
        // rather than in doInitWhenBootPermissionGranted itself.
        DeviceUtils.needBlock = true
        // 埋点相关
        CtripActionLogUtil.setNeedBlock(true)
        CtripCrashManager.setBlockCrashSender(true)
        NetworkConfigManager.getInstance().blockAllNetwork()
        CTLocationManager.setNeedBlock(true)
        NetworkStateUtil.setBlock(true)
        CorpNetworkUtils.setNeedBlock(true)
        CrashCollectInit.setNeedBlock(true)
    }

    private fun doInitWhenBootPermissionGranted() {
        // Runs on the calling thread, except lazyClassLoader's work; DeviceUtils is unblocked
        // first, before any of the device reads below.
        DeviceUtils.needBlock = false
        CorpConfig.isDebuggable = AppUtils.isDebuggable(CorpConfig.appContext)
        CorpConfig.GLOBAL_DEVICE_NO = AppUtils.getDeviceNO(CorpConfig.appContext)
        CorpConfig.GLOBAL_DEVICE_NO_TYPE = AppUtils.getDeviceNOType()
        CorpLog.d(tag, AppUtils.getDeviceNO(CorpConfig.appContext))
        // Copies the stored UID into CommonHolder.USER_ID before initBaseLib and the action-log
        // environment setup read client state.
        registerUID()

        CtripCrashManager.swipeCrashSenderBlock()
        CtripCrashManager.setBlockCrashSender(false)
        // 开放网络请求
        NetworkConfigManager.getInstance().swipeAllBlockedNetwork()
        CTLocationConfigInit.initLocationParams()
        CTLocationManager.setNeedBlock(false)
        // Privacy consent for the map SDK and location client is given only on this path, so
        // neither sees consent while blocked.
        SDKInitializer.setAgreePrivacy(FoundationContextHolder.getApplication(), true)
        LocationClient.setAgreePrivacy(true)

        // 开启打点
        NetworkStateUtil.setBlock(false)
        // 开启BU打点系统
        CorpNetworkUtils.setNeedBlock(false)
        // initBaseLib runs after the network-state and corp-network blocks are lifted but before
        // action logging is unblocked; it calls initAppEnvironment itself, and the next lines call
        // it again once logging is open.
        initBaseLib()
        CtripActionLogUtil.setNeedBlock(false)
        CtripActionLogUtil.initAppEnvironment(ClientID.getClientID(), CorpEnv.isDebug)

        // Ads, bus objects, payment and RN modules are started only on this path, so none of them
        // run in blocked mode.
        ADSDKUtils.init()
        Bus.register(LivenessBusObject())
        Bus.register(QRCodeBusObject())
        ctrip.android.pay.foundation.init.PayInitializer.init(FoundationContextHolder.getApplication())
        CorpMobileRN.init()
        // 性能监控SDK
        initApm()

        // 提前初始化webview
        preloadHomePage()

        // Router logging and debug mode are enabled only in debug environments, and ARouter
        // requires them to be set before init.
        if (CorpEnv.isDebug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(CorpConfig.appContext)

        // 初始化图片加载器
        CtripImageLoader.getInstance().init(
            CtripImageLoaderConfig.Builder(CorpConfig.appContext).build()
        )
        // The new thread runs concurrently with the rest of this method, which returns before it
        // finishes; its work includes the synchronous IM ticket request.
        Thread {
            lazyClassLoader()
        }.start()
        // The firewall config is fetched only while the app is in the foreground, and the service
        // starts only when the callback reports exactly true, never for false or null; exceptions
        // thrown while starting the fetch are printed and swallowed here, so they do not reach the
        // caller.
        try {
            if (AppUtils.isRunningForeground(CorpConfig.appContext)) {
                FirewallConfigManager.updateConfig(object : FirewallConfigManager.FireInterface {
                    override fun callBack(isOpen: Boolean?) {
                        if (isOpen == true) {
                            Log.d("===isOpen", "isOpen")
                            CorpConfig.appContext.startService(Intent(CorpConfig.appContext,
                                FirewallService::class.java))
                        }
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The logger and tracer write to Logcat; device fields come from AppInfoConfig, and page
     * lookups are answered by CorpPageUtil. Mode is fixed to RELEASE and locale to zh-CN,
     * regardless of CorpEnv.isDebug or Config.CURRENT_LANGUAGE, and CTApm.init runs last, after
     * both providers are set.
     */
    private fun initApm() {
        val builder = CTApmConfig.CTApmConfigBuilder.aCTApmConfig()
        builder.logger(object : Log4Apm.Logger {
            override fun d(message: String) {
                Log.d(tag, message)
            }

            override fun e(message: String) {
                Log.e(tag, message)
            }
        }).tracer { key, tags ->
            Log.d(tag, "[TRACE] key:$key,tags:$tags")
        }.cTApmMode(CTApmMode.RELEASE).reportAppId("100205112")
        CTApmDeviceInfoProvider.userId = AppInfoConfig.getUserId()
        CTApmDeviceInfoProvider.clientCode = AppInfoConfig.getClientId()
        CTApmDeviceInfoProvider.deviceId = AppInfoConfig.getDeviceId()
        CTApmDeviceInfoProvider.appLocale = "zh-CN"
        CTApmDeviceInfoProvider.buildId = Package.getPackageBuildID()
        CTApmPageInfoProvider.setPageInfoProvider(object : OnGetPageIdCallback {
            // NATIVE and CRN map one to one; any other CorpPageUtil type becomes OTHER.
            private fun getPageType(pageType: CorpPageUtil.PageType): PageType {
                return when (pageType) {
                    CorpPageUtil.PageType.NATIVE -> PageType.NATIVE
                    CorpPageUtil.PageType.CRN -> PageType.CRN
                    else -> PageType.OTHER
                }
            }

            // Always returns a non-null object; when CorpPageUtil has no current page, its fields
            // keep the defaults of ApmCurrentPageInfo.
            override fun getCurrentPageInfo(): ApmCurrentPageInfo? {
                val info = ApmCurrentPageInfo()
                val currentPageInfo = CorpPageUtil.getCurrentPageInfo()
                if (currentPageInfo != null) {
                    info.pageType = getPageType(currentPageInfo.pageType)
                    info.pageId = currentPageInfo.pageId
                    info.pageObject = currentPageInfo.page
                }
                return info
            }

            // For a CRN object, the id comes from the current page info rather than from obj,
            // falling back to obj.hashCode() as a decimal string; every non-CRN object is reported
            // as NATIVE.
            override fun getPageInfoBy(obj: Any): ApmPageInfo? {
                val info = ApmPageInfo()
                if (CorpPageUtil.isCRN(obj)) {
                    info.pageType = PageType.CRN
                    val currentPageInfo = CorpPageUtil.getCurrentPageInfo()
                    if (currentPageInfo != null) {
                        info.pageId = currentPageInfo.pageId
                    } else {
                        info.pageId = obj.hashCode().toString()
                    }
                } else {
                    info.pageType = PageType.NATIVE
                    info.pageId = CorpPageUtil.getPageIdOfNativePage(obj)
                }
                return info
            }
        })
        CTApm.init(CorpConfig.appContext, builder.build())
    }

    /**
     * Language matching ignores case: "chs" or "CHS" gives zh_CN, "cht" gives zh_TW, and anything
     * else, including null, gives en_US. Only NameNotFoundException from the version lookup is
     * caught, and it skips both Shark.init and the locale update; any other exception propagates
     * to doInitForBootPermission.
     */
    private fun initShark(enableLazyInit: Boolean) {
        try {
            val localeSetting = IBULocale()
            var local = "en_US"
            if ("chs".equals(Config.CURRENT_LANGUAGE, ignoreCase = true))
                local = "zh_CN"
            else if ("cht".equals(Config.CURRENT_LANGUAGE, ignoreCase = true))
                local = "zh_TW"
            localeSetting.locale = local
            val appVersion = DeviceUtils.getVersionName()
            val config = SharkConfiguration.Builder(appVersion, "10005112")
                .setDebugMode(CorpEnv.isDebug).enableLazyInit(enableLazyInit).build()

            Shark.init(CorpConfig.appContext, config)
            IBULocaleManager.getInstance().currentLocale = localeSetting
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * lazyClassLoader 在后台线程提前加载类并初始化各模块
     */
    private fun lazyClassLoader() {
        //提前类加载
        BusinessPresenter.getInstance().startCheckVersion(true)

        // 停止屏蔽崩溃日志上报
        CrashCollectInit.setNeedBlock(false)
        // 初始化崩溃日志收集
        CrashCollectInit.initCrash(CorpConfig.appContext)
        // 初始化IM
        initIM()
        // Registration waits until the synchronous IM ticket request in initIM has finished. Each
        // run of lazyClassLoader registers a fresh download and network receiver pair on the
        // application context, and nothing in this object unregisters them.
        registerReceiver()
        // 初始化MSA SDK
        MSAUtil.initMSASDK(CorpConfig.appContext)
        // 启动消息推送服务 注册ClientToker
        startupPushService()
        // 清除角标数字
        BadgeUtils.setHWBadge(0)
        // 初始化动车管家
        TrainClientProxyManager.init(true)
        // 更新基础配置 耗时
        updateMobileConfig()
        // 埋点上报后台存活时长
        recordAppBackgroundAliveTime()
    }

    /** 提前初始化h5webview**/
    private fun preloadHomePage() {
        // Runs only for a logged-in user with a non-empty tab list. It preloads the first non-RN
        // tab in list order, so for tabs [RN, H5 a, H5 b] it preloads a. If every tab is RN, or
        // the expanded URL is empty, nothing is preloaded.
        if (!LoginConfig.isLogined()) return
        val tabList = HomeTabManager.getTabList()
        if (tabList.isEmpty()) return
        var preloadUrl = ""
        for (tab in tabList) {
            if (!tab.isRN) {
                preloadUrl = CorpEngine.getEntireUrl(tab.url)
                break
            }
        }
        if (preloadUrl.isEmpty()) {
            return
        }
        Log.d("=====preloadHomePage", preloadUrl)
        // Both outcomes log the same trace key with the captured URL, and status true or false;
        // back navigation is ignored.
        WebViewPreloadManager.getInstance().generatePreloadWebView(object : WVLoadResultListener {
            override fun loadSuccess(s: String?) {
                CtripActionLogUtil.logDevTrace(
                    "o_corp_native_home_preload", mutableMapOf(
                        "url" to preloadUrl,
                        "status" to true
                    )
                )
            }

            override fun loadFailed(s: String?, loadErrorInfo: LoadErrorInfo?) {
                CtripActionLogUtil.logDevTrace(
                    "o_corp_native_home_preload", mutableMapOf(
                        "url" to preloadUrl,
                        "status" to false
                    )
                )
            }

            override fun goBack(s: String?, b: Boolean) {}
        }, preloadUrl)
    }

    /**
     * 上报应用后台存活时长
     */
    private fun recordAppBackgroundAliveTime() {
        // The duration is stored in seconds; a missing, zero or negative value logs nothing.
        // Otherwise the value sent is the Long plus nextInt(10)/10, a Float from 0.0 to 0.9, so
        // 120 stored with a draw of 7 sends 120.7. The stored value is not cleared here.
        val time = SharedPrefUtils.getLong("o_corp_app_background_alive_duration", 0L)
        if (time <= 0L) {
            return
        }

        // 加入 0~0.9 的随机小数
        CtripActionLogUtil.logDevTrace(
            "o_corp_app_background_alive_duration", mutableMapOf(
                "second" to (time + Random().nextInt(10)/10.0f)
            )
        )
    }

    /**
     * 注册下载事件
     */
    private fun registerDownloadReceiver() {
        val intentFilter = IntentFilter()
        // One receiver instance handles both the download-complete and notification-click actions.
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
        CorpConfig.appContext
            .registerReceiver(DownloadCompleteReceiver(), intentFilter)
    }

    /**
     * 注册网络变化事件监听
     */
    private fun registerNetWorkReceiver() {
        val netWorkReceiver = NetWorkReceiver()
        val networkChangeFilter = IntentFilter()
        networkChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        CorpConfig.appContext.registerReceiver(netWorkReceiver, networkChangeFilter)
    }

    /**
     * 同步 AppContext 初始化后的接口
     */
    private fun registerReceiver() {
        registerDownloadReceiver()
        registerNetWorkReceiver()
    }

    /**
     * 初始化IM
     */
    private fun initIM() {
        // 设置ticket，初始化IM SDK
        updateIMTicket()
        // The ticket request in updateIMTicket is synchronous, so the IM SDK initializes only
        // after that request returns or fails.
        IMSDKManager.initIMSDK(null)
    }

    /**
     * UBT 更新UID
     */
    private fun registerUID() {
        // Stored values may carry JSON quotes, and every double quote is removed, so "\"123\""
        // becomes "123". A null or empty value leaves USER_ID unchanged, and any exception is
        // printed and ignored.
        try {
            val value = NativeStorage.getValueFromStorage("UID")
            if (!TextUtils.isEmpty(value)) CommonHolder.USER_ID = value.replace("\"", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The callback orders the client-ID work: the ID is saved first, then AB-test and
     * mobile-config fetches start, then UBT monitoring is initialized. On failure, only a warning
     * is logged, and none of those steps run. The package download request is issued after the
     * client-ID request is sent, whatever its outcome.
     */
    private fun initBaseLib() {
        // 初始化业务依赖的基础类库 必须先于UBT调用
        BaseLibsInit.init(CorpConfig.appContext)
        CtripActionLogUtil.initAppEnvironment(ClientID.getClientID(), CorpEnv.isDebug)
        // 添加全局变量
        CtripActionLogUtil.addGlobalVars(
            AppUtils.getChannelName(),
            ClientID.getClientID()
        )
        // ORM框架初始化
        DbManage.setContext(CorpConfig.appContext)
        // 更新数据库
        DBManager.doDatabaseUpgrade(CorpConfig.appContext)
        ServiceLog.serverLogOpen = true
        ClientIDManager.sendCreateClientID(CorpConfig.appContext, "5112", object : ClientIDManager.OnGetClientResult {
            override fun onSuccess(cid: String) {
                CorpLog.e(tag, "cid = $cid", null, true)
                // 缓存cid
                ClientID.saveClientID(cid)
                // 发请求获取ABTest
                CtripABTestingManager.getInstance().sendGetABTestModels()
                CtripMobileConfigManager.sendGetMobileConfigs(object : CtripMobileConfigManager.CtripMobileConfigCallBack {
                    override fun mobileConfigCallback(b: Boolean) {
                        CorpLog.d(tag, "sendGetMobileConfigs: $b")
                    }
                })
                // 初始化UBT监控模块
                BaseLibsInit.initUBT(CorpConfig.appContext)
            }

            override fun onFailed() {
                CorpLog.w(tag, "clientId create failed")
            }
        }, false)
        // 广撒网形式更新延迟加载的库和资源
        PackageManager.requestAndDownloadNewestPackagesIfNeed()
    }

    /**
     * operation and serviceName appear in both the query string and the JSON body. The body also
     * carries the login token, the sToken cookie, the current language and the current epoch
     * milliseconds.
     */
    private fun updateIMTicket() {
        CtripActionLogUtil.logDevTrace("o_corp_native_update_im_ticket", null)
        val url = HttpUtils.apiToAbsLocationWithoutDir("restapi/restapi") + "?operation=setCticket&" +
                "serviceName=corpfrontendbasiccommon"
        val json = JSONObject()
        json["operation"] = "setCticket"
        json["serviceName"] = "corpfrontendbasiccommon"
        json["token"] = LoginConfig.getToken()
        json["sToken"] = CookieUtils.getValue("sToken")
        json["language"] = Config.CURRENT_LANGUAGE
        json["GE"] = Calendar.getInstance().timeInMillis
        json["pu"] = "0.00000001"
        val jsonObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString())
        // 创建client
        val client: OkHttpClient = CtripHTTPClientV2.getInstance().getOkHttpClient()
        // 创建请求
        var request = Request.Builder().url(url).post(jsonObject).headers(HttpApis.createHeaders(url)).build()
        // If cookies exist for the URL, the request is rebuilt with a cookie header and the same
        // body; otherwise it keeps only the headers from HttpApis.createHeaders.
        val cookies = CookieUtils.getCookiesByUrl(url)
        if (!TextUtils.isEmpty(cookies)) {
            request = request.newBuilder()
                .addHeader("cookie", cookies).post(jsonObject).build()
        }
        // 使用Call 发起当前请求
        try {
            // Executes synchronously on the calling thread, which is lazyClassLoader's thread; use
            // closes the response after its headers are handled. A failure is printed and logged
            // with the exception's class name and message, there is no retry, and initIM still
            // goes on to initialize the IM SDK.
            client.newCall(request).execute().use { HttpUtils.handleResponseHeader(it) }
        } catch (exception: Exception) {
            exception.printStackTrace()
            CtripActionLogUtil.logDevTrace(
                "o_corp_native_update_im_ticket_exception", mutableMapOf(
                    "exception" to exception.javaClass.canonicalName,
                    "message" to exception.message
                )
            )
        }
    }

    /**
     * 初始化消息推送服务 并 上报消息推送token给后台
     */
    private fun startupPushService() {
        // setPushToken runs before CorpConfig.PUSH_TOKEN is read into the config as the client id.
        DeviceApp.setPushToken()
        val pushEnv = PushSDKConfig.PushEnv.PRO
        val appId = PackageManagerFactory.createPushManager().getAppId()
        val pushSDKConfig = PushSDKConfig.builder().setAppId(appId)
            .setClientId(CorpConfig.PUSH_TOKEN)//CorpConfig.PUSH_TOKEN 推送token
            .setContext(CorpConfig.appContext)
            .setPushEnv(pushEnv)
            .setDisableCtripForCondition(false)
            // 是否开启日志
            .setDebugable(true).build()
        // The SDK is initialized with the built config before startPush, and the environment is
        // always PRO.
        PushSDK.getInstance().init(pushSDKConfig)
        // 开启消息推送
        PushSDK.getInstance().startPush()
    }

    /**
     * 更新mobileConfig
     */
    private fun updateMobileConfig() {
        // The three managers are updated one after another on lazyClassLoader's thread;
        // WhiteSchemeConfigManager gets no callback.
        H5JumpSchemeMobileConfigManager.updateConfig()
        CorpCommonConfigManager.updateConfig()
        WhiteSchemeConfigManager.updateConfig(null)
    }

}
