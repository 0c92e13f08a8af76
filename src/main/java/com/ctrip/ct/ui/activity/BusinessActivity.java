/*
 * Startup screen that gates on boot-permission consent, then reads any push, IM or tab target from
 * the launch intent into loadingUrl and resolves the version configuration. That configuration
 * comes from the cached value, the CheckVersionEvent result or a bundled version2.json. Once the
 * home location is settled, directly or after LeomaCheckDM validation, readyToStart routes the
 * launch. The alternate package goes to HomeWebViewActivity, logged-in users go to HomeActivity,
 * and everyone else gets the configured login page loaded as a web fragment inside this activity.
 * The flags isEngineStarted, isCheckedByCache, goHomeAfterTabRequest and homeTabRequestSuccess
 * coordinate the asynchronous version, validation and tab-config callbacks. Pushes that arrive
 * while the app runs come through onNewIntent and open WebViewActivity.
 */
package com.ctrip.ct.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.R;
import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.base.CorpEnv;
import com.ctrip.ct.corpfoundation.base.RealSystemLanguageConfig;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpfoundation.utils.CorpPackageUtils;
import com.ctrip.ct.corpfoundation.utils.JsonUtils;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.debug.CorpDebugConstants;
import com.ctrip.ct.launch.BootPermissionManager;
import com.ctrip.ct.leoma.Leoma;
import com.ctrip.ct.leoma.LeomaHandlerGenerator;
import com.ctrip.ct.leoma.model.FrameInfo;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.leoma.model.LeomaInteractionBean;
import com.ctrip.ct.model.dto.TabBean;
import com.ctrip.ct.model.event.CheckVersionEvent;
import com.ctrip.ct.model.event.JumpToPolicyPageEvent;
import com.ctrip.ct.model.event.JumpToPwdModifyPageEvent;
import com.ctrip.ct.model.event.JumpToRegisterPageEvent;
import com.ctrip.ct.model.event.LoginEvent;
import com.ctrip.ct.model.event.LoginSuccessEvent;
import com.ctrip.ct.model.handler.NativeStorage;
import com.ctrip.ct.model.http.HttpApis;
import com.ctrip.ct.model.http.extension.HttpUtils;
import com.ctrip.ct.model.leoma.frame.LeomaCheckDM;
import com.ctrip.ct.model.leoma.frame.LeomaStorageShift;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.model.protocol.IWebFragmentListener;
import com.ctrip.ct.ui.presenter.BusinessPresenter;
import com.ctrip.ct.ui.widget.BootPermissionDialog;
import com.ctrip.ct.util.AppUpdateUtil;
import com.ctrip.ct.util.AppUtils;
import com.ctrip.ct.util.CorpNetworkUtils;
import com.ctrip.ct.util.DeviceUtils;
import com.ctrip.ct.util.HomeTabManager;
import com.ctrip.ct.util.PackageUrlToWeb;
import com.ctrip.ct.util.SharedPrefUtils;
import com.ctrip.ct.util.WVLoadMonitor;

import ctrip.android.basebusiness.utils.AppBootUtil;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.common.CommonHolder;
import ctrip.android.common.CorpConfig;
import ctrip.android.common.LoginConfig;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.imkit.dependent.ChatUserManager;
import ctrip.android.imkit.receiver.MessageReceiver;
import ctrip.android.imkit.utils.Constants;
import ctrip.business.CTUsageStatistics;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.NetworkStateUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Registered with ARouter under this path so other code can open it by path instead of by class.
 */
@Route(path = "/Business/BusinessActivity")
public class BusinessActivity extends BaseCorpActivity {
    /**
     * The static listener class below repeats this string literally because it has no instance to
     * read the field from.
     */
    private final String TAG = "BusinessActivity++++++";
    /**
     * Set only when the login page is loaded in place (case 1006); otherwise null, which is why
     * onKeyDown checks it.
     */
    private IWebFragmentListener mWebView;
    /**
     * Target URL taken from push, IM or tab extras; empty means a plain launch, which readyToStart
     * reports as a "default" launch statistic.
     */
    private String loadingUrl;
    /**
     * Intent carried by an IM push, forwarded unchanged as the "IMIntent" extra to HomeActivity or
     * WebViewActivity.
     */
    private Intent imIntent;
    private MessageReceiver onlineMessageReceiver;
    /**
     * Snapshot of LoginConfig.isLogined() taken in checkLoginStatus; onLoginSuccess does not
     * update it and passes true to resolveTabBarStrategy instead.
     */
    private boolean isLogin;
    /**
     * Set by readyToStart; handleCheckVersionResult, checkNeedLoadDirectly and the validation
     * listener check it so a late network result or validation callback does not start navigation
     * a second time.
     */
    private boolean isEngineStarted;
    /**
     * True when the cached version string was accepted at launch; the later network
     * CheckVersionEvent is then ignored and checkNeedLoadDirectly may start without waiting for
     * validation.
     */
    private boolean isCheckedByCache;
    private ViewGroup rootView;

    private boolean showGuidePage = false;

    // tab 请求是否请求返回
    private boolean homeTabRequestSuccess = false;
    /**
     * Home navigation needs both this flag and homeTabRequestSuccess; whichever of "ready to go
     * home" and "tab config available" happens second triggers it.
     */
    private boolean goHomeAfterTabRequest = false;
    private String lastCheckPermission;

    /**
     * -1 means the consent dialog was not accepted during this launch; otherwise the accept time
     * in milliseconds, used as the start point for boot timing.
     */
    private long closeBootPermissionDialog = -1;


    // finish this activity once the navigation has arrived
    private NavCallback finishAfterLeave = new NavCallback() {
        @Override
        public void onArrival(Postcard postcard) {
            finish();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        CorpLog.v(TAG, "BusinessActivity onCreate");
        // Chosen before the layout is inflated so the window shows the intended background from
        // its first frame.
        setWindowBackground();
        super.onCreate(savedInstanceState);

        // 设置状态栏
        setContentView(R.layout.activity_business);
        // Together with isSupportImmersive returning true, content draws under a transparent
        // status bar with dark icons.
        CtripStatusBarUtil.setTransparentForWindow(this);
        CtripStatusBarUtil.setLightStatuBar(this);
        rootView = (ViewGroup) findViewById(R.id.root);

        // Until consent is given, none of the event bus, receiver, login, extras or version steps
        // run; the dialog's positive button starts them.
        if (BootPermissionManager.isBootPermissionGranted) {
            startCreateProcedure();
        } else {
            displayBootPermissionDialog();
        }

        CorpLog.v(TAG, "BusinessActivity onCreate finished");
    }

    private void setWindowBackground() {
        try {
            // Null background when the system is Traditional Chinese but the app language is
            // English, or when the system language matches the app language; white in the other
            // cases.
            if(RealSystemLanguageConfig.isZHHant && "en".equals(Config.CURRENT_LANGUAGE)){
                
                getWindow().setBackgroundDrawable(null);
                
            } else if (RealSystemLanguageConfig.isZHHant) {
                getWindow().setBackgroundDrawableResource(R.color.white);
            } else {
                if(RealSystemLanguageConfig.isSameToAppLanguage){
                    getWindow().setBackgroundDrawable(null); 
                } else{
                    getWindow().setBackgroundDrawableResource(R.color.white);
                }
                                   
            }
        } catch (Exception e) {
            // Any failure while reading the language flags falls back to the white background.
            e.printStackTrace();
            getWindow().setBackgroundDrawableResource(R.color.white);
        }
    }

    private void startCreateProcedure() {
        clearNotification();
        // register event bus
        registerEventBus();

        // launched from the launcher while not the task root: finish
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        // init UI&Data
        init();
    }

    private void displayBootPermissionDialog() {
        BootPermissionDialog dialog = new BootPermissionDialog(this);
        dialog.setOnPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded so recordAppBootTimeForFirstInstall measures from consent, not from
                // process start.
                closeBootPermissionDialog = System.currentTimeMillis();

                dialog.dismiss();
                // Marks consent granted before the startup flow runs.
                BootPermissionManager.onBootPermissionGranted();
                startCreateProcedure();
            }
        });
        dialog.setOnNegativeButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process, not just this activity.
                System.exit(0);
            }
        });
        dialog.show();
    }

    /**
     * Network result of the version check, delivered on the main thread; when the cache already
     * decided the launch, only the backup trace is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkVersionFinish(CheckVersionEvent event) {
        if (isCheckedByCache) {  // 如果该次启动使用了“单点” 直接返回即可
            if (CorpConfig.localVersionUsed) {
                CtripActionLogUtil.logDevTrace("o_corp_common_version2_backup");
            }
            return;
        }
        CorpLog.d(TAG, "finish checkVersion --> " + event.isSuccess());
        handleCheckVersionResult(event.isSuccess());
    }

    /**
     * Order matters: checkLoginStatus sets isLogin, which checkUpdate and readyToStart read, and
     * parseExtrasData must fill loadingUrl before checkVersion, because the cache path can reach
     * readyToStart synchronously.
     */
    private void init() {
        checkLoginStatus();
        showLaunchAdvIfNeed();
        registerIMReceiver();
        parseExtrasData();
        checkVersion();
        checkRootStatus();
    }

    /**
     * When already logged in, registers the UID and requests the tab bar config.
     */
    private void checkLoginStatus() {
        // With a cached tab list, the refresh is sent without a callback and the tab config counts
        // as available at once; goHomeAfterTabRequest is still false here, so that only sets
        // homeTabRequestSuccess. Without a cache, onTabConfigReceived completes it later.
        if (LoginConfig.isLogined()) {
            isLogin = true;
            registerUID();
            // tab请求
            List<TabBean> localstorageTabList = HomeTabManager.getLocalStorageTabList(HomeTabManager.getHomeTabConfigKey());
            if (localstorageTabList != null && localstorageTabList.size() > 0){
                HomeTabManager.sendAppBarConfigRequest(HomeTabManager.getHomeTabConfigKey(), null);
                resolveTabBarStrategy(false);
            } else{
                HomeTabManager.sendAppBarConfigRequest(HomeTabManager.getHomeTabConfigKey(), tabs -> onTabConfigReceived(tabs));
            }
        }
    }

    private void showLaunchAdvIfNeed() {
        CorpLog.d(TAG, "showLaunchAdvIfNeed, isLogin = " + isLogin);
        if (isLogin) {
            afterShowAd(false);
        }
    }

    private void afterShowAd(boolean isShowAdText) {
        checkUpdate();
    }

    private void checkUpdate() {
        // Logged-in launches only set a flag so the update check happens on the home page;
        // otherwise the update check runs now on this activity's fragment manager.
        if (isLogin) {
            AppUpdateUtil.shouldCheckUpdateInHomePage = true;
        } else {
            AppUpdateUtil.checkUpdate(getSupportFragmentManager());
        }
    }

    private void parseExtrasData() {
        Intent intent = getIntent();
        // No extras leaves loadingUrl null, so the launch is treated as a plain start.
        if (intent == null || intent.getExtras() == null || intent.getExtras().size() == 0) {
            return;
        }

        CorpLog.d(TAG, "handleIntent: " + intent.getAction());
        // An IM push at top level supplies both the URL and the embedded intent; any other action,
        // including a local push, goes on to the NAVIGATION_DATA bundle, whose values overwrite
        // the earlier URL.
        if (TextUtils.equals(intent.getAction(), "PUSH_INTENT_IM_FLAG")) {
            loadingUrl = HttpApis.replaceProtocolToHttps(intent.getStringExtra("uri"));
            imIntent = intent.getParcelableExtra("intent");
        } else {
            if (TextUtils.equals(intent.getAction(), "PUSH_INTENT_LOCAL_FLAG")) {
                loadingUrl = HttpApis.replaceProtocolToHttps(intent.getStringExtra("uri"));
            }

            Bundle bundle = intent.getExtras().getBundle("NAVIGATION_DATA");
            if (bundle != null) {
                if (TextUtils.equals(bundle.getString("action"), "PUSH_INTENT_CHANNEL_FLAG")) {
                    loadingUrl = HttpApis.replaceProtocolToHttps(bundle.getString("uri"));
                } else if (TextUtils.equals(bundle.getString("action"), "PUSH_INTENT_IM_FLAG")) {
                    imIntent = bundle.getParcelable("intent");
                    loadingUrl = HttpApis.replaceProtocolToHttps(bundle.getString("uri"));
                } else if (TextUtils.equals(bundle.getString("action"), "INTENT_URL_TAB")) {
                    // Tab URLs are stored as given, without the https rewrite applied to push
                    // URIs.
                    loadingUrl = bundle.getString("url");
                }
            }
        }
    }

    private void checkVersion() {
        final String cachedVersionStr = CorpConfig.appVersion;
        //读过本地version2 当本地version2读取成功且能解析时,以此为节点取消掉checkVersion的异步请求
        this.isCheckedByCache = !TextUtils.isEmpty(cachedVersionStr) && BusinessPresenter.getInstance().processCachedAppVersion(cachedVersionStr);//是否启用单点
        CorpLog.d(TAG, "start checkVersion, isCheckedByCache = " + isCheckedByCache);
        // Starts synchronously from the cache; a network CheckVersionEvent arriving later is
        // dropped by checkVersionFinish.
        if (isCheckedByCache) {//如果有缓存version2 直接根据version2 进行服务器切换(根据cDNS重新读取version2,根据version2中的数据切换服务器)
            handleCheckVersionResult(true);

            if (CorpConfig.localVersionUsed) {
                CtripActionLogUtil.logDevTrace("o_corp_common_version2_backup");
            }
        }
    }


    private void handleCheckVersionResult(boolean isSuc) {
        // A result after finishing, or after the engine has already started, is ignored.
        if (isFinishing()) return;
        if (isEngineStarted) return;
        if (isSuc) {
            hideBadNetworkView();
            if (CorpEnv.isDebug) {
                // Debug builds can lock the home URL: unlocked runs the normal path and then
                // stores the resulting home location; locked with a stored URL forces that
                // location and starts immediately, skipping validation.
                SharedPreferences sharedPreferences = SharedPrefUtils.getSharedPreferences("switch_urls_share_pref_name");
                CorpDebugConstants.LockURL = SharedPrefUtils.getBoolean(sharedPreferences, "isLock", false);
                if (!CorpDebugConstants.LockURL) {
                    checkNeedLoadDirectly();
                    SharedPrefUtils.putString(sharedPreferences, "current_url_key", CorpEngine.homeLocation().toString());
                } else {
                    String url = SharedPrefUtils.getString(sharedPreferences, "current_url_key", "");
                    if (TextUtils.isEmpty(url)) {
                        checkNeedLoadDirectly();
                    } else {
                        CorpEngine.getInstance().updateHomeLocation(url);
                        SharedPrefUtils.putString("PREF_DNS", url);
                        readyToStart();
                    }
                }
            } else {
                checkNeedLoadDirectly();
            }
        } else {
            // 尝试本地模拟接口接口返回
            String content = JsonUtils.readJsonFile(this, "version2.json");
            if (!TextUtils.isEmpty(content)) {
                String cachedVersionStr = content;
                BusinessPresenter.getInstance().processCachedAppVersion(cachedVersionStr);
                handleCheckVersionResult(true);
                CtripActionLogUtil.logDevTrace("o_corp_common_version2_backup");

            } else {
                showBadNetworkView(() -> BusinessPresenter.getInstance().startCheckVersion(CorpEngine.getInstance().lastHost()));
            }
        }
    }

    private void checkNeedLoadDirectly() {
        CorpLog.d(TAG, "start checkNeedLoadDirectly");
        // The direct start needs a cached DNS, an accepted cached version and no earlier start.
        // Validation still runs afterwards but with no listener, so it cannot start a second time.
        // Otherwise the listener starts the engine when validation succeeds.
        if (!TextUtils.isEmpty(CorpConfig.cachedDNS) && isCheckedByCache && !isEngineStarted) {
            CorpLog.d(TAG, "checkNeedLoadDirectly: Engine start ready to go");
            CorpEngine.getInstance().updateHomeLocation(CorpConfig.cachedDNS);
            readyToStart();
            LeomaCheckDM.getInstance().startValidate(null);
        } else {
            LeomaCheckDM.getInstance().startValidate(new MyILocalStorageMoveListener(this));
        }
    }


    /**
     * Holds the activity weakly so a pending validation does not keep a finished activity alive;
     * being nested, it can read the private isEngineStarted flag.
     */
    public static class MyILocalStorageMoveListener implements LeomaStorageShift.ILocalStorageMoveListener {
        private WeakReference<BusinessActivity> weakReference;

        public MyILocalStorageMoveListener(BusinessActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void loadHomeUrl() {
            BusinessActivity activity = weakReference.get();
            CorpLog.d("BusinessActivity++++++", "loadHomeUrl: Check DM success");
            // The activity may have been collected or closed while validation was running.
            if (activity == null || activity.isFinishing()) return;
            if (!activity.isEngineStarted) {
                activity.readyToStart();
                CorpLog.d("BusinessActivity++++++", "loadHomeUrl: Normal start ready to go");
            }
        }
    }


    /**
     * validate success or isCheckedByCache
     */
    private void readyToStart() {
        CorpLog.d(TAG, "readyToStart");
        if (isFinishing()) {
            return;
        }
        // Only launches without a push or tab target are reported as "default" launches.
        if (TextUtils.isEmpty(loadingUrl)) {
            CTUsageStatistics.getInstance().sendLaunch("default", null, CTUsageStatistics.getInstance().getLaunchRefer(this));
        }

        isEngineStarted = true;
        // The alternate package skips login and tab handling entirely: it opens
        // HomeWebViewActivity with the package URL, logs it and closes this screen.
        if (CorpPackageUtils.isCxTravel()) {
            String currentUrl = PackageUrlToWeb.INSTANCE.currentUrl();
            ARouter.getInstance()
                    .build("/Business/HomeWebViewActivity")
                    .withString("KEY_EXTRA_DATA", currentUrl)
                    .navigation();

            Map<String, Object> metricMap = new HashMap<>();
            metricMap.put("url", currentUrl);
            CtripActionLogUtil.logDevTrace("o_corp_native_iscxapp", metricMap);

            CorpActivityNavigator.getInstance().finishActivity(this);
            return;
        }

        // Logged in: navigation waits for the tab config if it has not arrived (startHome only
        // proceeds once homeTabRequestSuccess is set). Not logged in: the login page loads here
        // and boot time is recorded.
        if (isLogin) {
            goHomeAfterTabRequest = true;
            readyToStartHome();
        } else {
            handleInitMessage(1006);
            ThreadUtils.runOnUIThread(() -> recordAppBootTimeForFirstInstall());
        }
    }


    private void checkRootStatus() {
        // Reports only whether the device is rooted; startup proceeds either way.
        boolean rootState = DeviceUtil.isRoot();
        HashMap<String, Object> map = new HashMap<>();
        map.put("root", rootState);
        CtripActionLogUtil.logDevTrace("o_corp_common_device_root", map);
    }

    private void readyToStartHome() {
        startHome();
    }

    /**
     * Wraps a URL in an "AppNavigator.init_frame" interaction with navi 0 and the given "now"
     * flag. The entrance pages pass false; the running-push path passes true and forwards only the
     * bean's data.
     */
    private LeomaInteractionBean generateInitFrameReqByPush(String loadingUrl, boolean showInterceptToast) {
        InitFrame msgModel = new InitFrame();
        FrameInfo frameInfo = new FrameInfo();
        frameInfo.setSite(loadingUrl);
        msgModel.setNavi(0);
        msgModel.setNow(showInterceptToast);
        msgModel.setFrame(frameInfo);
        LeomaInteractionBean iReq = LeomaHandlerGenerator.getInstance().generateLeomaHandler("AppNavigator.init_frame", msgModel);
        return iReq;
    }

    private void startHome() {
        if (homeTabRequestSuccess) {
            handleInitMessage(1002);
        }
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread; it dispatches the
     * register entrance with no callback.
     */
    @Subscribe
    public void jumpToRegisterPage(JumpToRegisterPageEvent jumpToRegisterPageEvent) {
        Leoma.getInstance().LeomaInterActionDispatcher(generateInitFrameReqByPush(CorpConfig.ENTRANCE_REGISTER, false), null);
    }

    @Subscribe
    public void jumpToPwdModifyPage(JumpToPwdModifyPageEvent jumpToPwdModifyPageEvent) {
        Leoma.getInstance().LeomaInterActionDispatcher(generateInitFrameReqByPush(CorpConfig.ENTRANCE_PASS_MODIFY, false), null);
    }

    @Subscribe
    public void jumpToPolicyPage(JumpToPolicyPageEvent jumpToPolicyPageEvent) {
        Leoma.getInstance().LeomaInterActionDispatcher(generateInitFrameReqByPush(CorpConfig.ENTRANCE_POLICY, false), null);
    }

    /**
     * Always posts to the UI thread, so callers from tab or HTTP callbacks still create fragments
     * and start activities on the main thread. Codes: 1002 home, 1006 login page, 1007 push while
     * running.
     */
    private void handleInitMessage(int type) {
        CorpLog.d(TAG, "start handleInitMessage with " + type);
        ThreadUtils.runOnUIThread(() -> {
            dispatchInitMessage(type);
        });
    }

    private void dispatchInitMessage(int type) {
        // A message queued before the activity began finishing is dropped.
        if (this.isFinishing()) {
            return;
        }
        switch (type) {
            case 1002: {
                // 首页直接跳首页tab
                if (!TextUtils.isEmpty(loadingUrl) && HomeTabManager.homePageContains(loadingUrl)) {
                    AppUtils.gotoHome(HomeTabManager.getTabIndex(loadingUrl));
                    return;
                }
                ARouter.getInstance().build("/Business/HomeActivity")
                        .withString("pushUrl", loadingUrl)
                        .withParcelable("IMIntent", imIntent)
                        .navigation(this, finishAfterLeave);
                break;
            }
            case 1006: {
                // load the configured login page
                String url = CorpEngine.getInstance().getConfiguredLoginUrl();
                if (!TextUtils.isEmpty(url)) {
                    WVLoadMonitor.containerStart(url);
                    CorpEngine.getCorpSiteEntranceByUrlAndGenerateSiteInjectJs(url, null, 0);
                    this.mWebView = CorpEngine.getInstance().createWebFragment(this, url, false, 0, null);
                    WVLoadMonitor.containerCreated(url);

                    mWebView.initWebView(url, null);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.content, mWebView.getFragment(), mWebView.getUrl());
                    // Allowing state loss because this runs from a posted message that may execute
                    // after the activity state has been saved.
                    transaction.commitAllowingStateLoss();
                }
                break;
            }
            case 1007: {
                // 运行中收到push
                if (TextUtils.isEmpty(loadingUrl)) {
                    return;
                }
                ARouter.getInstance().build("/Business/WebViewActivity")
                        .withSerializable("pageData", (Serializable) generateInitFrameReqByPush(loadingUrl, true).getData())
                        .withString("pushUrl", loadingUrl)
                        .withParcelable("IMIntent", imIntent)
                        .navigation(this, finishAfterLeave);
                WVLoadMonitor.containerStart(loadingUrl);
                break;
            }
            default:
                break;
        }
    }

    private void sendGetHomePageUrlByCorpId() {
        HttpUtils.requestRestApi("CorpFrontendBasicCommon", "getHomePageUrlByCorpId",
                new CTHTTPCallback<JSONObject>() {
                    @Override
                    public void onError(CTHTTPError ctHTTPError) {
                        startHome();
                    }

                    @Override
                    public void onResponse(CTHTTPResponse<JSONObject> ctHTTPResponse) {
                        if (ctHTTPResponse != null && ctHTTPResponse.responseBean != null) {
                            JSONObject object = ctHTTPResponse.responseBean;
                            JSONObject jsonObjectRes = object.getJSONObject("Response");
                            boolean grayFlagForApp9 = jsonObjectRes.getBooleanValue("grayFlagForApp9");
                            if (grayFlagForApp9) {
                                CorpConfig.showGuidePage = true;
                            }
                        }
                        startHome();
                    }
                });
    }

    @Override
    public void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        showGifLoadingView();
    }

    @Override
    public boolean isSupportImmersive() {
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            // Failures while unregistering are only printed, so super.onDestroy still runs.
            LocalBroadcastManager.getInstance(CorpConfig.appContext).unregisterReceiver(onlineMessageReceiver);
            CorpLog.v(TAG, "unregisterReceivers");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        hideGifLoadingView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the login page's web history; only when it cannot does the
        // default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Like parseExtrasData, but each recognised source posts 1007 at once. The posted message
        // reads loadingUrl when it runs, so it uses the last URL set here, and setIntent keeps
        // getIntent current.
        overridePendingTransition(R.animator.frame_anim_from_right, R.animator.frame_anim_to_left);
        setIntent(intent);
        try {
            if (intent == null || intent.getExtras() == null || intent.getExtras().size() <= 0) {
                return;
            }
            
            if (TextUtils.equals(intent.getAction(), "PUSH_INTENT_IM_FLAG")) {
                loadingUrl = HttpApis.replaceProtocolToHttps(intent.getStringExtra("uri"));
                CorpLog.d(TAG, "onNewIntent: " + ChatUserManager.isLogin());
                imIntent = intent.getParcelableExtra("intent");
                handleInitMessage(1007);
            } else {
                if (TextUtils.equals(intent.getAction(), "PUSH_INTENT_LOCAL_FLAG")) {
                    loadingUrl = HttpApis.replaceProtocolToHttps(intent.getStringExtra("uri"));
                    handleInitMessage(1007);
                }
                Bundle bundle = intent.getExtras().getBundle("NAVIGATION_DATA");
                if (bundle != null) {
                    if (TextUtils.equals(bundle.getString("action"), "PUSH_INTENT_CHANNEL_FLAG")) {
                        loadingUrl = HttpApis.replaceProtocolToHttps(bundle.getString("uri"));
                        handleInitMessage(1007);
                    } else if (TextUtils.equals(bundle.getString("action"), "PUSH_INTENT_IM_FLAG")) {
                        imIntent = bundle.getParcelable("intent");
                        loadingUrl = HttpApis.replaceProtocolToHttps(bundle.getString("uri"));
                        handleInitMessage(1007);
                    }
                }
            }
            clearNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CorpLog.v(TAG, "BusinessActivity onResume");
        // Version and network status are logged on every resume, not only the first.
        logVersionCode();
        logNetworkStateInfo();
    }

    private void logNetworkStateInfo() {
        NetworkStateUtil.startNetworkQualityDetect();
        CtripActionLogUtil.logDevTrace("o_network_status", CorpNetworkUtils.getNetWorkStatus());
    }

    private void logVersionCode() {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("VERSION_NAME", DeviceUtils.getVersionName());
        // Appended to an empty string so the code is stored as a string, like the other values.
        infoMap.put("VERSION_CODE", DeviceUtils.getVersionCode() + "");
        infoMap.put("CORP_INNER_VERSION", CommonHolder.INNER_VERSION);
        CtripActionLogUtil.logDevTrace("o_app_version_code", infoMap);
    }

    private void registerIMReceiver() {
        // Registered on the application-context LocalBroadcastManager for online IM messages;
        // onDestroy unregisters it.
        onlineMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_ONLINE_MESSAGE);
        LocalBroadcastManager.getInstance(CorpConfig.appContext).registerReceiver(onlineMessageReceiver, filter);
    }

    private void registerUID() {
        try {
            String id = NativeStorage.getValueFromStorage("UID");
            if (!TextUtils.isEmpty(id)) {
                // Stored values may carry JSON quotes, so a stored "\"12345\"" becomes 12345
                // before being set as the user id and the action-log user id.
                id = id.replace("\"", "");
                CommonHolder.USER_ID = id;
                CtripActionLogUtil.updateUBTUserID(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A login request loads the configured login page in place (case 1006).
     */
    @Subscribe
    public void login(LoginEvent loginEvent) {
        handleInitMessage(1006);
    }

    public String getLoadingUrl() {
        return loadingUrl;
    }

    /**
     * Null unless the login page was loaded in this activity.
     */
    public IWebFragmentListener getWebViewComponent() {
        return this.mWebView;
    }

    private void onTabConfigReceived(List<TabBean> tabs) {
        resolveTabBarStrategy(false);
    }

    /**
     * The parameter, not the field, picks the branch. True re-enters readyToStartHome, whose
     * startHome now sees homeTabRequestSuccess and dispatches 1002; false dispatches 1002
     * directly. If goHomeAfterTabRequest is still false, only the tab result is recorded for
     * readyToStart to use later.
     */
    private void resolveTabBarStrategy(Boolean isLogin){
        homeTabRequestSuccess = true;
        if (goHomeAfterTabRequest) {
            if(isLogin){
                readyToStartHome();
            } else{
            // 首页直接跳转到首页进程
                homeTabRequestSuccess = true;
                handleInitMessage(1002);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
        // Set first so that the resolve call below actually navigates. On any failure the tabs are
        // still resolved, so a login never leaves the user on this screen.
        goHomeAfterTabRequest = true;
        try {
            List<TabBean> localstorageTabList = HomeTabManager.getLocalStorageTabList(HomeTabManager.getHomeTabConfigKey());
            if (localstorageTabList != null && localstorageTabList.size() > 0){
                HomeTabManager.sendAppBarConfigRequest(HomeTabManager.getHomeTabConfigKey(), null);
                resolveTabBarStrategy(true);
            } else{
                HomeTabManager.sendAppBarConfigRequest(HomeTabManager.getHomeTabConfigKey(), tabs -> onTabConfigReceivedSuccess(tabs));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resolveTabBarStrategy(true);
        }
    }

    private void recordAppBootTimeForFirstInstall() {
        // Example: process born at 0 ms, dialog accepted at 4000 ms, now 5000 ms: the time from
        // consent is recorded, 1000 ms, not 5000 ms.
        long fromBornTime = System.currentTimeMillis() - CorpConfig.APP_BIRTH_TIME;
        long costTime = fromBornTime;
        if (closeBootPermissionDialog > 0) {
            long fromBootPermissionCloseTime = (System.currentTimeMillis() - closeBootPermissionDialog);
            costTime = fromBootPermissionCloseTime;
        }

        AppBootUtil.recordBootTime(AppBootUtil.FromType.HOME, costTime, true, null);
    }

    private void onTabConfigReceivedSuccess(List<TabBean> tabs) {
        resolveTabBarStrategy(true);
    }

    @Override
    public String generatePageCode() {
        return "10650047978";
    }
}
