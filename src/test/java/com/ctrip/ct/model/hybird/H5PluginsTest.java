/*
 * Robolectric tests for several bridge objects a page reaches on CorpWebView. Each object is
 * fetched by interface name from a freshly opened page and called as the page's script calls it.
 * Results are read from what each call leaves: the page-id registry, the fragment back stack,
 * started activities, toasts, or the javascript: text last loaded or evaluated in the web view.
 * scanFromAPage carries a scan through ScanActivity by typing a code into its form, and deny
 * answers a pending permission request as a refusal. Both idle the main looper, so queued work has
 * run before the checks.
 */
package com.ctrip.ct.model.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import androidx.core.content.FileProvider;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.ctrip.ct.permission.PermissionConstants;
import com.ctrip.ct.permission.PermissionFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.leoma.LeomaInterface;
import com.ctrip.ct.leoma.ResponseStatusCode;
import com.ctrip.ct.start.AppProcess;
import com.ctrip.ct.ui.activity.SimpleWebViewActivity;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.ui.widget.CorpWebView;
import com.ctrip.ct.util.H5PageIdManager;
import com.ctrip.ibu.localization.Shark;

import static com.ctrip.ct.start.AppProcess.idle;
import static com.ctrip.ct.start.AppProcess.onBridgeThread;
import static com.ctrip.ct.start.AppProcess.openPage;
import static com.ctrip.ct.start.AppProcess.waitFor;
import static com.ctrip.ct.start.AppProcess.webView;

import android.os.Looper;
import com.ctrip.ct.leoma.model.CheckVersionResponse;
import com.ctrip.ct.ui.presenter.BusinessPresenter;
import ctrip.android.view.scancode.ScanActivity;
import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.shadows.ShadowToast;


/** The JS-bridge plugins a page calls on CorpWebView, each called by name as a page calls it. */
@Config(application = com.ctrip.ct.launch.MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class H5PluginsTest {
    /**
     * The page each test opens; the scan-and-close test opens a second page above it.
     */
    private static final String PAGE = "https://corp.example/m/index.html#/trips";

    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    @Test
    public void businessRecordsOnlyValidDomPageIds() {
        CorpWebView webView = webView(openPage(PAGE));
        H5BusinessPlugin business = (H5BusinessPlugin) shadowOf(webView).getJavascriptInterface("Business_a");
        String url = "https://corp.example/m/blank.html";

        // A page id of 0 is not recorded for the address.
        business.notifyBlankChecker("{\"pageId\":\"0\",\"url\":\"" + url + "\"}");
        assertNull(H5PageIdManager.getPageId(url));
        // A different id is stored for the address, with DOM_LABEL as its source.
        business.notifyBlankChecker("{\"pageId\":\"10650012345\",\"url\":\"" + url + "\"}");
        H5PageIdManager.PageIdModel model = H5PageIdManager.getPageId(url);
        assertNotNull(model);
        assertEquals("10650012345", model.getPageId());
        assertEquals(H5PageIdManager.PageIdSource.DOM_LABEL.name(), model.getSourceType());
    }

    @Test
    public void naviInitFramePushesAPageAndReportsTheStatusBar() {
        WebViewActivity activity = openPage(PAGE);
        H5NaviPlugin navi = (H5NaviPlugin) shadowOf(webView(activity)).getJavascriptInterface("H5NaviPlugin");
        // Back-stack depth before the call, so the check does not depend on how many entries
        // opening the page pushed.
        int pages = activity.getSupportFragmentManager().getBackStackEntryCount();

        // now set to true with a frame site adds exactly one back-stack entry once the looper
        // idles.
        navi.initFrame("{\"navi\":0,\"now\":true,\"frame\":{\"site\":\"https://corp.example/m/index.html#/detail\"}}");
        idle();
        assertEquals(pages + 1, activity.getSupportFragmentManager().getBackStackEntryCount());

        JSONObject info = JSON.parseObject(navi.getImmersiveStatusBarInfo());
        // Only the presence of the four keys is checked, not their values.
        assertTrue(info.toString(), info.containsKey("height") && info.containsKey("heightByDensity")
                && info.containsKey("density") && info.containsKey("supportImmersive"));
    }

    @Test
    public void appUpdateComparesTheCheckedVersionNumberByNumber() throws Exception {
        CorpWebView webView = webView(openPage(PAGE));
        H5AppUpdatePlugin update = (H5AppUpdatePlugin) shadowOf(webView).getJavascriptInterface("H5AppUpdatePlugin");
        waitFor(() -> BusinessPresenter.getInstance().checkedLastedAppVersion != null); // the start's version check
        JSONObject answer = JSON.parseObject(update.checkLastestVersion());
        // With the checked version equal to this app's own, no update is reported.
        assertEquals(Boolean.FALSE, answer.getBoolean("result"));
        assertEquals("9.20.0", answer.getString("lastestVersion")); // this app's

        // Editing the shared checked response in place changes what the next call compares.
        CheckVersionResponse.AppVersion latest = BusinessPresenter.getInstance().checkedLastedAppVersion.appVersion;
        // Compared part by part as numbers: 10.0.0 is newer, and 9.9.0 is older than 9.20.0
        // because 9 < 20 in the second part, although as plain text 9.9.0 would sort after 9.20.0.
        latest.version = "10.0.0";
        assertEquals(Boolean.TRUE, JSON.parseObject(update.checkLastestVersion()).getBoolean("result"));
        latest.version = "9.9.0";
        assertEquals(Boolean.FALSE, JSON.parseObject(update.checkLastestVersion()).getBoolean("result"));
    }

    @Test
    public void scanWithClosePageClosesThePageThenOpensTheScannerOnce() {
        // The camera is granted, so the scan opens without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebViewActivity below = openPage(PAGE);
        // A second page opened above the first one; the scan is called from this top page.
        ActivityController<WebViewActivity> top = AppProcess.pageController("https://corp.example/m/index.html#/scan");
        H5CommonParentPlugin common = (H5CommonParentPlugin) shadowOf(webView(top.get())).getJavascriptInterface("H5CommonPlugin");
        // closePage finishes the calling page before the scanner opens.
        common.scan("{\"closePage\":true}");
        idle();
        assertTrue(top.get().isFinishing());
        // Destroying the top page and then advancing 600 ms shows that the scanner is started from
        // the page left below, after the calling page is gone.
        top.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ScanActivity.class.getName(), shadowOf(below).getNextStartedActivity().getComponent().getClassName());
        // Nothing else is left to start, so the scanner was opened once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aScannedAddressOfAnAllowedHostOpensInTheAppsWebPage() throws Exception {
        WebViewActivity page = scanFromAPage("https://portal-one.example/approve?id=991");
        Intent[] opened = new Intent[1];
        // A one-element array lets the lambda hand the intent out. Handling of the scanned code
        // finishes after the click, hence the wait.
        waitFor(() -> (opened[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(SimpleWebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        WebViewActivity shown = Robolectric.buildActivity(SimpleWebViewActivity.class, opened[0]).setup().get();
        idle();
        // The address is loaded exactly as scanned.
        assertEquals("https://portal-one.example/approve?id=991", shadowOf(webView(shown)).getLastLoadedUrl());
    }

    @Test
    public void aScannedAddressOfABlockedHostShowsTheScanError() throws Exception {
        // For this host no page opens, and the scan error text from Shark is shown instead.
        WebViewActivity page = scanFromAPage("https://zqflzx.com/pay?id=1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Shark.getString("key.corp.scanPlugin.error"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A page's scan call, answered in the scanner with this code; the config is the stand-in's. */
    private static WebViewActivity scanFromAPage(String code) throws Exception {
        // The camera is granted so scan opens the scanner directly. The call runs on the bridge
        // thread, and idle lets the scanner's intent be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebViewActivity page = openPage(PAGE);
        H5CommonParentPlugin common = (H5CommonParentPlugin) shadowOf(webView(page)).getJavascriptInterface("H5CommonPlugin");
        onBridgeThread(() -> common.scan("{}"));
        idle();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The scanner's content is read by position: a form whose first child is the text field
        // and whose second child is the submit control.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        return page;
    }

    @Test
    public void loginAnswersSimInfoAndSimAuthToThePageCallbacks() {
        CorpWebView webView = webView(openPage(PAGE));
        H5LoginPlugin login = (H5LoginPlugin) shadowOf(webView).getJavascriptInterface("H5LoginPlugin");
        // The callback is delivered with loadUrl, so it is read as the last loaded URL rather than
        // as evaluated script.
        login.getSimInfo("{\"callback\":\"onSim\"}");
        idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:onSim("));
        assertTrue(url, url.contains("resultCode"));
        // The tab bar config must parse as a JSON array.
        assertNotNull(JSON.parseArray(login.getTabBarConfig()));

        // No SIM login here: no token to exchange, so the page hears the failure
        login.getSimLoginAuth("{\"callback\":\"onAuth\"}");
        idle();
        url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:onAuth("));
        // The failure answer carries resultCode -9999 as a string.
        assertTrue(url, url.contains("\"resultCode\":\"-9999\""));
    }

    @Test
    public void faceAnswersDeniedWhenCameraIsRefused() {
        WebViewActivity activity = openPage(PAGE);
        CorpWebView webView = webView(activity);
        H5FacePlugin face = (H5FacePlugin) shadowOf(webView).getJavascriptInterface("H5FacePlugin");
        // Liveness starts with a camera request. Refusing it answers the callback with the page's
        // token t1 and returnCode -9997.
        face.startLiveNess("{\"callback\":\"onFace\",\"token\":\"t1\"}");
        idle();
        deny(activity);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:onFace("));
        assertTrue(url, url.contains("\"token\":\"t1\""));
        assertTrue(url, url.contains("\"returnCode\":\"-9997\""));
    }

    @Test
    public void imagePickerThroughLeomaAnswersDenyWhenCameraIsRefused() {
        WebViewActivity activity = openPage(PAGE);
        CorpWebView webView = webView(activity);
        LeomaInterface leoma = (LeomaInterface) shadowOf(webView).getJavascriptInterface("LeomaCore");
        // Source 1 needs the camera, so a permission request comes first. The refusal is answered
        // through onResponse with interAction 9 and Deny's ordinal as status.
        leoma.postMessage("{\"handler\":\"NativeScene.image_picker\",\"interAction\":9,\"data\":{\"source\":1}}");
        idle();
        deny(activity);
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("window.Leoma.onResponse("));
        assertTrue(answer, answer.contains("\"interAction\":9"));
        assertTrue(answer, answer.contains("\"status\":" + ResponseStatusCode.Deny.ordinal()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: a text file is no bitmap
    public void imagePickerThroughLeomaAnswersFailWhenTheAlbumPickIsNoPicture() throws Exception {
        // Storage and camera are granted and storage is mounted, so source 0 goes straight to the
        // album picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebViewActivity activity = openPage(PAGE);
        CorpWebView webView = webView(activity);
        LeomaInterface leoma = (LeomaInterface) shadowOf(webView).getJavascriptInterface("LeomaCore");
        // Source 0 opens ACTION_GET_CONTENT; the size object asks for a width of 100.
        leoma.postMessage("{\"handler\":\"NativeScene.image_picker\",\"interAction\":7,\"data\":{\"source\":0,\"size\":{\"width\":100}}}");
        idle();
        File notes = new File(activity.getFilesDir(), "notes.txt");
        // A text file, returned below through the app's FileProvider authority as the picked item;
        // it cannot be decoded into a bitmap.
        Files.write(notes.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(activity, "com.ctrip.ct.erdos.fileprovider", notes)));
        // String.valueOf turns a missing script into the text null, so contains still works. The
        // answer arrives after the file is read, hence the wait.
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"interAction\":7"));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"status\":" + ResponseStatusCode.Fail.ordinal()));
    }

    /** Answers the pending permission request as the user refusing it. */
    private static void deny(WebViewActivity activity) {
        // The loop keeps the last PermissionFragment found in the fragment list.
        PermissionFragment asker = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionFragment) {
                asker = (PermissionFragment) f;
            }
        }
        assertNotNull(asker);
        // Only CAMERA is refused, matching the camera requests made by the face and image-picker
        // tests.
        asker.onRequestPermissionsResult(PermissionConstants.REQUEST_CODE_PERMISSION,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // Idling runs the answer the refusal triggers before the caller reads the web view.
        idle();
    }
}
