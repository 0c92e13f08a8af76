/*
 * Robolectric tests that drive the DeviceApp handlers the way a page does: each test posts a JSON
 * message to the web view's LeomaCore JavaScript interface and reads the reply the app evaluates
 * back into the page as an onResponse call. post builds the message with a fresh interAction id
 * and runs the main looper. answer pulls the JSON payload out of the last evaluated script and
 * accepts it only when its id matches. send joins the two and fails when nothing came back. A page
 * is opened before every test, so the helpers work on that test's web view, and the shared
 * language field is set back to chs after each test.
 */
package com.ctrip.ct.model.handler;

import static com.ctrip.ct.start.AppProcess.idle;
import static com.ctrip.ct.start.AppProcess.openPage;
import static com.ctrip.ct.start.AppProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.config.CorpSiteConfigManager;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.leoma.LeomaInterface;
import com.ctrip.ct.leoma.ResponseStatusCode;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import ctrip.android.common.CorpConfig;
import stubserver.ShellRoutes;

/** The DeviceApp Leoma handlers, each sent by the page through LeomaCore as a page sends it; the page's answer is read back. */
@org.robolectric.annotation.Config(application = com.ctrip.ct.launch.MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class DeviceAppTest {
    /**
     * Address of the page every test opens; the web view that receives the messages belongs to it.
     */
    private static final String PAGE = "https://corp.example/m/index.html#/mine";
    private WebViewActivity activity;
    private CorpWebView webView;
    /**
     * Last interAction id used. JUnit makes a new instance for each test, so ids start again at 1.
     * post pre-increments this, so every message in a test gets its own id: the first post is 1,
     * the second 2.
     */
    private int interAction;

    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    @Before
    public void openAPage() {
        // Must run before any helper, since post and answer both work on the web view found here.
        activity = openPage(PAGE);
        webView = AppProcess.webView(activity);
    }

    @After
    public void resetLanguage() {
        // Config.CURRENT_LANGUAGE is assigned as a class field, so the switch to en in the
        // language test would otherwise carry into later tests, whose user-agent answer ends with
        // the chs code.
        Config.CURRENT_LANGUAGE = "chs";
    }

    @Test
    public void deviceInfoClipboardAndConsoleLogAnswerThePage() {
        // A null data argument is spliced in as a JSON null, so handlers that need no input
        // receive "data":null.
        JSONObject device = send("DeviceApp.device_info", null).getJSONObject("data");
        assertEquals(Build.MODEL, device.getString("model"));
        // The app version reported here is the same one the user agent carries in the language
        // test.
        assertEquals("9.20.0", device.getString("app_version"));
        assertEquals(CorpConfig.GLOBAL_DEVICE_NO, device.getString("device_no"));

        // Data is JSON text, so a string argument carries its own quotes; the handler receives the
        // plain text PNR 7XK2Q and puts it on the system clipboard.
        assertStatus(ResponseStatusCode.Success, send("DeviceApp.copy_to_paste_board", "\"PNR 7XK2Q\""));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PNR 7XK2Q", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertStatus(ResponseStatusCode.Success, send("DeviceApp.console_log", "\"page error: x is undefined\""));
        // ShadowLog keeps Android log calls, so this passes only if the handler logged the page's
        // text unchanged under a tag equal to the handler name.
        assertTrue(ShadowLog.getLogsForTag("DeviceApp.console_log").stream()
                .anyMatch(log -> log.msg.equals("page error: x is undefined")));
    }

    @Test
    public void cacheSizeIsInTheAskedUnitAndClearCacheClearsEverySite() throws Exception {
        // the start's version check keeps the stand-in's sites (login, register, modifyPassword, policy; version 1)
        waitFor(() -> CorpSiteConfigManager.getInstance().getCorpSiteConfig().has("policy"));
        // Seeds every kind of store that app_clear_cache is checked to empty below: per-site
        // preference files, the custom resource preferences and NativeStorage. The site files pair
        // a site name with the version number.
        SharedPrefUtils.getSharedPreferences("login_1").edit().putString("draft", "a").commit();
        SharedPrefUtils.getSharedPreferences("policy_1").edit().putString("draft", "b").commit();
        SharedPrefUtils.getCustomResourcePref().edit().putString("loading", "x.gif").commit();
        NativeStorage.setValueToStorage("lastCity", "Shanghai");
        // Taken as a baseline so the checks below measure only the added file, whatever the app
        // already holds.
        double before = send("DeviceApp.app_cache_size", "\"kb\"").getDoubleValue("data");
        File page = new File(CorpConfig.WEBRESOURCE_FILE_PATH, "index.js");
        // 3 * 1024 = 3072 zero bytes, exactly 3 KB, written into the web resource directory that
        // the size includes.
        Files.write(page.toPath(), new byte[3 * 1024]);

        // The unit is matched without regard to case: kb and KB both give kilobytes. The 0.011
        // slack lets the reported figure differ slightly from the exact sum.
        assertEquals(before + 3.0, send("DeviceApp.app_cache_size", "\"KB\"").getDoubleValue("data"), 0.011);
        // The b unit answers bytes. With a baseline of 10 KB the expected value is 13 * 1024 =
        // 13312, and the slack of 11 bytes is about the 0.011 KB used above (0.011 * 1024 ≈ 11.3).
        assertEquals((before + 3.0) * 1024, send("DeviceApp.app_cache_size", "\"b\"").getDoubleValue("data"), 11);
        // Without a unit this handler answers Error, unlike the H5 plugin's appCacheSize, which
        // falls back to kilobytes.
        assertStatus(ResponseStatusCode.Error, send("DeviceApp.app_cache_size", null));

        // Clearing must reach every store seeded above and also delete the resource file written
        // after the baseline.
        assertStatus(ResponseStatusCode.Success, send("DeviceApp.app_clear_cache", null));
        assertTrue(SharedPrefUtils.getSharedPreferences("login_1").getAll().isEmpty());
        assertTrue(SharedPrefUtils.getSharedPreferences("policy_1").getAll().isEmpty());
        assertTrue(SharedPrefUtils.getCustomResourcePref().getAll().isEmpty());
        assertNull(NativeStorage.getValueFromStorage("lastCity"));
        assertFalse(page.exists());
    }

    @Test
    public void languageSwitchSetsTheLocaleAndTheUserAgent() {
        // English with the CA region is answered as en-US, while Chinese with the TW region keeps
        // its region, so the region is not always passed through.
        RuntimeEnvironment.setQualifiers("en-rCA");
        assertEquals("en-US", send("DeviceApp.system_language", null).getString("data"));
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals("zh-TW", send("DeviceApp.system_language", null).getString("data"));
        // The user agent ends with the app version and the current language code, here chs, the
        // value the @After step restores.
        assertEquals("CorpTravel_erdos_9.20.0_chs", send("DeviceApp.user_agent", null).getString("data"));

        // Switching to en sets the locale to en_US in the localization manager and stores the same
        // value in the ct_storage_corp_common preferences; the user agent then ends with en.
        assertStatus(ResponseStatusCode.Success, send("DeviceApp.switch_language_context", "\"en\""));
        assertEquals("en_US", IBULocaleManager.getInstance().getCurrentLocale().getLocale());
        assertEquals("en_US", RuntimeEnvironment.getApplication().getSharedPreferences("ct_storage_corp_common", 0)
                .getString("corp_app_language", null));
        assertEquals("CorpTravel_erdos_9.20.0_en", send("DeviceApp.user_agent", null).getString("data"));
        // An empty language code is refused with Error.
        assertStatus(ResponseStatusCode.Error, send("DeviceApp.switch_language_context", "\"\""));
    }

    @Test
    public void locationIsDeniedWhenRefusedThenAnsweredWithTheFixAndNavigated() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled on the shadow location manager so that, once permission is given, the
        // simulated fix below can reach the handler.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // post rather than send: this answer comes only after the permission request is answered,
        // so just the id is kept.
        int refused = post("DeviceApp.geo_location", null);
        // The handler asks through a PermissionFragment added under this tag; the test answers it
        // directly instead of through a dialog.
        PermissionFragment asker = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionFragment");
        asker.onRequestPermissionsResult(PermissionConstants.REQUEST_CODE_PERMISSION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        // Refusing both location permissions gives a Deny answer carrying the first message's id.
        assertStatus(ResponseStatusCode.Deny, answer(refused));

        // With both permissions granted up front, amap_location does not ask and instead waits for
        // a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        int allowed = post("DeviceApp.amap_location", null);
        // No answer yet: nothing has been located, so the last evaluated script has no onResponse
        // for this id.
        assertNull(answer(allowed));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        // Delivers the fix to listeners on the GPS provider; idling then lets the handler answer.
        shadowOf(lm).simulateLocation(fix);
        idle();
        JSONObject located = answer(allowed);
        assertStatus(ResponseStatusCode.Success, located);
        // Coordinates must come back unchanged, hence the 1e-9 tolerance.
        assertEquals(31.2304, located.getJSONObject("data").getDoubleValue("latitude"), 1e-9);
        assertEquals(121.4737, located.getJSONObject("data").getDoubleValue("longitude"), 1e-9);

        // the permission is revoked after the fix: a fresh ask (geo_location skips the cached fix) that is refused is
        // still answered Deny, and so is the next one instead of queueing behind it
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Each round posts, refuses and expects Deny for that round's own id, so an answer left
        // over from the previous round cannot satisfy the check.
        for (int ask = 0; ask < 2; ask++) {
            int revoked = post("DeviceApp.geo_location", null);
            asker.onRequestPermissionsResult(PermissionConstants.REQUEST_CODE_PERMISSION,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            idle();
            assertStatus(ResponseStatusCode.Deny, answer(revoked));
        }

        // With coordinates and a title, map_navigation starts a chooser whose wrapped intent,
        // under Intent.EXTRA_INTENT, carries a geo URI.
        assertStatus(ResponseStatusCode.Success, send("DeviceApp.map_navigation",
                "{\"latitude\":31.2304,\"longitude\":121.4737,\"title\":\"Hotel\"}"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent navigate = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Format is geo:lat,lng?q=lat,lng(title), with the numbers as the page sent them.
        assertEquals("geo:31.2304,121.4737?q=31.2304,121.4737(Hotel)", navigate.getDataString());
        // Without coordinates the handler answers Fail.
        assertStatus(ResponseStatusCode.Fail, send("DeviceApp.map_navigation", "{\"title\":\"Hotel\"}"));
    }

    @Test
    public void pushTokenIsTheDeviceNumberAndBindDeviceBindsItAtTheServer() throws Exception {
        // Waits for the start-up thread before clearing, so that afterwards PUSH_TOKENS holds only
        // what bind_device below records.
        AppProcess.awaitStartThread();
        ShellRoutes.PUSH_TOKENS.clear();
        JSONObject token = send("DeviceApp.push_token", null).getJSONObject("data");
        // The push token handed to the page is the device number itself, and it must not be empty.
        assertEquals(CorpConfig.GLOBAL_DEVICE_NO, token.getString("push_token"));
        assertFalse(token.getString("push_token").isEmpty());
        assertEquals("com.ctrip.ct.erdos", token.getString("identifier"));
        assertEquals("android", token.getString("platform"));
        // The handler also stores the token in NativeStorage under push_token.
        assertEquals(CorpConfig.GLOBAL_DEVICE_NO, NativeStorage.getValueFromStorage("push_token"));

        // The page's token text is not what the server gets: the record is keyed by device number
        // and compared with CorpConfig.PUSH_TOKEN. The upload finishes after the answer, so the
        // test waits for it.
        assertStatus(ResponseStatusCode.Success, send("DeviceApp.bind_device", "\"page-token\""));
        waitFor(() -> ShellRoutes.PUSH_TOKENS.containsKey(CorpConfig.GLOBAL_DEVICE_NO));
        assertEquals(CorpConfig.PUSH_TOKEN, ShellRoutes.PUSH_TOKENS.get(CorpConfig.GLOBAL_DEVICE_NO));
        // Missing data is answered Illegal rather than Error.
        assertStatus(ResponseStatusCode.Illegal, send("DeviceApp.bind_device", null));
    }

    @Test
    public void siteAndResourceUpdatesFetchFromTheServer() throws Exception {
        // Waiting for the start's version check first keeps it from writing its own config after
        // the one saved below.
        waitFor(() -> CorpSiteConfigManager.getInstance().getCorpSiteConfig().has("login")); // the start's version check
        // Replaces the site config with a single old entry, so the update must both drop old and
        // bring login back from the server.
        CorpSiteConfigManager.getInstance().saveCorpSiteConfig(new org.json.JSONObject("{\"old\":{\"site\":\"old\",\"version\":\"0\"}}"));
        assertStatus(ResponseStatusCode.Success, send("DeviceApp.site_update", null));
        waitFor(() -> CorpSiteConfigManager.getInstance().getCorpSiteConfig().has("login"));
        assertFalse(CorpSiteConfigManager.getInstance().getCorpSiteConfig().has("old"));

        // ver 2 with force false; completion is seen through PREF_RES_VER changing to 2.
        assertStatus(ResponseStatusCode.Success, send("DeviceApp.res_update", "{\"api\":\"m/res/nativeResource.json\",\"ver\":\"2\",\"force\":false}"));
        waitFor(() -> "2".equals(SharedPrefUtils.getString("PREF_RES_VER", "")));
        SharedPreferences resources = SharedPrefUtils.getCustomResourcePref();
        // Image entries are stored as full addresses on the page's host.
        assertEquals("https://corp.example/m/res/loading.gif", resources.getString("loading", null));
        assertEquals("https://corp.example/m/res/back.png", resources.getString("back", null));
        // Colours are stored as the decimal text of the integer: 0x1677FF is 1472511.
        assertEquals(String.valueOf(0x1677FF), resources.getString("background", null));
        // Without ver this handler answers Error, while the H5 plugin's resUpdate still updates
        // when no version is given.
        assertStatus(ResponseStatusCode.Error, send("DeviceApp.res_update", "{\"api\":\"m/res/nativeResource.json\"}"));
    }

    /** The page's Leoma.send(handler, data, callback): returns its answer. */
    private JSONObject send(String handler, String data) {
        // Posts the message and reads the answer at once, so it suits only handlers that answer
        // within one idle of the main looper.
        JSONObject answer = answer(post(handler, data));
        assertNotNull(handler + " gave the page no answer", answer);
        return answer;
    }

    private int post(String handler, String data) {
        LeomaInterface core = (LeomaInterface) shadowOf(webView).getJavascriptInterface("LeomaCore");
        // The data text is spliced in raw, so callers pass JSON: a quoted string, an object, or
        // null.
        core.postMessage("{\"handler\":\"" + handler + "\",\"interAction\":" + ++interAction + ",\"data\":" + data + "}");
        // Runs the work the handler queued on the main looper, including the script that carries
        // the answer.
        idle();
        return interAction;
    }

    /** The answer window.Leoma.onResponse got for the message, or null while there is none. */
    private JSONObject answer(int id) {
        // Only the most recently evaluated script is read, so an answer followed by any other
        // evaluated script is no longer visible here.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null || !js.contains("onResponse(")) {
            return null;
        }
        // 11 is the length of onResponse(, and the payload runs from there to the last );. For
        // window.Leoma.onResponse({...}); this yields {...}.
        JSONObject answer = JSON.parseObject(js.substring(js.indexOf("onResponse(") + 11, js.lastIndexOf(");")));
        // An answer carrying another message's id counts as none, so a reply to an earlier message
        // cannot pass for this one.
        return answer.getIntValue("interAction") == id ? answer : null;
    }

    private static void assertStatus(ResponseStatusCode status, JSONObject answer) {
        assertNotNull(answer);
        // Status codes travel as the enum's ordinal; the whole answer serves as the failure
        // message.
        assertEquals(answer.toString(), status.ordinal(), answer.getIntValue("status"));
    }
}
