/*
 * Robolectric tests that call the H5CommonParentPlugin object registered on the page's CorpWebView
 * under the name H5CommonPlugin, one method at a time, as the page's script would. Methods that
 * return a value are checked directly. The rest are checked through what they leave behind: the
 * last script evaluated in the web view (javascript:callback(...)), a started activity, shared
 * preferences, records in ShellRoutes, or static app state. Calls whose work goes to the main
 * thread run through onBridgeThread and are followed by idle, so that work has finished before the
 * assertions. BadgeProvider plays the launcher's badge provider.
 */
package com.ctrip.ct.model.hybird;

import static com.ctrip.ct.start.AppProcess.idle;
import static com.ctrip.ct.start.AppProcess.onBridgeThread;
import static com.ctrip.ct.start.AppProcess.openPage;
import static com.ctrip.ct.start.AppProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.proxy.ClientProxyManager;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.config.CorpSiteConfigManager;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.permission.PermissionConstants;
import com.ctrip.ct.permission.PermissionFragment;
import com.ctrip.ct.start.AppProcess;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.ui.widget.CorpWebView;
import com.ctrip.ct.util.SharedPrefUtils;
import com.ctrip.ibu.localization.site.IBULocaleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import ctrip.android.common.CommonHolder;
import ctrip.android.common.CorpConfig;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import stubserver.ShellRoutes;

/** H5CommonPlugin's bridge methods, each called on the page's CorpWebView as the page's JS calls it; the page's answer is read back. */
@org.robolectric.annotation.Config(application = com.ctrip.ct.launch.MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class H5CommonPluginTest {
    /**
     * The page opened before each test; the blank-screen script checked below must mention this
     * address.
     */
    private static final String PAGE = "https://corp.example/m/index.html#/mine";
    private WebViewActivity activity;
    private CorpWebView webView;
    private H5CommonParentPlugin plugin;

    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    @Before
    public void openAPage() {
        activity = openPage(PAGE);
        webView = AppProcess.webView(activity);
        // Looked up by interface name; the object the page reaches as H5CommonPlugin is an
        // H5CommonParentPlugin.
        plugin = (H5CommonParentPlugin) shadowOf(webView).getJavascriptInterface("H5CommonPlugin");
    }

    @After
    public void resetLanguage() {
        // The language switch in the device-info test changes this shared field; putting chs back
        // keeps later tests independent.
        Config.CURRENT_LANGUAGE = "chs";
    }

    @Test
    public void permissionsAreCheckedRequestedAndReportedBackFromSettings() throws Exception {
        // Only the camera is granted, so location reports as not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each listed name maps to 1 if granted and 0 if not, and a name the plugin does not know,
        // PERMISSION_X, is left out. Parsing both sides makes the comparison ignore key order.
        assertEquals(JSON.parseObject("{\"PERMISSION_CAMERA\":1,\"PERMISSION_LOCATION\":0}"),
                JSON.parseObject(plugin.checkPermission("{\"permissionList\":[\"PERMISSION_CAMERA\",\"PERMISSION_LOCATION\",\"PERMISSION_X\"]}")));
        // Input that is not JSON gives an empty object instead of an error.
        assertEquals("{}", plugin.checkPermission("camera"));

        // Already granted: the callback is evaluated at once with 1, and no request is made.
        plugin.requestPermissions("{\"permission\":\"PERMISSION_CAMERA\",\"callback\":\"onCamera\"}");
        idle();
        assertEquals("javascript:onCamera({\"PERMISSION_CAMERA\":1})", shadowOf(webView).getLastEvaluatedJavascript());
        // Location is not granted, so this call goes through a PermissionFragment. It is made from
        // the bridge thread, and the looper is idled so the fragment is in place for the lookup
        // below.
        onBridgeThread(() -> plugin.requestPermissions("{\"permission\":\"PERMISSION_LOCATION\",\"callback\":\"onLocation\"}"));
        idle();
        PermissionFragment asker = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionFragment");
        // Refusing both location permissions makes the callback report 0.
        asker.onRequestPermissionsResult(PermissionConstants.REQUEST_CODE_PERMISSION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("javascript:onLocation({\"PERMISSION_LOCATION\":0})", shadowOf(webView).getLastEvaluatedJavascript());

        // Opens the system app-details screen for this package and waits for its result.
        onBridgeThread(() -> plugin.startPermissionSetting("{\"permission\":\"PERMISSION_LOCATION\",\"callback\":\"onSetting\"}"));
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ctrip.ct.erdos", settings.getDataString());
        // Granted while the settings screen is open. The callback reports the permission as it
        // stands when the result arrives, 1 here, even though the result code is 0
        // (RESULT_CANCELED).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(activity).receiveResult(settings, 0, null);
        idle();
        assertEquals("javascript:onSetting({\"PERMISSION_LOCATION\":1})", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void siteAndSessionAreSharedWithThePage() throws Exception {
        // Waits until the site config holds login, the site syncCorpSite is asked for below.
        waitFor(() -> CorpSiteConfigManager.getInstance().getCorpSiteConfig().has("login")); // the start's version check
        // A cookie set for the home location's URL must appear in what syncCookie returns; the
        // returned text doubles as the failure message.
        CookieManager.getInstance().setCookie(CorpEngine.homeLocation().getUrl(), "cticket=T123");
        assertTrue(plugin.syncCookie(), plugin.syncCookie().contains("cticket=T123"));
        // A known site answers its entry as JSON, with remoteSite holding the relative path; an
        // unknown site answers an empty string.
        assertEquals("m/login/index.html", JSON.parseObject(plugin.syncCorpSite("{\"site\":\"login\"}")).getString("remoteSite"));
        assertEquals("", plugin.syncCorpSite("{\"site\":\"nowhere\"}"));
        assertEquals("PRD", plugin.syncEnvironment());
        assertTrue(plugin.allowAccessCRN());
        assertEquals("{\"schemeName\":\"corperdos\"}", plugin.getScheme());
        assertEquals("{}", plugin.fnAvailableCheck()); // this app is not CorpTravel

        // USER_ID is shared static state, so its value is saved here and restored after the check.
        String user = CommonHolder.USER_ID;
        plugin.setUserId("{\"uid\":\"u42\"}");
        assertEquals("u42", CommonHolder.USER_ID);
        CommonHolder.USER_ID = user;

        // Clearing only after push set-up has made PUSH_TOKEN equal the device number leaves
        // PUSH_TOKENS with just what setToken records.
        waitFor(() -> CorpConfig.GLOBAL_DEVICE_NO.equals(CorpConfig.PUSH_TOKEN)); // the start's push set-up
        ShellRoutes.PUSH_TOKENS.clear();
        // As with bind_device, the server gets CorpConfig.PUSH_TOKEN under the device number, not
        // the page's token text. The upload ends later, hence the wait.
        plugin.setToken("{\"token\":\"page-token\"}");
        waitFor(() -> ShellRoutes.PUSH_TOKENS.containsKey(CorpConfig.GLOBAL_DEVICE_NO));
        assertEquals(CorpConfig.PUSH_TOKEN, ShellRoutes.PUSH_TOKENS.get(CorpConfig.GLOBAL_DEVICE_NO));

        plugin.injectLeomaScript();
        idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains(PAGE)); // the blank-screen check, injected last

        // finishTime is the current time in milliseconds.
        plugin.trackRenderTime("{\"pageCode\":\"mine\",\"finishTime\":" + System.currentTimeMillis() + "}");
        assertFalse(webView.isTrackLoadTimeEnable()); // the page's load time is reported once

        // forceOpen starts a new WebViewActivity. Building that activity from the started intent
        // shows the address it loads, and startsWith allows for anything appended to it.
        plugin.forceOpen("{\"url\":\"https://corp.example/m/trip/detail.html\"}");
        Intent open = shadowOf(activity).getNextStartedActivity();
        WebViewActivity opened = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        idle();
        assertTrue(shadowOf(AppProcess.webView(opened)).getLastLoadedUrl().startsWith("https://corp.example/m/trip/detail.html"));
    }

    @Test
    public void deviceAndAppInfoAnswerThePage() throws Exception {
        // Model and device number come from Build and CorpConfig, the same values the DeviceApp
        // handlers report.
        JSONObject device = JSON.parseObject(plugin.getDeviceInfo());
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals(CorpConfig.GLOBAL_DEVICE_NO, device.getString("device_no"));
        JSONObject app = JSON.parseObject(plugin.getAppInfo());
        assertEquals("com.ctrip.ct.erdos", app.getString("app_identifier"));
        assertEquals("9.20.0", app.getString("app_version"));
        assertEquals("android", app.getString("platform"));
        assertEquals(CorpConfig.GLOBAL_DEVICE_NO, plugin.getPushToken()); // the push token is the device number
        assertFalse(CorpConfig.PUSH_TOKEN.isEmpty());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a connected Wi-Fi network as the active one, the status is WIFI.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", JSON.parseObject(plugin.getNetWorkStatus()).getString("status"));

        // English with the GB region keeps its region, while Portuguese with the PT region is
        // answered as pt-BR; null is accepted as the argument.
        RuntimeEnvironment.setQualifiers("en-rGB");
        assertEquals("en-GB", plugin.systemLanguage(null));
        RuntimeEnvironment.setQualifiers("pt-rPT");
        assertEquals("pt-BR", plugin.systemLanguage(null));
        // Takes JSON with a language key and sets the locale to en_US.
        plugin.switchLanguage("{\"language\":\"en\"}");
        assertEquals("en_US", IBULocaleManager.getInstance().getCurrentLocale().getLocale());

        // Installed-app check by package name: false until a package named com.tencent.mm is
        // installed in the shadow package manager.
        assertFalse(plugin.isWXAppInstalled());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        assertTrue(plugin.isWXAppInstalled());

        // The start-up thread clears the badge; it ends before the launcher is watched.
        AppProcess.awaitStartThread();
        // Registers BadgeProvider under the launcher settings authority that the plugin sends its
        // badge call to.
        ProviderInfo launcher = new ProviderInfo();
        launcher.authority = "com.huawei.android.launcher.settings";
        BadgeProvider badge = Robolectric.buildContentProvider(BadgeProvider.class).create(launcher).get();
        // With the default manufacturer the call never reaches the provider, so number stays null.
        plugin.iconBadgeNumber("7");
        assertNull(badge.number); // not a Huawei launcher
        // With the manufacturer set to the name the plugin looks for, the badge text 7 arrives as
        // the integer 7.
        ShadowBuild.setManufacturer("HUAWEI");
        plugin.iconBadgeNumber("7");
        assertEquals(Integer.valueOf(7), badge.number);
    }

    @Test
    public void cacheSizeAndResourceUpdate() throws Exception {
        // Baseline, so the 3 KB file written next is measured as a difference.
        double before = Double.parseDouble(plugin.appCacheSize("KB"));
        Files.write(new File(CorpConfig.WEBRESOURCE_FILE_PATH, "index.js").toPath(), new byte[3 * 1024]);
        assertEquals(before + 3.0, Double.parseDouble(plugin.appCacheSize("KB")), 0.011);
        assertEquals(before + 3.0, Double.parseDouble(plugin.appCacheSize(null)), 0.011); // no unit: kilobytes

        // force true with no version fetches the resources; the loading entry appearing marks
        // completion.
        plugin.resUpdate("{\"api\":\"m/res/nativeResource.json\",\"force\":true}");
        waitFor(() -> SharedPrefUtils.getCustomResourcePref().contains("loading"));
        assertEquals("https://corp.example/m/res/back.png", SharedPrefUtils.getCustomResourcePref().getString("back", null));
        // Emptied so the next wait can only pass on a fresh download.
        SharedPrefUtils.getCustomResourcePref().edit().clear().commit();
        plugin.resUpdate("{\"api\":\"m/res/nativeResource.json\"}"); // no version given
        waitFor(() -> SharedPrefUtils.getCustomResourcePref().contains("loading"));
    }

    @Test
    public void loadingAndStatusBarFollowThePage() throws Exception {
        // Closing with nothing shown leaves the loading view hidden.
        plugin.closeLoading();
        assertFalse(activity.isGifLoadingShown());
        // A delay of 5, in seconds per the checks below: loading started afterwards is shown at
        // once, is still shown after 4 s, and is gone after 6 s in total.
        plugin.delayLoading("{\"delay\":5}");
        onBridgeThread(() -> plugin.startLoading(null));
        idle();
        assertTrue(activity.isGifLoadingShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isGifLoadingShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isGifLoadingShown()); // the delay is in seconds
        // Started from the test thread and closed from the bridge thread; after idling, the close
        // wins.
        plugin.startLoading("{}");
        onBridgeThread(plugin::closeLoading);
        idle();
        assertFalse(activity.isGifLoadingShown());

        // Static method; #1677FF becomes the opaque colour 0xFF1677FF.
        H5CommonParentPlugin.setStatusBarColor("#1677FF");
        idle();
        assertEquals(0xFF1677FF, activity.getWindow().getStatusBarColor());
        // A string that is not a colour is ignored, and the previous colour stays.
        H5CommonParentPlugin.setStatusBarColor("blue-ish");
        idle();
        assertEquals(0xFF1677FF, activity.getWindow().getStatusBarColor());

        // The enable flag starts and stops the shared ClientProxyManager.
        plugin.enableTrainClientProxy("{\"enable\":true}");
        assertTrue(ClientProxyManager.get().isRunning());
        plugin.enableTrainClientProxy("{\"enable\":false}");
        assertFalse(ClientProxyManager.get().isRunning());
    }

    @Test
    public void callsSmsAndVoipOpenTheirScreens() {
        // Opens the dialer with a tel: address rather than placing the call.
        plugin.makeCall("{\"phoneNumber\":\"10086\"}");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // Several numbers are joined with ; into one smsto: address, and the content goes into
        // sms_body. This intent is recorded on the application, not on the activity.
        plugin.sendSMS("{\"phoneNumber\":[\"10086\",\"10010\"],\"content\":\"Trip T1 confirmed\"}");
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086;10010", sms.getDataString());
        assertEquals("Trip T1 confirmed", sms.getStringExtra("sms_body"));

        // Opens VoipDialingActivity; only the target class is checked.
        plugin.callVoip("{\"sipId\":\"13800001234\",\"name\":\"Agent\"}");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoipDialingActivity.class.getName(), call.getComponent().getClassName());
    }

    @Test
    public void clipboardAndOcrScanWithoutCamera() throws Exception {
        // Takes the raw text, not JSON.
        plugin.copyPasteboard("PNR 7XK2Q");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PNR 7XK2Q", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With the camera refused, the OCR callback is evaluated with status 102.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        onBridgeThread(() -> plugin.OCRScan("{\"supportType\":1,\"callback\":\"onOcr\"}"));
        idle();
        assertEquals("javascript:onOcr({\"status\":102})", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** The Huawei launcher's badge provider: keeps the number it was given. */
    public static class BadgeProvider extends ContentProvider {
        /**
         * Null until a change_badge call arrives; a call with any other method sets it back to
         * null.
         */
        Integer number;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Reads badgenumber as an int, so the plugin must send it as an int extra.
            number = "change_badge".equals(method) ? extras.getInt("badgenumber") : null;
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }
}
