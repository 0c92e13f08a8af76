/*
 * Boots the app process: as soon as a base context is attached it fills the shared context
 * holders, and onCreate then runs startup work for the main process only, passing slower setup to
 * a background thread. A registered activity lifecycle callback counts started activities to tell
 * when the app moves between foreground and background. On entering the background it starts a
 * one-second timer that stores how long the app has stayed there; on returning it stops the timer
 * and resets that value. Resume and pause register and unregister a screenshot content observer.
 * Most methods first ask PatchProxy whether a patch takes the call, and return at once if it does.
 */
package com.ctrip.ct.launch;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.ctrip.ct.R;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.corpfoundation.base.AppProcessManager;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.corpfoundation.base.CorpEnv;
import com.ctrip.ct.corpfoundation.base.MyContextWrapper;
import com.ctrip.ct.corpfoundation.base.RealSystemLanguageConfig;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpfoundation.utils.CorpPackageUtils;
import com.ctrip.ct.corpfoundation.utils.JsonUtils;
import com.ctrip.ct.corpfoundation.utils.Utils;
import com.ctrip.ct.debug.CorpDebugView;
import com.ctrip.ct.debug.DebugConfig;
import com.ctrip.ct.debug.DebugTopActivityWindowManager;
import com.ctrip.ct.model.exception.CrashExceptionHandler;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.permission.PermissionUtil;
import com.ctrip.ct.simlogin.SimLoginConfig;
import com.ctrip.ct.ui.activity.BusinessActivity;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.util.Abi64WebViewCompat;
import com.ctrip.ct.util.BadgeUtils;
import com.ctrip.ct.util.CRNPageStack;
import com.ctrip.ct.util.DeviceUtils;
import com.ctrip.ct.util.H5PageIdManager;
import com.ctrip.ct.util.SharedPrefUtils;
import com.ctrip.ct.util.WVLoadMonitor;
import com.ctrip.ibu.localization.Shark;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import ct.feedback.business.CtripScreenShotObserver;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.common.CorpConfig;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.imlib.sdk.utils.BaseContextUtil;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.android.bundle.hotfix.HotfixEngineV2;
import ctrip.android.bundle.hotfix.JavaLoaderPatchItem;
import ctrip.voip.callkit.manager.CallManager;
import ctrip.voip.callkit.plugin.UBTTraceManager;
import ctrip.voip.uikit.util.IVoIPSharkProxy;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public class MainApplication extends Application {
    private static final String TAG = "MainApplication";
    /**
     * Public and volatile so it can be read across threads; no method shown here changes it.
     */
    public static volatile int TRIM_MEMORY_COUNT = 0;
    /**
     * Static field passed to every PatchProxy.proxy guard in this class, including those inside
     * the lambdas.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of started activities minus stopped ones. It moves from 0 to 1 on entering the
     * foreground and from 1 to 0 on leaving it; only the lifecycle callbacks change it, through
     * the static helpers below.
     */
    private int mActivityCount = 0;


    /**
     * Non-null only from the moment the app goes to the background until an activity starts again,
     * when it is shut down and cleared.
     */
    private ScheduledExecutorService backgroundScheduledExecutorService;

    /**
     * Created lazily by registerScreenObserver and then reused for every later register and
     * unregister pair.
     */
    public CtripScreenShotObserver screenShotObserver = null;


    /**
     * Runs before attachBaseContext, so the birth time is taken before any other startup step.
     */
    public MainApplication() {
        CorpConfig.APP_BIRTH_TIME = System.currentTimeMillis();
    }

    /**
     * MultiDex.install comes right after super, before other classes are touched, and the context
     * holders are filled here so that code running during onCreate can already reach the
     * application.
     */
    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 2833, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attachBaseContext(base);
        MultiDex.install(this);
        CorpConfig.appContext = this;
        FoundationContextHolder.setApplication(this);
        FoundationContextHolder.setContext(this);
        CorpContextHolder.setApplication(this);
        CorpContextHolder.setContext(this);
        CorpContextHolder.initMainHandler();

    }

    /**
     * The order matters: the main-process check comes first, patches run before language and
     * environment setup, and setEnv runs before the crash handler and engine are created. The
     * elapsed time of the whole method is logged as a dev trace at the end.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2834, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        long currentTimeMillis = System.currentTimeMillis();
        CorpLog.v(TAG, "MainApplication onCreate");
        CRNPageStack.init();
        BaseContextUtil.setAppContext(this);

        EncodeUtil.setInfo(DeviceUtil.isApkDebugable(this), this);
        // 向基础组件提供是否为主进程的判断
        AppInfoUtil.setMainProcessInfoProvider(context -> {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2853, new Class[]{Context.class}, Boolean.TYPE);
            return proxyResult.isSupported ? (Boolean) proxyResult.result : AppProcessManager.getInstance().isMainProcess();
        });
        // Secondary processes stop here, after the context, page stack and encoding setup, and
        // skip everything that follows.
        if (!AppProcessManager.getInstance().isMainProcess()) {
            // 非主进程不执行后续初始化
            return;
        }
        // Hot-fix patches of this build run before the rest of the start.
        HotfixEngineV2 hotfixEngine = HotfixEngineV2.getInstance();
        hotfixEngine.setup(JavaLoaderPatchItem::new);
        hotfixEngine.clearObsoletePatches();
        hotfixEngine.runAllPatches();
        DeviceUtil.setCtripAppVersionName("9.20.0");
        // These three package variants always run in "chs". Every other package derives its
        // language from the system language and may update the app language.
        if (CorpPackageUtils.isErdosTravel() || CorpPackageUtils.isCxTravel() || CorpPackageUtils.isChenQiTrip()) {
            CorpConfig.SYSTEM_LANGUAGE = "chs";
            Config.CURRENT_LANGUAGE = "chs";
        } else {
            RealSystemLanguageConfig.init();
            DeviceUtils.shouldUpdateAppLanguage(Utils.getSystemLanguage(), true);
        }
        setEnv();

        BootPermissionManager.doInitForBootPermission();
        CrashExceptionHandler.getInstance().init(this);
        Fresco.initialize(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0以上增加strictMode设置可检测api
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        CorpEngine.getInstance();

        // Whole seconds since the epoch as a string; for example, 12345678 ms becomes "12345".
        CorpConfig.LOCALSTORAGE_MOVE_TOKEN = Calendar.getInstance().getTimeInMillis() / 1000 + "";
        CorpConfig.LOG_SESSION = UUID.randomUUID().toString();

        initCallManagerBaseConfig();
        // createFileDirectory sets CorpConfig.CACHE_FOLDER and WEBRESOURCE_FILE_PATH here, before
        // the background thread starts.
        Abi64WebViewCompat.cleanWebViewDirIfNeed();
        createFileDirectory();
        //初始化一键登录
        initSimLogin();
        registerLifeCycle();
        // lazyClassLoader runs at the same time as the rest of onCreate. It reads
        // Config.CURRENT_LANGUAGE, which is set above, before the thread starts.
        new Thread(this::lazyClassLoader).start();
        // 调试模式下检查顶部Activity窗口状态
        if (DebugTopActivityWindowManager.enable()) {
            DebugTopActivityWindowManager.checkTopActivityWindowStatus();
        }

        CorpConfig.statusBarHeight = CtripStatusBarUtil.getStatusBarHeight(this);
        CorpLog.d(TAG, "MainApplication finish onCreate, CorpConfig.statusBarHeight == " + CorpConfig.statusBarHeight);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        HashMap hashMap = new HashMap();
        hashMap.put("time", currentTimeMillis2);
        CtripActionLogUtil.logDevTrace("o_corp_application_init_delay", hashMap);
        CorpLog.d(TAG, "MainApplication finish :" + currentTimeMillis2);
    }

    /**
     * Only forwards to the platform after the patch guard.
     */
    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 2847, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onTrimMemory(level);
    }







    /**
     * On API 26 and later, creates a high-importance channel with the id Config.PUSH_CHANNEL,
     * named after the app. On older versions it does nothing, and a null manager is skipped.
     */
    private void createNotificationChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0及其更高版本
            CharSequence name = getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(Config.PUSH_CHANNEL, name, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Gives the call manager a string lookup that resolves each key and app id through Shark
     * unless a patch answers, plus a UBT trace manager; the third argument is passed as null.
     */
    private void initCallManagerBaseConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2838, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IVoIPSharkProxy iVoIPSharkProxy = (str, i2) -> {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, new Integer(i2)}, null, changeQuickRedirect, true, 2851, new Class[]{String.class, Integer.TYPE}, String.class);
            return proxyResult.isSupported ? (String) proxyResult.result : Shark.getStringWithAppid(str, i2);
        };
        CallManager.getInstance().initBaseConfig(iVoIPSharkProxy, new UBTTraceManager(), null);
    }

    /**
     * Builds the Picasso singleton on top of the OkHttp client of CtripHTTPClientV2, so image
     * downloads share that client. It must run before any other code installs a Picasso singleton.
     */
    private void initPicasso() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = new Picasso.Builder(this).downloader(new OkHttp3Downloader(CtripHTTPClientV2.getInstance().getOkHttpClient())).loggingEnabled(true).build();
        Picasso.setSingletonInstance(picasso);
    }

    /**
     * Registers a config object whose id and key methods each return a fixed string.
     */
    private void initSimLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SimLoginConfig.initSim(new SimLoginConfig.ISimLoginConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String simAppId() {
                //获取到的AppID
                return "YOUR_SIM_APP_ID";
            }

            @Override
            public String simAppKey() {
                //获取到的AppSecret
                return "YOUR_SIM_APP_KEY";
            }
        });
    }

    /**
     * 非首屏初始化任务，在子线程中执行。
     */
    private void lazyClassLoader() {
        // Called on the thread started in onCreate. initAppStatus must read the stored version
        // code before it is overwritten below, or an upgrade would look like an unchanged version.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CorpLog.d(TAG, "MainApplication start lazyClassLoader");
        configAppName();
        initAppStatus();
        parseVersion2Cache();

        CorpConfig.cachedDNS = SharedPrefUtils.getString("PREF_DNS", "");

        // A SYSTEM_LANGUAGE of "en" maps to "en_US"; any other value, null included, maps to
        // "zh_CN".
        CTStorage.getInstance().set("corp_common", "corp_app_language", "en".equals(CorpConfig.SYSTEM_LANGUAGE) ? "en_US" : "zh_CN", -1L);
        // The stored flag follows CorpEnv.isDebug: "true" in debug and "false" otherwise.
        if (CorpEnv.isDebug) {
            CTKVStorage.getInstance().setString("BaseNetworkHttpOverTcpStorageSP", "disable_sotp_over_http", "true");
        } else {
            CTKVStorage.getInstance().setString("BaseNetworkHttpOverTcpStorageSP", "disable_sotp_over_http", "false");
        }

        createNotificationChannel();
        initPicasso();
        // Saves the same constant that initAppStatus compares with, so the next launch of this
        // build sees neither a first install nor a new version.
        SharedPrefUtils.putInt("PREF_APP_VERSION_CODE", 920000);

        H5PageIdManager.init();
        CtripBaseActivity.setCallSuperOnActivityResult(true);
        CorpLog.d(TAG, "MainApplication finish lazyClassLoader");
    }

    /**
     * A non-empty PREF_APP_VERSION wins. Only when it is empty or missing is version2.json read,
     * and localVersionUsed is then set so callers know the local file was the source.
     */
    private void parseVersion2Cache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String string = SharedPrefUtils.getString("PREF_APP_VERSION", "");
        if (!TextUtils.isEmpty(string)) {
            CorpConfig.appVersion = string;
            return;
        }
        CorpConfig.appVersion = JsonUtils.readJsonFile(this, "version2.json");
        CorpConfig.localVersionUsed = true;
    }

    /**
     * Each callback method runs its own patch guard first.
     */
    private void registerLifeCycle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(@NotNull Activity activity, Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 2858, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                CorpActivityNavigator.getInstance().pushActivityToStack(activity);
                if (activity instanceof BusinessActivity || (activity instanceof PayBaseActivity)) {
                    try {
                        // Flag and mask are both 8192, so that bit is turned on and no other bit
                        // changes. A failure is printed and does not stop creation.
                        activity.getWindow().setFlags(8192, 8192);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (CorpEnv.isDebug) {
                    new CorpDebugView(activity).showDebugView();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(@NotNull Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2859, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                MainApplication.incrementActivityCount(MainApplication.this);
                if (MainApplication.getActivityCount(MainApplication.this) == 1) {
                    // The executor exists only if a background period started earlier. Shutting it
                    // down ends the per-second task, and the stored duration goes back to 0.
                    if (MainApplication.getBackgroundScheduledExecutorService(MainApplication.this) != null) {
                        MainApplication.getBackgroundScheduledExecutorService(MainApplication.this).shutdown();
                        MainApplication.setBackgroundScheduledExecutorService(MainApplication.this, null);
                        SharedPrefUtils.putLong("o_corp_app_background_alive_duration", 0L);
                    }
                    BadgeUtils.setHWBadge(0);
                    CorpLog.v(MainApplication.TAG, "从后台到前台");
                    CtripActionLogUtil.logDevTrace("o_app_will_enter_foreground", null);
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(@NotNull Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2860, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                MainApplication.enableScreenObserver(MainApplication.this);
                MainApplication.showTopActivityWindowFor(MainApplication.this, activity);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(@NotNull Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2861, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                MainApplication.disableScreenObserver(MainApplication.this);
                // The screenshot dialog is closed only while the pausing activity is still alive
                // and an observer exists.
                if (!activity.isFinishing() && !activity.isDestroyed() && MainApplication.this.screenShotObserver != null) {
                    MainApplication.this.screenShotObserver.destroyDialog();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(@NotNull Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2862, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                MainApplication.decrementActivityCount(MainApplication.this);
                if (MainApplication.getActivityCount(MainApplication.this) == 0) {
                    CorpLog.v(MainApplication.TAG, "从前台到后台");
                    MainApplication.handleBackgroundBusinessFor(MainApplication.this, activity);
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(@NotNull Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2863, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                CorpActivityNavigator.getInstance().popActivityFromStack(activity);
            }
        });
    }

    /**
     * Registers nothing unless boot permission has been granted and
     * PermissionUtil.checkPermission(1) passes. The observer watches external image media,
     * including descendant URIs.
     */
    private void registerScreenObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!BootPermissionManager.isBootPermissionGranted) {
            return;
        }
        if (!PermissionUtil.checkPermission(1)) {
            return;
        }
        if (screenShotObserver == null) {
            screenShotObserver = new CtripScreenShotObserver(this);
        }
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenShotObserver);
    }

    /**
     * Saves PRD as the network environment unless CorpEnv.isDebug is true, in which case it saves
     * FAT; xlg logging is turned off in both cases.
     */
    private void setEnv() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CorpEnv.isDebug = false;
        Env.eNetworkEnvType enetworkenvtype = Env.eNetworkEnvType.PRD;
        if (CorpEnv.isDebug) {
            enetworkenvtype = Env.eNetworkEnvType.FAT;
        }
        LogUtil.setxlgEnable(false);
        Env.saveNetworkEnv(enetworkenvtype);
    }

    /**
     * Reads app_name through a context wrapped with Config.CURRENT_LANGUAGE, so the name matches
     * the chosen app language, not the raw system locale.
     */
    private void configAppName() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Context wrap = MyContextWrapper.wrap(this, Config.CURRENT_LANGUAGE);
        Config.appName = wrap.getResources().getString(R.string.app_name);
    }

    /**
     * A stored value of -1 (missing) gives first install and new version both true. A stored
     * 920000 gives both false. Any other stored value, for example 910000, gives first install
     * false and new version true.
     */
    private void initAppStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int savedVersionCode = SharedPrefUtils.getInt("PREF_APP_VERSION_CODE", -1);
        CorpConfig.isFirstInstalled = savedVersionCode < 0;
        CorpConfig.isNewVersion = savedVersionCode != 920000;
    }

    /**
     * If the files dir is null or missing, the method returns and leaves both CorpConfig paths
     * unchanged. The mkdir results are not checked, so the paths are set even if a folder could
     * not be made.
     */
    private void createFileDirectory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2839, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        File filesDir = getFilesDir();
        if (filesDir == null || !filesDir.exists()) {
            return;
        }
        File file = new File(filesDir.getAbsolutePath() + File.separator + "CTCache");
        File file2 = new File(filesDir.getAbsolutePath() + File.separator + "WebResource");
        if (!file.exists()) {
            file.mkdir();
        }
        if (!file2.exists()) {
            file2.mkdir();
        }
        CorpConfig.WEBRESOURCE_FILE_PATH = file2.getAbsolutePath();
        CorpConfig.CACHE_FOLDER = file.getAbsolutePath();
    }

    /**
     * These static accessors let the anonymous lifecycle callback read and change the private
     * fields of this instance.
     */
    public static int getActivityCount(MainApplication mainApplication) {
        return mainApplication.mActivityCount;
    }

    /**
     * Returns the count as it was before the increment; callers read the new value through
     * getActivityCount.
     */
    public static int incrementActivityCount(MainApplication mainApplication) {
        int count = mainApplication.mActivityCount;
        mainApplication.mActivityCount = count + 1;
        return count;
    }

    /**
     * Returns the count as it was before the decrement.
     */
    public static int decrementActivityCount(MainApplication mainApplication) {
        int count = mainApplication.mActivityCount;
        mainApplication.mActivityCount = count - 1;
        return count;
    }

    public static ScheduledExecutorService getBackgroundScheduledExecutorService(MainApplication mainApplication) {
        return mainApplication.backgroundScheduledExecutorService;
    }

    /**
     * Returns the value it stored, so a null argument returns null.
     */
    public static ScheduledExecutorService setBackgroundScheduledExecutorService(MainApplication mainApplication, ScheduledExecutorService scheduledExecutorService) {
        mainApplication.backgroundScheduledExecutorService = scheduledExecutorService;
        return scheduledExecutorService;
    }

    public static void enableScreenObserver(MainApplication mainApplication) {
        if (PatchProxy.proxy(new Object[]{mainApplication}, null, changeQuickRedirect, true, 2854, new Class[]{MainApplication.class}, Void.TYPE).isSupported) {
            return;
        }
        mainApplication.registerScreenObserver();
    }

    public static void showTopActivityWindowFor(MainApplication mainApplication, Activity activity) {
        if (PatchProxy.proxy(new Object[]{mainApplication, activity}, null, changeQuickRedirect, true, 2855, new Class[]{MainApplication.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        mainApplication.showTopActivityWindow(activity);
    }

    public static void disableScreenObserver(MainApplication mainApplication) {
        if (PatchProxy.proxy(new Object[]{mainApplication}, null, changeQuickRedirect, true, 2856, new Class[]{MainApplication.class}, Void.TYPE).isSupported) {
            return;
        }
        mainApplication.unRegisterScreenObserver();
    }

    /**
     * Resets WVLoadMonitor and logs the background event; the current URL is traced only for a
     * WebViewActivity whose URL is not null.
     */
    private void handleBackgroundBusiness(@NotNull final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2836, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        WVLoadMonitor.reset();
        CtripActionLogUtil.logDevTrace("o_app_did_enter_background", null);
        if (activity instanceof WebViewActivity) {
            String currentUrl = ((WebViewActivity) activity).getCurrentUrl();
            if (currentUrl != null) {
                CtripActionLogUtil.logTrace("o_corp_native_did_enter_background", currentUrl);
            }
        }
        // The counter belongs to this one background period, so each period counts again from 1.
        final AtomicLong al = new AtomicLong();
        if (this.backgroundScheduledExecutorService == null) {
            // A single-thread pool, created only if none exists; onActivityStarted shuts it down
            // and clears it.
            this.backgroundScheduledExecutorService = Executors.newScheduledThreadPool(1);
        }
        // Runs at once and then every second, so the stored value is 1, then 2, 3 and so on, until
        // the app returns to the foreground.
        this.backgroundScheduledExecutorService.scheduleAtFixedRate(() -> {
            if (PatchProxy.proxy(new Object[]{al}, null, changeQuickRedirect, true, 2852, new Class[]{AtomicLong.class}, Void.TYPE).isSupported) {
                return;
            }
            long incrementAndGet = al.incrementAndGet();
            CorpLog.i(TAG, "app\u5df2\u5728\u540e\u53f0\u505c\u7559" + incrementAndGet + "\u79d2");
            SharedPrefUtils.putLong("o_corp_app_background_alive_duration", incrementAndGet);
        }, 0, 1, TimeUnit.SECONDS);
    }

    public static void handleBackgroundBusinessFor(MainApplication mainApplication, Activity activity) {
        if (PatchProxy.proxy(new Object[]{mainApplication, activity}, null, changeQuickRedirect, true, 2857, new Class[]{MainApplication.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        mainApplication.handleBackgroundBusiness(activity);
    }

    /**
     * Does nothing unless the debug window manager is enabled; after that,
     * DebugConfig.openTopActivityWindow decides whether the window is shown over this activity or
     * dismissed.
     */
    private void showTopActivityWindow(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2850, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!DebugTopActivityWindowManager.enable()) {
            return;
        }
        if (DebugConfig.openTopActivityWindow) {
            DebugTopActivityWindowManager.window.show(activity, null);
        } else {
            DebugTopActivityWindowManager.window.dismiss();
        }
    }

    /**
     * Skips the call while no observer has been created.
     */
    private void unRegisterScreenObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2849, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (screenShotObserver != null) {
            getContentResolver().unregisterContentObserver(screenShotObserver);
        }
    }
}
