/*
 * Runs the real app start with MainApplication as the application. It covers the launcher
 * BusinessActivity, its consent dialog, the login page, the logged-in home screen with its tabs,
 * and the exit on decline. The AppProcess.Run rule without consent only resets the process and
 * points HTTP at StubServer, so each test builds its own earlier state. The consent test clicks
 * the dialog, while loggedInHome writes the preferences, cookie and cached DNS a logged-in run
 * would leave. The start's work spreads over background threads, so tests use waitFor to pump the
 * main looper until a condition holds. Traces are checked through UbtTestCollector, filtered by
 * this test's start time.
 */
package com.ctrip.ct.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;

import com.ctrip.ct.R;
import com.ctrip.ct.launch.BootPermissionManager;
import com.ctrip.ct.model.hybird.H5BusinessPlugin;
import com.ctrip.ct.model.hybird.H5CommonParentPlugin;
import com.ctrip.ct.model.receiver.NetWorkReceiver;
import com.ctrip.ct.ui.activity.BusinessActivity;
import com.ctrip.ct.ui.activity.HomeActivity;
import com.ctrip.ct.ui.fragment.WebViewComponent;
import com.ctrip.ct.ui.widget.BootPermissionDialog;
import com.ctrip.ct.ui.widget.CorpWebView;
import com.ctrip.ct.util.H5PageIdManager;
import com.ctrip.ubt.UbtTestCollector;
import com.ctrip.ubt.protobuf.Payload;
import com.google.android.material.tabs.TabLayout;

import ctrip.android.reactnative.CRNBaseFragment;

import static com.ctrip.ct.start.AppProcess.waitFor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;

import ctrip.android.common.CorpConfig;
import stubserver.UbtCollector;

/**
 * The app's start as Android runs it: the manifest's MainApplication, then the launcher
 * BusinessActivity with its consent dialog; accepted -> the H5 login page in a CorpWebView;
 * logged in -> ARouter's /Business/HomeActivity with the tab bar; declined -> the process ends.
 */
// The manifest's application (other tests run with a plain one, robolectric.properties)
@Config(application = com.ctrip.ct.launch.MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Base of the home site: written as PREF_DNS, the cached DNS and the cookie's site in
     * loggedInHome, and the prefix of every tab URL asserted below.
     */
    private static final String HOME = "https://corp.example/m/";

    /**
     * With false, no consent is stored before a test, so launch shows the consent dialog. The rule
     * still resets the process before each test and awaits the start-up thread and config fetch
     * after it.
     */
    @Rule
    public final AppProcess.Run app = new AppProcess.Run(false);

    @Test
    public void consentAcceptedOpensTheLoginPageAndLetsTracesThrough() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.ctrip.ct.launch.MainApplication);
        // Payloads from earlier runs in the same JVM stay in the collector, so later checks accept
        // only timestamps at or after started.
        UbtTestCollector.start();
        long started = System.currentTimeMillis();
        // Its onResume traces the version code while the consent dialog shows: blocked
        BusinessActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BootPermissionDialog);
        assertTrue(dialog.isShowing());
        // Not granted while the dialog is open.
        assertFalse(BootPermissionManager.isBootPermissionGranted);
        // MainApplication reads the cached version file on its own thread (the launcher races it)
        waitFor(() -> CorpConfig.appVersion != null);

        // Accepting sets the grant flag and the stored preference. The login page is then added to
        // R.id.content, which waitFor awaits.
        dialog.findViewById(R.id.boot_permission_positive).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) != null);

        assertTrue(BootPermissionManager.isBootPermissionGranted);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("corp_pref", 0)
                .getBoolean("boot_permission_dialog_show", false));
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(page instanceof WebViewComponent);
        CorpWebView webView = ((WebViewComponent) page).getCorpWebView();
        ShadowWebView shadow = shadowOf(webView);
        // The page may be loaded by URL or by loadDataWithBaseURL, so either the last URL or the
        // base URL of the last data load is taken.
        String loaded = shadow.getLastLoadedUrl() != null ? shadow.getLastLoadedUrl()
                : shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().baseUrl : null;
        assertEquals("https://corp.example/m/login/index.html", loaded);
        // The login page's web view has the core and login bridges attached.
        assertNotNull(shadow.getJavascriptInterface("LeomaCore"));
        assertNotNull(shadow.getJavascriptInterface("H5LoginPlugin"));

        // A bridge call's dev trace and the page's UBT JS log reach the collector
        ((H5CommonParentPlugin) shadow.getJavascriptInterface("H5CommonPlugin")).checkPermission("{\"permissionList\":[\"PERMISSION_CAMERA\"]}");
        ((H5BusinessPlugin) shadow.getJavascriptInterface("Business_a")).trackUBTJSLog(
                "{\"dataType\":\"t\",\"category\":\"h5\",\"c\":[\"10650012345\",\"\",\"\",\"k1\"],\"d\":{\"key\":\"login_shown\"}}");
        // Polls up to 10 s for a checkPermission trace from this test. Its extra data carries the
        // permission list exactly as sent, and its custom vars include a channel.
        Payload trace = UbtTestCollector.await(UbtTestCollector.trace("o_corp_native_checkPermission").and(p -> p.trace.ts >= started), 10000);
        assertNotNull(trace);
        assertEquals("[\"PERMISSION_CAMERA\"]", UbtTestCollector.map(trace.trace.extra_data).get("permissionList"));
        assertTrue(UbtTestCollector.map(trace.payload_meta.custvars).containsKey("channel"));
        // The JS log arrives as a hybrid payload whose page is the first element of the c array.
        // H5PageIdManager has mapped the login URL to that same id.
        Payload js = UbtTestCollector.await(p -> p.hybrid != null && p.hybrid.data.contains("login_shown"), 10000);
        assertNotNull(js);
        assertEquals("10650012345", js.hybrid.page);
        assertEquals("10650012345", H5PageIdManager.getPageId(loaded).getPageId());
        // Scans everything collected rather than awaiting, since the check is that no version-code
        // trace arrived at or after started, even after consent.
        assertTrue(UbtCollector.payloads().stream().noneMatch(p -> UbtTestCollector.trace("o_app_version_code").test(p) && p.trace.ts >= started));
    }

    @Test
    public void loggedInStartOpensHomeWithItsTabBar() throws Exception {
        HomeActivity home = loggedInHome();
        TabLayout tabs = home.findViewById(com.ctrip.ct.erdos.R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Four tabs with the first one selected; the first tab's web view has already loaded the
        // home route.
        assertEquals(4, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        WebViewComponent first = (WebViewComponent) home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(HOME + "index.html#/home", shadowOf(first.getCorpWebView()).getLastLoadedUrl());
        // The server's fourth tab is a React Native page: it opens in a CRN fragment.
        CRNBaseFragment me = (CRNBaseFragment) home.getSupportFragmentManager().getFragments().get(3);
        assertEquals("rn_mine", me.getReactInstanceManager().getCRNInstanceInfo().inUseProductName);

        // A network change reaches the shown web tab as the network's type
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network becomes Wi-Fi before the broadcast, so the receiver finds WIFI.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // NetWorkReceiver is registered asynchronously; the broadcast waits until it appears,
        // since one sent earlier would find no NetWorkReceiver.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof NetWorkReceiver));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        CorpWebView tab = ((WebViewComponent) home.getSupportFragmentManager().getFragments().get(0)).getCorpWebView();
        // The network type reaches the shown tab as a NetWorkChange JavaScript call.
        assertEquals("javascript:window.NetWorkChange({\"status\":\"WIFI\"})", shadowOf(tab).getLastEvaluatedJavascript());
    }

    @Test
    public void aWebTabLoadsItsPageOnceWhenFirstSelected() throws Exception {
        HomeActivity home = loggedInHome();
        TabLayout tabs = home.findViewById(com.ctrip.ct.erdos.R.id.tabLayout);
        CorpWebView trips = ((WebViewComponent) home.getSupportFragmentManager().getFragments().get(1)).getCorpWebView();
        // A tab never selected has loaded nothing yet.
        assertNull(shadowOf(trips).getLastLoadedUrl());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOME + "index.html#/trips", shadowOf(trips).getLastLoadedUrl());
        // The user goes on inside the tab: coming back to it keeps that page
        trips.loadUrl(HOME + "index.html#/trips/7");
        // Switching away and back must not reload the tab's initial route; the last loaded URL
        // stays the one navigated to inside the tab.
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOME + "index.html#/trips/7", shadowOf(trips).getLastLoadedUrl());
    }

    /** What an earlier logged-in run leaves (consent given, the home site's login token cookie), then a launch: the home screen it opens. */
    private static HomeActivity loggedInHome() throws Exception {
        // Preferences as after a run with consent, with PREF_DNS set to the home site.
        RuntimeEnvironment.getApplication().getSharedPreferences("corp_pref", 0).edit()
                .putBoolean("boot_permission_dialog_show", true).putString("PREF_DNS", HOME).commit();
        // The home site's token cookie that a logged-in run leaves.
        CookieManager.getInstance().setCookie(HOME, "token=t-1");
        CorpConfig.cachedDNS = HOME;
        // Runs the init that stored consent enables before the launch, as consentGiven does.
        BootPermissionManager.doInitForBootPermission();

        BusinessActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With consent stored, no consent dialog is showing, or none was made.
        assertTrue(dialog == null || !dialog.isShowing());
        Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda, which can only assign through an
        // effectively final reference. waitFor pumps until BusinessActivity has started an
        // activity.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());

        // Robolectric records starts without launching, so HomeActivity is built from the captured
        // intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void consentDeclinedEndsTheApp() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The current manager is kept and restored in finally, so later code runs without the
        // trap.
        SecurityManager previous = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            // Declining calls System.exit, and the trap throws from checkExit, so control reaches
            // the catch with the status recorded; a click that returns normally fails the test.
            dialog.findViewById(R.id.boot_permission_negative).performClick();
            fail("the app goes on after the consent was declined");
        } catch (SecurityException ended) {
            // The app exits with status 0.
            assertEquals(Integer.valueOf(0), trap.status);
        } finally {
            System.setSecurityManager(previous);
        }
        // Declining leaves consent ungranted.
        assertFalse(BootPermissionManager.isBootPermissionGranted);
    }

    private static BusinessActivity launch() {
        // The same intent Android sends when the launcher icon is tapped.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), BusinessActivity.class.getName());
        return Robolectric.buildActivity(BusinessActivity.class, launcher).setup().get();
    }

    /** Turns System.exit into an exception that records the status. */
    private static final class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkExit(int status) {
            // Recorded before throwing, so the test can read the status after catching the
            // exception.
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        /**
         * Both permission checks are empty overrides, so installing this manager blocks nothing
         * but exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }
}
