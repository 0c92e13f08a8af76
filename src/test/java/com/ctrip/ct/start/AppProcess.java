package com.ctrip.ct.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ctrip.ct.launch.BootPermissionManager;
import com.ctrip.ct.leoma.model.FrameInfo;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.ui.widget.CorpWebView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.LogUtil;
import stubserver.StubServer;

/**
 * A device runs MainApplication once per process; Robolectric creates one per test in a single
 * JVM, where static singletons outlive it. Tests that run MainApplication wait for its start-up
 * thread to end and clear the one singleton it may set only once (Picasso's) and FileProvider's cache of
 * the previous run's folders, as a new process would.
 * Also the steps those tests share: the stand-in server, a run whose consent was given, a page
 * opened in a WebViewActivity, a page's bridge call, and running the main looper.
 */
public final class AppProcess {

    private AppProcess() {
    }

    /**
     * One run of MainApplication per test: a new process before it (then the user's consent, or only the
     * stand-in server for a start that asks for it), and after it the start-up thread awaited and the
     * process cleared.
     */
    public static final class Run extends ExternalResource {
        private final boolean consent;

        public Run(boolean consent) {
            this.consent = consent;
        }

        @Override
        protected void before() throws Exception {
            newProcess();
            if (consent) {
                consentGiven();
            } else {
                useStubServer();
            }
        }

        @Override
        protected void after() {
            try {
                awaitStartThread();
                awaitStartConfigs();
                newProcess();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The base-info provider a process starts with (MainApplication's start replaces it). */
    private static Object startProvider;

    /**
     * Clears what a new process would not have: also what MainApplication's start sets for the libraries
     * (log switch, base-info provider, client-id cache, fetched configs), which tests without the app rely on.
     */
    public static void newProcess() throws Exception {
        Field singleton = Class.forName("com.squareup.picasso.Picasso").getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Field paths = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        LogUtil.setxlgEnable(true);
        ClientID.setClientIDStore(new ClientID.DefaultClientIDStore());
        Field provider = FoundationLibConfig.class.getDeclaredField("baseInfoProvider");
        provider.setAccessible(true);
        if (startProvider == null) {
            startProvider = provider.get(null);
        }
        provider.set(null, startProvider);
        configsReady().set(null, false);
    }

    private static Field configsReady() throws NoSuchFieldException {
        Field ready = CtripMobileConfigManager.class.getDeclaredField("ready");
        ready.setAccessible(true);
        return ready;
    }

    /**
     * A start with consent fetches the configs once it has a client id (each answer on the main looper); that
     * fetch is run to its end, or its answer would land in a later test's looper.
     */
    private static void awaitStartConfigs() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (BootPermissionManager.isBootPermissionGranted && !configsReady().getBoolean(null)
                && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Waits for MainApplication's start-up thread (lazyClassLoader), whose last write is PREF_APP_VERSION_CODE. */
    public static void awaitStartThread() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        while (app.getSharedPreferences("corp_pref", 0).getInt("PREF_APP_VERSION_CODE", 0) == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Points the app at the stand-in server. */
    public static void useStubServer() {
        CTHTTPClient.setBaseURLOverride(StubServer.start());
    }

    /** What an earlier run leaves once the user accepted the consent dialog, then the start's init with it. */
    public static void consentGiven() {
        useStubServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("corp_pref", 0).edit()
                .putBoolean("boot_permission_dialog_show", true).commit();
        BootPermissionManager.doInitForBootPermission();
    }

    /** A WebViewActivity showing the page, as AppNavigator.init_frame opens one. */
    public static WebViewActivity openPage(String url) {
        return pageController(url).get();
    }

    /** openPage, with the controller that drives the activity's life cycle. */
    public static ActivityController<WebViewActivity> pageController(String url) {
        InitFrame frame = new InitFrame();
        FrameInfo info = new FrameInfo();
        info.setSite(url);
        frame.setNavi(0);
        frame.setFrame(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("pageData", frame);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** The CorpWebView of the activity's current page. */
    public static CorpWebView webView(WebViewActivity activity) {
        return (CorpWebView) activity.currentWV().getWebViewListener();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work hops over background threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Runs the call on a thread of its own, as WebView runs a page's bridge calls (not on the UI thread). */
    public static void onBridgeThread(Runnable call) throws Exception {
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        if (thrown[0] != null) {
            throw new AssertionError("the bridge call failed", thrown[0]);
        }
    }
}
