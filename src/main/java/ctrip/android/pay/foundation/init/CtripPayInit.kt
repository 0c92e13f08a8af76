/*
 * Keeps process-wide payment settings and swappable service implementations in one singleton,
 * filled by init and by setters. init stores the application and ids, builds the authorize
 * callback URLs from a scheme head, creates the SOTP layer, runs plugin and database setup unless
 * isCtripAPP is true, and opens the SystemParams preferences. Most getters return the
 * implementation a setter supplied, or else ask Bus for one by a string key on every call without
 * storing it; getUriManager instead caches what it builds. Nothing is synchronized, so setters
 * should run before payment flows read them.
 */
package ctrip.android.pay.foundation.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.fragment.app.FragmentActivity

import ctrip.android.basebusiness.db.DatabaseHandler
import ctrip.android.basebusiness.env.Env
import ctrip.android.bus.Bus
import ctrip.android.pay.foundation.provider.IVerifyNetworkProvider
import ctrip.android.pay.foundation.provider.impl.PayVerifyNetworkImpl
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.util.PayKVStorageUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.paybase.utils.hybrid.PayCQIManager
import ctrip.android.pay.paybase.utils.hybrid.view.IPayHybirdViewInterface
import ctrip.android.pay.paybase.utils.hybrid.view.IPayOpenShare
import ctrip.android.pay.paybase.utils.imageloader.IPayImageLoader
import ctrip.android.pay.paybase.utils.interfaces.IConversCrnExpandEventListener
import ctrip.android.pay.paybase.utils.interfaces.IConversCrnFragmentListener
import ctrip.android.pay.paybase.utils.interfaces.IPayIntentHandler
import ctrip.android.pay.paybase.utils.interfaces.IPayRegister
import ctrip.android.pay.paybase.utils.interfaces.IPayWXPayPoint
import ctrip.android.pay.paybase.utils.interfaces.IPayWXPayPointCallback
import ctrip.android.pay.paybase.utils.password.IPayPassword
import ctrip.android.pay.paybase.utils.permission.IPayPermission
import ctrip.android.pay.paybase.utils.share.IPayShare
import ctrip.android.pay.paybase.utils.uri.PayUriConfig
import ctrip.android.pay.paybase.utils.uri.PayUriManager
import ctrip.android.pay.paybase.utils.view.ILottieViewProvider
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil

object CtripPayInit {

    /**
     * Set by init or lazily by getApplication; the Bus calls below pass this field directly, so
     * before either runs they pass null.
     */
    private var mApplication: Application? = null
    /**
     * Empty until init, so isCtripAPP and isQunarApp both return false before then.
     */
    private var mAppId = ""
    var weChatAppid = ""
        private set
    /**
     * 国内支付宝的独立短信支持
     */
    private var isSupportSMSVerify: Boolean = false

    //CRN弹窗实现类
    private var iConversCrnFragmentListener: IConversCrnFragmentListener? = null
    @JvmStatic
    var isInit = false
    var aliScheme = ""
    var cancelUrl = ""
    var returnUrl = ""

    var aliSchemeHead = ""
    var INNER_VERSION = "851.006"
    var INNER_SDK_VERSION = "851.006.1"
    @JvmStatic
    var isHTTP = false
    var isFrontPay = false
    var isFastPay = false
    @JvmStatic
    var appSource: Int? = null
    private var iPayWxPayPoint: IPayWXPayPoint? = null
    private var payShare: IPayShare? = null
    private var openShare: IPayOpenShare? = null
    private var hybirdViewImpl: IPayHybirdViewInterface? = null
    private var mCtripPayConfig: CtripPayConfig? = null
    private var uriManager: PayUriManager? = null
    private var passwordImpl: IPayPassword? = null
    private var imageLoader: IPayImageLoader? = null
    private var lottieViewProvider: ILottieViewProvider? = null
    private var iPayRegister: IPayRegister? = null
    private var intentHandler: IPayIntentHandler? = null
    private var iPayPermission: IPayPermission? = null
    private var verifyNetworkProvider: IVerifyNetworkProvider? = null
    private var sysParamSettings: SharedPreferences? = null
    private var sysParamEditor: SharedPreferences.Editor? = null

    /**
     * Order matters: mAppId must be assigned before initSDK, which reads it through isCtripAPP.
     * Null arguments become empty strings. Calling init again reruns every step, including
     * SOTPCreator.init.
     */
    fun init(application: Application?, appId: String?, weChatAppid: String? = "", aliSchemeHead: String? = "") {
        mApplication = application
        this.mAppId = appId ?: ""
        this.weChatAppid = weChatAppid ?: ""
        initScheme(aliSchemeHead)
        SOTPCreator.init()
        initSDK()
        initCtripLib(application)
        initSp()
    }

    /**
     * With a null application both fields stay null. Edits made through the stored editor persist
     * only after apply or commit.
     */
    private fun initSp() {
        sysParamSettings = mApplication?.getSharedPreferences("SystemParams", Context.MODE_PRIVATE)
        sysParamEditor = sysParamSettings?.edit()
    }

    private fun initSDK() {
        // When the app id matches the literal in isCtripAPP, the liveness plugin and database
        // setup are skipped entirely.
        if (isCtripAPP()) {
            return
        }
        Bus.callData(mApplication, "liveness/initLivenessPlugin")
        initDB()
    }

    private fun initDB() {
        // If Bus returns nothing or another type, the safe cast gives null and the upgrade is
        // skipped, yet doAfterDBReady is still requested.
        val databaseHandler =
            Bus.callData(mApplication, "payment/db/getDatabaseHandler") as? DatabaseHandler
        databaseHandler?.upgradeDatabase(mApplication)
        Bus.callData(mApplication, "payment/db/doAfterDBReady")
    }

    private fun initCtripLib(application: Application?) {
        if (isQunarApp()) {
        }
    }


    fun getAppId() = mAppId


    /**
     * Falls back to FoundationContextHolder only while no application is stored, and keeps what it
     * gets for later calls.
     */
    fun getApplication(): Application? {
        if (mApplication == null) {
            mApplication = FoundationContextHolder.getApplication()
        }
        return mApplication
    }

    fun getCurrentActivity(): Activity {
        return FoundationContextHolder.getCurrentActivity()
    }

    fun getCurrentFragmentActivity(): FragmentActivity? {
        // Reads the top of PayActivityStack and logs it. The result is returned only when it is a
        // FragmentActivity, so a plain Activity or an empty stack yields null.
        val currentActivity = PayActivityStack.getTopActivity()
        PayLogUtil.payLogDevTrace(
            "o_pay_currentActivity",
            "activity=${currentActivity?.toString()}"
        )
        if (currentActivity is FragmentActivity) {
            LogUtil.d("pay", "getCurrentFragmentActivity=" + currentActivity)
            return currentActivity
        }
        return null
    }

    fun getLottieViewProvider(context: Context?): ILottieViewProvider? {
        // An injected provider wins; otherwise Bus is called with the caller's context rather than
        // mApplication.
        return lottieViewProvider ?: Bus.callData(
            context,
            "payCommon/getLottieViewProviderImpl"
        ) as? ILottieViewProvider
    }

    /**
     * 是否是携程项目
     */
    fun isCtripAPP(): Boolean {
        return mAppId == "99999999"
    }

    fun isQunarApp(): Boolean {
        return mAppId == "5125"
    }

    fun getCachedCoordinate(): Pair<Double, Double>? {
        // Accepts the Bus result only when it is a Pair whose two components are both Double, for
        // example Pair(31.2, 121.4). A Pair of Ints such as Pair(31, 121) yields null because no
        // numeric conversion is done, and so does any other type.
        return (Bus.callData(mApplication, "payCommon/getCachedCoordinate") as? Pair<*, *>)?.let {
            (it.first as? Double)?.let { first ->
                (it.second as? Double)?.let { second ->
                    Pair(first, second)
                }
            }
        }
    }


    private fun initScheme(scheme: String? = "") {
        this.aliSchemeHead = scheme ?: ""
        if (this.aliSchemeHead.contains("://")) {
            this.aliSchemeHead = this.aliSchemeHead.split("://")[0]
        }
        this.aliScheme = "${this.aliSchemeHead}://authorize"
        this.cancelUrl = "${this.aliSchemeHead}://newalipayauthorize_cancel"
        this.returnUrl = "${this.aliSchemeHead}://newalipayauthorize"
    }

    /**
     * Persists the network environment through Env, choosing FAT when true and PRD otherwise.
     */
    fun setEnv(isFAT: Boolean) {
        if (isFAT) {
            Env.saveNetworkEnv(Env.eNetworkEnvType.FAT)
        } else {
            Env.saveNetworkEnv(Env.eNetworkEnvType.PRD)
        }
    }

    fun getCrnBaseFragmentImpl(listener: IConversCrnExpandEventListener): IConversCrnFragmentListener? {
        // The Bus result is not stored, so every call without a setter asks Bus again with the
        // given listener.
        return if (iConversCrnFragmentListener == null) {
            Bus.callData(mApplication, "payCommon/getCRNBaseFragmengt", listener) as? IConversCrnFragmentListener
        } else {
            iConversCrnFragmentListener
        }
    }

    fun setCrnBaseFragmentImpl(listener: IConversCrnFragmentListener) {
        this.iConversCrnFragmentListener = listener
    }


    fun setPasswordImpl(password: IPayPassword) {
        this.passwordImpl = password
    }

    fun getPasswordImpl() =
        if (passwordImpl == null) {
            Bus.callData(mApplication, "payCommon/getPayPassword") as? IPayPassword
        } else {
            passwordImpl
        }

    fun getCtripPayConfig(): CtripPayConfig? {
        // Works on a local copy; the Bus result is never written back to mCtripPayConfig, so each
        // call without a setter repeats the lookup and logs whether it came back null.
        var ctripPayConfigImpl = mCtripPayConfig
        if (ctripPayConfigImpl == null) {
            ctripPayConfigImpl = Bus.callData(mApplication, "payment/getCtripPayConfigImpl") as? CtripPayConfig
            PayLogUtil.payLogDevTrace(
                "o_pay_get_CtripPayConfigImpl",
                "isEmpty:${ctripPayConfigImpl == null}"
            )
        }
        return ctripPayConfigImpl
    }

    fun setCtripPayConfig(ctripPayConfig: CtripPayConfig?) {
        mCtripPayConfig = ctripPayConfig
    }

    fun getUriManager(): PayUriManager? {
        // Unlike the other getters, this one caches. The manager is built and kept even when the
        // Bus lookup returns null, so later calls do not retry the lookup.
        if (uriManager == null) {
            val configImpl = Bus.callData(mApplication, "payCommon/getUriConfig") as? PayUriConfig
            uriManager = PayUriManager(configImpl)
        }
        return uriManager
    }

    fun setUriManager(uriManager: PayUriManager) {
        this.uriManager = uriManager
    }

    /**
     * Replaces any cached manager, including one built lazily by getUriManager.
     */
    fun setPayUriConfig(configImpl: PayUriConfig?) {
        setUriManager(PayUriManager(configImpl))
    }

    fun setPayWxPayPoint(iPayWxPayPoint: IPayWXPayPoint) {
        this.iPayWxPayPoint = iPayWxPayPoint
    }

    fun setPermission(iPayPermission: IPayPermission) {
        this.iPayPermission = iPayPermission
    }

    fun getPermission() =
        if (iPayPermission == null) {
            Bus.callData(mApplication, "payCommon/getPermissionImpl") as? IPayPermission
        } else {
            iPayPermission
        }

    fun setImageLoader(imageLoader: IPayImageLoader) {
        this.imageLoader = imageLoader
    }

    fun getImageLoader() =
        if (imageLoader == null) {
            Bus.callData(mApplication, "payCommon/getImageLoaderImpl") as? IPayImageLoader
        } else {
            imageLoader
        }

    fun setLottieViewProvider(lottieViewProvider: ILottieViewProvider?) {
        this.lottieViewProvider = lottieViewProvider
    }

    fun getIntentHandler() =
        if (intentHandler == null) {
            Bus.callData(mApplication, "payCommon/getIntentHandlerImpl") as? IPayIntentHandler
        } else {
            intentHandler
        }

    /**
     * 设置是否支持国内支付宝短信验证
     *
     * @param isSupport true:支持，false:不支持，默认：false
     */
    fun setSupportSMSVerifyWithTakeSpend(isSupport: Boolean) {
        this.isSupportSMSVerify = isSupport
    }

    fun isSupportSMSVerifyWithTakeSpend() = isSupportSMSVerify

    fun getPayShare() =
        if (payShare == null) {
            Bus.callData(mApplication, "payCommon/getPayShareImpl") as? IPayShare
        } else {
            payShare
        }


    fun setPayShare(iPayShare: IPayShare?) {
        payShare = iPayShare
    }

    fun getHybirdViewImpl() =
        if (hybirdViewImpl == null) {
            Bus.callData(mApplication, "payCommon/payHybirdViewInterface") as? IPayHybirdViewInterface
        } else {
            hybirdViewImpl
        }

    fun setHybirdViewImpl(hybirdViewImpl: IPayHybirdViewInterface?) {
        this.hybirdViewImpl = hybirdViewImpl
    }


    /**
     * Has no Bus fallback, so it stays null until setPayRegister is called.
     */
    fun getPayRegister() = iPayRegister

    fun setPayRegister(iPayRegister: IPayRegister?) {
        this.iPayRegister = iPayRegister
    }

    /**
     * Like getPayRegister, returns only what setOpenShare stored, with no Bus fallback.
     */
    fun getOpenShare() = openShare

    fun setOpenShare(openShare: IPayOpenShare?) {
        this.openShare = openShare
    }

    fun setTestSubEnv(subenv: String?) {
        // 目前只有非正式环境 才可以生效
        if (Env.isTestEnv() && subenv != null) {
            PayKVStorageUtil.setString("SystemParams", "server_sub_env", subenv)
        }
    }

    /**
     * When none is set, a new PayVerifyNetworkImpl is created on every call rather than being
     * kept.
     */
    fun getVerifyNetworkProvider(): IVerifyNetworkProvider? =
        verifyNetworkProvider ?: PayVerifyNetworkImpl()

    fun setVerifyNetworkProvider(verifyNetworkProvider: IVerifyNetworkProvider?) {
        this.verifyNetworkProvider = verifyNetworkProvider
    }

    fun getWxPayPoint(context: Context?, iPayWXPayPointCallback: IPayWXPayPointCallback?) {
        // With no callback the method returns before registering anything or starting a fetch.
        if (iPayWXPayPointCallback == null) {
            return
        }
        // Registers the wrapper before the fetch starts so an early result is not missed. The
        // wrapper removes its own registration before forwarding authCode, so it fires at most
        // once per registration.
        PayCQIManager.register("wechat_pay_points", object : IPayWXPayPointCallback {
            override fun onResult(authCode: String?) {
                PayLogUtil.payLogDevTrace("o_pay_qunar_wechat_callback")
                PayCQIManager.unRegister("wechat_pay_points")
                iPayWXPayPointCallback.onResult(authCode)
            }
        })
        (iPayWxPayPoint ?: (Bus.callData(
            mApplication,
            "payCommon/getWxPayPoint"
        ) as? IPayWXPayPoint))?.also { it.startFetchWXInfo(context) }
            ?: PayCQIManager.unRegister("wechat_pay_points")
    }
}
