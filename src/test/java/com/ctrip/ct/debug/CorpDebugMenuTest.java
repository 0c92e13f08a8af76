/*
 * Exercises the debug menu under Robolectric. Each test builds the menu, lays out its item list
 * and clicks rows by item id as a user would, then reads the started intents, static config flags,
 * preferences and toasts that the clicks leave behind. setUp empties the static screen stack and,
 * unless the app's real application class runs, fills the context holders that the screens read.
 * tearDown resets the static flags, firewall rules and log-server override that tests change, and
 * restores the crash handler after a test that ran the app's own start. Several tests then build
 * the started screen from its intent to follow a flow one step further.
 */
package com.ctrip.ct.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.R;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.corpfoundation.base.CorpEnv;
import com.ctrip.ct.launch.MainApplication;
import com.ctrip.ct.model.dto.PickupLocationBean;
import com.ctrip.ct.model.handler.NativeStorage;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.ride.CarServiceActivity;
import com.ctrip.ct.ui.activity.HomeActivity;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.ui.activity.debug.DebugHybridActivity;
import com.ctrip.infosec.firewall.v2.sdk.util.FirewallUtils;
import com.ctrip.ubt.debug.UBTDebugActivity;
import com.ctrip.ct.start.AppProcess;
import com.lantalio.atom.meglive.facekit.activity.liveness.LivenessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;

import ctrip.android.baseqrcodelib.BaseQRScanActivity;
import ctrip.android.common.CorpConfig;
import ctrip.android.devtools.activity.DevToolsActivity;
import ctrip.android.devtools.webdav.activity.WebDAVServerActivity;
import ctrip.android.reactnative.tools.CRNLogClient;
import ctrip.foundation.FoundationContextHolder;

/** The debug menu (CorpDebugActivity): its entry, its switches, the screens its items open, and what its action items do. */
@RunWith(RobolectricTestRunner.class)
public class CorpDebugMenuTest {

    /**
     * The app's own application for the entry test. A real process starts without what
     * MainApplication sets once (Picasso's singleton and the rest AppProcess.newProcess clears);
     * tests before this one in the same JVM may have set it, so it is cleared first. The JVM-wide
     * crash handler the app installs is put back after.
     */
    public static class FreshMainApplication extends MainApplication {
        /**
         * Holds the default crash handler captured before super.onCreate runs, so tearDown can
         * restore it without reaching the instance.
         */
        static Thread.UncaughtExceptionHandler previousHandler;

        @Override
        public void onCreate() {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            try {
                // Any exception here is rethrown as an AssertionError, so the test fails with its
                // cause.
                AppProcess.newProcess();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    /** What the app's start (MainApplication) sets up for the screens; the entry test starts the real one. */
    @Before
    public void setUp() {
        // The navigator's stack is static: screens of earlier tests are never destroyed.
        for (Activity stale : CorpActivityNavigator.getInstance().activities()) {
            CorpActivityNavigator.getInstance().popActivityFromStack(stale);
        }
        // Under FreshMainApplication the app's start fills these holders itself, so they are set
        // by hand only for the default test application.
        if (!(app() instanceof MainApplication)) {
            CorpConfig.appContext = app();
            FoundationContextHolder.setApplication(app());
            FoundationContextHolder.setContext(app());
            CorpContextHolder.setApplication(app());
            CorpContextHolder.setContext(app());
        }
    }

    @After
    public void tearDown() {
        // Only tests run under FreshMainApplication captured a handler; otherwise previousHandler
        // may come from an earlier test, so it is restored only in that case.
        if (app() instanceof FreshMainApplication) {
            Thread.setDefaultUncaughtExceptionHandler(FreshMainApplication.previousHandler);
        }
        // These statics outlive the test in the same JVM: the debug flag, the firewall rules added
        // by the clipboard test, and the log-server address set by the dev-tools test.
        CorpEnv.isDebug = false;
        FirewallUtils.ruleMap.clear();
        CRNLogClient.setServerOverride(null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static CorpDebugActivity openMenu() {
        // setup() takes the menu through creation to resume, and idling the main looper then runs
        // any work the menu posted while starting.
        CorpDebugActivity menu = Robolectric.buildActivity(CorpDebugActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return menu;
    }

    /** The row of the item with this id, laid out so that it can be clicked as the user does. */
    private static View row(CorpDebugActivity menu, int id) {
        RecyclerView list = menu.findViewById(R.id.recyclerView);
        // RecyclerView binds only the rows it lays out. An exact 20000-pixel height lets every
        // item get a view holder, so findViewHolderForAdapterPosition does not return null for an
        // item that would be off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Items are matched by id in the adapter's list rather than by position, so the tests do
        // not depend on the menu's order.
        List<DebugItem> items = menu.adapter.mList;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    private static void click(CorpDebugActivity menu, int id) {
        row(menu, id).performClick();
        // Idling after the click makes sure any toasts, dialogs and activity starts the click
        // posted have happened before the test checks them.
        ShadowLooper.idleMainLooper();
    }

    private static boolean switchShown(CorpDebugActivity menu, int id) {
        ViewGroup row = (ViewGroup) row(menu, id);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Takes the first Switch child of the row; a row without one fails the test.
            if (row.getChildAt(i) instanceof Switch) {
                return ((Switch) row.getChildAt(i)).isChecked();
            }
        }
        throw new AssertionError("item " + id + " has no switch");
    }

    private static Intent nextStarted() {
        // Each call removes an intent from the shadow's queue of started activities, so calls
        // return them in start order and return null once the queue is empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String nextStartedClass() {
        Intent intent = nextStarted();
        // Returns null when no activity was started, so the assertEquals against a class name
        // fails with a readable message instead of a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    @Config(application = FreshMainApplication.class)
    public void debugEntryOpensTheMenuOnlyInADebugEnvironment() {
        // CorpEnv.isDebug is false at this point because tearDown resets it, so this screen gets
        // no floating entry.
        Activity plain = Robolectric.buildActivity(DebugMapTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull("no entry outside a debug environment", plain.findViewById(R.id.corp_debug_entry));

        CorpEnv.isDebug = true;
        // A fresh screen is built after the flag is set; the earlier screen is not checked again.
        Activity screen = Robolectric.buildActivity(DebugMapTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View entry = screen.findViewById(R.id.corp_debug_entry);
        assertNotNull("the debug entry floats over the screen", entry);
        entry.performClick();
        Intent open = nextStarted();
        assertEquals(CorpDebugActivity.class.getName(), open.getComponent().getClassName());

        // The menu navigates through the app's screen stack: "home" opens HomeActivity and closes the menu.
        CorpDebugActivity menu = Robolectric.buildActivity(CorpDebugActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull("the menu carries no entry to itself", menu.findViewById(R.id.corp_debug_entry));
        // Item 11 must start HomeActivity and finish the menu.
        click(menu, 11);
        assertEquals(HomeActivity.class.getName(), nextStartedClass());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void switchesShowAndSetDebugConfig() {
        // These flags are static and other tests change them, so they are set to known values
        // first, and the switches must then show exactly these values.
        DebugConfig.openMapMock = true;
        DebugConfig.openHotelMapRouter = true;
        DebugConfig.openDriveCarRouter = false;
        DebugConfig.openDisplayFps = false;
        DebugConfig.openDokit = false;
        CorpDebugActivity menu = openMenu();
        assertTrue(switchShown(menu, 16));
        assertFalse(switchShown(menu, 26));

        // Clicking a switch row flips its flag and redraws the row; for item 16 the flag goes from
        // true to false.
        click(menu, 16);
        assertFalse(DebugConfig.openMapMock);
        assertFalse("one switch drives the hotel map router too", DebugConfig.openHotelMapRouter);
        assertFalse(switchShown(menu, 16));
        click(menu, 26);
        assertTrue(DebugConfig.openDriveCarRouter);
        assertTrue(switchShown(menu, 26));
        // Item 3 sets the FPS flag, but the feature answers with a toast, whose text is compared
        // as it is.
        click(menu, 3);
        assertTrue(DebugConfig.openDisplayFps);
        assertEquals("暂不可用，敬请期待", ShadowToast.getTextOfLatestToast());

        // DoKit is not in this build: the switch stays off.
        click(menu, 28);
        assertFalse(DebugConfig.openDokit);
        assertFalse(switchShown(menu, 28));
        assertEquals("开启Dokit失败，请重试！", ShadowToast.getTextOfLatestToast());

        // The top-activity window: on once overlays are allowed, kept in preferences.
        ShadowSettings.setCanDrawOverlays(true);
        click(menu, 21);
        assertTrue(DebugConfig.openTopActivityWindow);
        // The flag is cleared by hand and the window manager brings it back from preferences,
        // which shows that the click saved it.
        DebugConfig.openTopActivityWindow = false;
        DebugTopActivityWindowManager.checkTopActivityWindowStatus();
        assertTrue(DebugConfig.openTopActivityWindow);
        // A second click turns the window off again, which also leaves the flag false for later
        // tests.
        click(menu, 21);
        assertFalse(DebugConfig.openTopActivityWindow);
    }

    @Test
    public void itemsOpenTheirScreens() {
        CorpDebugActivity menu = openMenu();
        // Discards one intent that opening the menu may have queued, so the reads below line up
        // with the clicks.
        nextStarted();
        // ids and screens are parallel arrays: ids[i] must start screens[i], and the item id goes
        // into the failure message.
        int[] ids = {12, 29, 19, 20, 23, 25};
        Class<?>[] screens = {DebugFetchRNActivity.class, CorpDebugMapActivity.class, DebugMapTestActivity.class,
                DebugLanguageActivity.class, CorpAdDebugActivity.class, DebugMockUserAgentActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(menu, ids[i]);
            assertEquals("item " + ids[i], screens[i].getName(), nextStartedClass());
        }

        // The ride page, for choosing a pick-up place of the home site.
        click(menu, 24);
        Intent ride = nextStarted();
        assertEquals(CarServiceActivity.class.getName(), ride.getComponent().getClassName());
        assertEquals(0, ride.getIntExtra("KEY_EXTRA_TYPE", -1));
        PickupLocationBean pickup = ride.getParcelableExtra("KEY_EXTRA_DATA");
        assertEquals(CorpEngine.homeLocation().getScheme() + "://" + CorpEngine.homeLocation().getHost() + "/mcar/City/GetCityInfo", pickup.getGetCityInfoURL());

        click(menu, 15);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Item 15 opens a bundled asset page in the web view.
        assertEquals("file:///android_asset/web/timeout.html", page.getStringExtra("KEY_EXTRA_DATA"));

        // The tracking debug screen and the developer tools, through the item screen.
        click(menu, 1);
        Intent item = nextStarted();
        assertEquals(DebugItemActivity.class.getName(), item.getComponent().getClassName());
        // Building and destroying the item screen from its intent is enough for it to start the
        // tracking screen, which is read next.
        Robolectric.buildActivity(DebugItemActivity.class, item).setup().destroy();
        assertEquals(UBTDebugActivity.class.getName(), nextStartedClass());
        // Overlays are allowed before item 4, which turns openDisplayLog on and then goes through
        // the item screen to the developer tools.
        ShadowSettings.setCanDrawOverlays(true);
        click(menu, 4);
        assertTrue(DebugConfig.openDisplayLog);
        item = nextStarted();
        Robolectric.buildActivity(DebugItemActivity.class, item).setup().destroy();
        assertEquals(DevToolsActivity.class.getName(), nextStartedClass());

        // Hybrid test: the address typed opens in a web page.
        click(menu, 18);
        Intent hybridIntent = nextStarted();
        assertEquals(DebugHybridActivity.class.getName(), hybridIntent.getComponent().getClassName());
        DebugHybridActivity hybrid = Robolectric.buildActivity(DebugHybridActivity.class, hybridIntent).setup().get();
        // The hybrid screen's form is read by child position: an EditText for the address first,
        // then the button that opens it.
        ViewGroup form = (ViewGroup) ((ViewGroup) hybrid.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("https://corp.example/m/orders");
        form.getChildAt(1).performClick();
        page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://corp.example/m/orders", page.getStringExtra("KEY_EXTRA_DATA"));

        // Item 2 starts the WebDAV server screen.
        click(menu, 2);
        assertEquals(WebDAVServerActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void homeAddressSwitchAndLock() {
        CorpDebugActivity menu = openMenu();
        // Item 10 opens the address screen.
        click(menu, 10);
        Intent enter = nextStarted();
        assertEquals(DebugEnterActivity.class.getName(), enter.getComponent().getClassName());
        DebugEnterActivity screen = Robolectric.buildActivity(DebugEnterActivity.class, enter).setup().get();
        // The form's children by position are the address field, the lock check box and the
        // confirm button.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("https://fat.corp.example/m/");
        ((android.widget.CheckBox) form.getChildAt(1)).setChecked(true);
        form.getChildAt(2).performClick();
        // Confirming sets the home host from the typed address. Because the box is checked, it
        // also sets the lock both in CorpDebugConstants and in the switch_urls_share_pref_name
        // preferences.
        assertEquals("fat.corp.example", CorpEngine.homeLocation().getHost());
        assertTrue(CorpDebugConstants.LockURL);
        // With a default of false, a key that was never written fails this check.
        assertTrue(app().getSharedPreferences("switch_urls_share_pref_name", Context.MODE_PRIVATE).getBoolean("isLock", false));

        // The lock switch of the menu shows and turns off the lock.
        CorpDebugActivity again = openMenu();
        // A new menu reads the saved lock into item 5's switch.
        assertTrue(switchShown(again, 5));
        click(again, 5);
        // Item 5 also goes through DebugItemActivity, and building and destroying that screen
        // completes the unlock.
        Robolectric.buildActivity(DebugItemActivity.class, nextStarted()).setup().destroy();
        assertFalse(CorpDebugConstants.LockURL);
        // With a default of true here, only a key written as false passes.
        assertFalse(app().getSharedPreferences("switch_urls_share_pref_name", Context.MODE_PRIVATE).getBoolean("isLock", true));
    }

    @Test
    public void clearCacheClearsWebResourcesAndStorage() throws Exception {
        File dir = new File(app().getFilesDir(), "WebResource");
        // Points the web-resource path at a directory inside the test's files dir, so the clear
        // deletes only what is created here.
        CorpConfig.WEBRESOURCE_FILE_PATH = dir.getAbsolutePath();
        // mkdirs returns false when the directory already exists, so isDirectory covers that case.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        try (FileWriter w = new FileWriter(new File(dir, "page.js"))) {
            w.write("x");
        }
        NativeStorage.sessions.put("k", "v");
        // commit writes synchronously, so the value is stored before the menu clears it.
        app().getSharedPreferences("NativeStorage", 0).edit().putString("k", "v").commit();
        CorpDebugActivity menu = openMenu();
        // Item 9 must delete the directory, empty both the in-memory sessions and the
        // NativeStorage preferences, and then toast the complete_clear_message string.
        click(menu, 9);
        assertFalse(dir.exists());
        assertTrue(NativeStorage.sessions.isEmpty());
        assertFalse(app().getSharedPreferences("NativeStorage", 0).contains("k"));
        assertEquals(app().getString(R.string.complete_clear_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedAddressOpensAndFreeLoginSetsTheToken() {
        CorpDebugActivity menu = openMenu();
        // Item 13 opens the scanner screen.
        click(menu, 13);
        Intent scan = nextStarted();
        assertEquals(BaseQRScanActivity.class.getName(), scan.getComponent().getClassName());
        BaseQRScanActivity scanner = Robolectric.buildActivity(BaseQRScanActivity.class, scan).setup().get();
        // The scanner's content is read by position: a text field for the scanned address, then
        // the button that submits it.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("https://corp.example/m/scan");
        form.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://corp.example/m/scan", page.getStringExtra("KEY_EXTRA_DATA"));
        assertTrue("the menu closes after a scan", menu.isFinishing());

        CorpDebugActivity again = openMenu();
        // Item 14 shows a dialog with a text field for a token.
        click(again, 14);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText token = findEditText(dialog.getWindow().getDecorView());
        token.setText("abc123");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button must set a token cookie with the typed text for the home location's
        // URL; the cookie string serves as the failure message.
        String cookie = CookieManager.getInstance().getCookie(CorpEngine.homeLocation().getUrl());
        assertTrue(cookie, cookie.contains("token=abc123"));
    }

    /**
     * Searches depth-first with children in index order. Returns the view itself if it is an
     * EditText, otherwise the first EditText found below it, or null when the tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(application = FreshMainApplication.class)
    public void faceTestStartsTheLivenessCheck() {
        // The app's start, once the user agreed, registers the liveness host.
        AppProcess.consentGiven();
        // Both permissions are granted up front, so the click can go straight to starting the
        // liveness screen.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CorpDebugActivity menu = openMenu();
        // Item 22 must start LivenessActivity with token and step extras, which are compared as
        // they are.
        click(menu, 22);
        Intent liveness = nextStarted();
        assertEquals(LivenessActivity.class.getName(), liveness.getComponent().getClassName());
        assertEquals("CTRIP_BIZ_TRAIN_28919219", liveness.getStringExtra("token"));
        assertEquals("1_2_3", liveness.getStringExtra("step"));
    }

    @Test
    public void clipboardReadFollowsThePrivacyRules() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // With no firewall rule in place, getText returns the clipboard's plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "copied"));
        CorpDebugActivity menu = openMenu();
        assertEquals("copied", String.valueOf(menu.getText()));

        JSONObject rule = new JSONObject();
        rule.put("expireTime", System.currentTimeMillis() + 60000);
        rule.put("packageName", app().getPackageName());
        rule.put("apiCaller", "*");
        rule.put("isPrivacyMode", "*");
        rule.put("isForceGround", "*");
        rule.put("ruleType", 0);
        rule.put("ifUploadLog", false);
        rule.put("action", "reject");
        // The rule is keyed by class:method, uses wildcards for caller, privacy mode and
        // foreground, expires a minute ahead and rejects the call, so the same getText call now
        // returns null. tearDown clears the map.
        FirewallUtils.ruleMap.put("android.content.ClipboardManager:getPrimaryClip", Collections.singletonList(rule));
        assertNull("a rejected read gives nothing", menu.getText());
    }

    @Test
    public void devToolsLogServerIsReachedThroughTheSetting() throws Exception {
        // Port 0 takes a free loopback port with a backlog of one, and the override points the log
        // client at it.
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            CRNLogClient.setServerOverride("ws://127.0.0.1:" + server.getLocalPort());
            DevToolsActivity tools = Robolectric.buildActivity(DevToolsActivity.class).setup().get();
            // Clicking the default-server button makes the client connect. accept waits up to ten
            // seconds for that connection and closes it at once.
            tools.findViewById(ctrip.android.devtools.R.id.devtools_default_wsserver_bt).performClick();
            server.setSoTimeout(10000);
            server.accept().close();
            // The availability flag may be set after the connection is accepted, so it is polled
            // every 20 ms for up to ten seconds.
            long end = System.currentTimeMillis() + 10000;
            while (!CRNLogClient.isLogServerAvaiable() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(CRNLogClient.isLogServerAvaiable());
        }
    }
}
