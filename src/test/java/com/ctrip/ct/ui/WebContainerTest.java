/*
 * Opens WebViewActivity with a page through AppProcess.openPage and drives it the way page script
 * would. The tests post messages to the LeomaCore JavaScript interface, call the WebViewClient's
 * URL override, show the WebChromeClient file chooser and watch the load-result listener. Answers
 * are read back from Robolectric's WebView shadow, either the last evaluated script or the
 * captured callbacks. The page stack is counted as fragment back-stack entries. Each action is
 * followed by idle() before any state is checked.
 */
package com.ctrip.ct.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ctrip.ct.corpfoundation.base.LoadErrorInfo;
import com.ctrip.ct.corpfoundation.listener.WVLoadResultListener;
import com.ctrip.ct.leoma.LeomaInterface;
import com.ctrip.ct.leoma.ResponseStatusCode;
import com.ctrip.ct.model.hybird.H5NaviPlugin;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.ui.widget.CorpWebView;

import static com.ctrip.ct.start.AppProcess.idle;
import static com.ctrip.ct.start.AppProcess.openPage;
import static com.ctrip.ct.start.AppProcess.webView;

import com.ctrip.ct.start.AppProcess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;



/**
 * The web container as pages drive it: WebViewActivity opened with a page (as AppNavigator.init_frame
 * opens one), its CorpWebView's LeomaCore bridge, URL and scheme handling, the file chooser,
 * the blank-screen check and the page stack.
 */
// The manifest's application (other tests run with a plain one, robolectric.properties)
@Config(application = com.ctrip.ct.launch.MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    /**
     * A hash-routed site URL; the tests append "/n" to it or compare getUrl() with it exactly, so
     * changing it changes every expected URL.
     */
    private static final String PAGE = "https://corp.example/m/index.html#/trips";

    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    @Test
    public void leomaCoreRunsTheNamedHandlerAndAnswersThePage() {
        WebViewActivity activity = openPage(PAGE);
        CorpWebView webView = webView(activity);
        // The bridge is fetched from the shadow by the name page script uses and is called
        // directly, as the page would call it.
        LeomaInterface leoma = (LeomaInterface) shadowOf(webView).getJavascriptInterface("LeomaCore");

        // interAction is the request id, and the answer must echo 7 so the page can match it to
        // this call.
        leoma.postMessage("{\"handler\":\"DeviceApp.app_info\",\"interAction\":7,\"data\":null}");
        idle();
        // The reply reaches the page by script evaluated on the WebView, so the last evaluated
        // JavaScript holds the window.Leoma.onResponse call.
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("window.Leoma.onResponse("));
        assertTrue(answer, answer.contains("\"interAction\":7"));
        // The status appears in the JSON as a number, so it is compared through the enum's
        // ordinal.
        assertTrue(answer, answer.contains("\"status\":" + ResponseStatusCode.Success.ordinal()));
        assertTrue(answer, answer.contains("com.ctrip.ct.erdos"));

        // An unknown handler class must still get an answer, here with status Illegal, instead of
        // being left without one.
        leoma.postMessage("{\"handler\":\"NoSuchClass.method\",\"interAction\":8}");
        idle();
        answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"interAction\":8"));
        assertTrue(answer, answer.contains("\"status\":" + ResponseStatusCode.Illegal.ordinal()));
    }

    @Test
    public void initFramePushesAPageAndBackReturnsToTheOneBefore() {
        WebViewActivity activity = openPage(PAGE);
        // Counted before the push, so the test does not depend on how many entries opening the
        // page leaves.
        int pages = pageCount(activity);
        LeomaInterface leoma = (LeomaInterface) shadowOf(webView(activity)).getJavascriptInterface("LeomaCore");

        // navi 0 with now true asks init_frame to push a new page that shows the frame's site.
        leoma.postMessage("{\"handler\":\"AppNavigator.init_frame\",\"interAction\":1,"
                + "\"data\":{\"navi\":0,\"now\":true,\"frame\":{\"site\":\"https://corp.example/m/index.html#/detail\"}}}");
        idle();
        assertEquals(pages + 1, pageCount(activity));
        assertEquals("https://corp.example/m/index.html#/detail", activity.currentWV().getUrl());

        // Back removes only the pushed page; the activity must not finish while a page is left.
        activity.onBackPressed();
        idle();
        assertEquals(pages, pageCount(activity));
        assertEquals(PAGE, activity.currentWV().getUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void goBackAndTheBackKeyInAThirdWebScreenEachReturnOnePage() {
        // Pages are tagged by their index across web screens: with two screens below, this one's are 2, 3, 4
        openPage(PAGE);
        openPage(PAGE);
        // This screen's first page is PAGE/1, and the loop pushes /2 and /3, leaving three pages
        // to step back through.
        WebViewActivity activity = openPage(PAGE + "/1");
        LeomaInterface leoma = (LeomaInterface) shadowOf(webView(activity)).getJavascriptInterface("LeomaCore");
        for (int i = 2; i <= 3; i++) {
            leoma.postMessage("{\"handler\":\"AppNavigator.init_frame\",\"interAction\":" + i + ","
                    + "\"data\":{\"navi\":0,\"now\":true,\"frame\":{\"site\":\"" + PAGE + "/" + i + "\"}}}");
            idle();
        }
        assertEquals(PAGE + "/3", activity.currentWV().getUrl());

        ((H5NaviPlugin) shadowOf(webView(activity)).getJavascriptInterface("H5NaviPlugin")).goBack("{}");
        idle();
        // H5NaviPlugin.goBack with empty options removes exactly one page.
        assertEquals(PAGE + "/2", activity.currentWV().getUrl());
        // onKeyDown returns true, so the activity handled Back itself by removing a page rather
        // than finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals(PAGE + "/1", activity.currentWV().getUrl());
    }

    @Test
    public void urlsAndSchemesAreHandledAsWritten() throws Exception {
        WebViewActivity activity = openPage(PAGE);
        CorpWebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // true means the container handles the URL itself instead of loading it; a tel URL becomes
        // a dial intent started from the application.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel://10086"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // leomacmd://navi?<frame> runs AppNavigator.init_frame: a page is pushed
        int pages = pageCount(activity);
        String frame = "{\"navi\":0,\"now\":true,\"frame\":{\"site\":\"https://corp.example/m/cmd.html\"}}";
        // The frame JSON is URL-encoded into the query, the form a page link would carry.
        assertTrue(client.shouldOverrideUrlLoading(webView, "leomacmd://navi?" + URLEncoder.encode(frame, "utf-8")));
        idle();
        assertEquals(pages + 1, pageCount(activity));
        assertEquals("https://corp.example/m/cmd.html", activity.currentWV().getUrl());

        // The push created a new WebView with its own client, so the top one is fetched again.
        WebViewClient topClient = shadowOf(webView(activity)).getWebViewClient();
        // false lets an https URL load in the WebView, while an unknown scheme such as ftp is
        // consumed and not loaded.
        assertFalse(topClient.shouldOverrideUrlLoading(webView(activity), "https://corp.example/m/index.html#/other"));
        assertTrue(topClient.shouldOverrideUrlLoading(webView(activity), "ftp://corp.example/file"));
    }

    @Test
    public void fileChooserResultReachesThePageThroughRequestCode1024() {
        // Storage permissions are granted before the chooser is shown, so the test expects the
        // pick activity to start directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = openPage(PAGE);
        CorpWebView webView = webView(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> received = new ArrayList<>();
        // createIntent returns this intent, and the started request's intent is what receiveResult
        // is given back.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");

        // received::add acts as the page's ValueCallback, which the container must call with the
        // picked URIs.
        assertTrue(chrome.onShowFileChooser(webView, received::add, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return pick; }
        }));
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CorpWebView.FILE_CHOOSER_REQUEST_CODE, started.requestCode);
        // The constant and the literal are both checked, so changing the constant's value fails
        // the test.
        assertEquals(1024, started.requestCode);

        // receiveResult delivers the result to the activity with the started request code, which
        // must hand the data URI to the page's callback.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        // One callback carrying one URI, the one returned as the result data.
        assertEquals(1, received.size());
        assertEquals("content://media/external/images/1", received.get(0)[0].toString());
    }

    /**
     * Swaps the default WebView shadow for the capturing one, so each innerText read can be
     * answered by hand.
     */
    @Test
    @Config(shadows = ShadowCapturingWebView.class)
    public void blankScreenCheckReportsAPageWithTextAsLoaded() {
        WebViewActivity activity = openPage(PAGE);
        CorpWebView webView = webView(activity);
        List<String> results = new ArrayList<>();
        webView.setLoadResultListener(new WVLoadResultListener() {
            @Override public void loadSuccess(String url) { results.add("success " + url); }
            @Override public void loadFailed(String url, LoadErrorInfo info) { results.add("failed " + url); }
            @Override public void goBack(String url, boolean failed) { }
        });
        ShadowCapturingWebView shadow = Shadow.extract(webView);
        // onPageStarted is what starts the timed text check.
        shadow.getWebViewClient().onPageStarted(webView, PAGE, null);

        // Every textCheckInterval the page's innerText is read; empty text asks again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // After 600 ms exactly one text read is waiting for its answer.
        assertEquals(1, shadow.callbacks.size());
        // The value comes back as a JSON string literal; "\"\"" is empty text, which only
        // schedules another read.
        shadow.callbacks.get(0).onReceiveValue("\"\"");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Another 600 ms gives a second read, and nothing has been reported yet.
        assertEquals(2, shadow.callbacks.size());
        assertTrue(results.isEmpty());

        // Non-empty text reports success for the started URL at once, inside the callback.
        shadow.callbacks.get(1).onReceiveValue("\"Trips\"");
        assertEquals(1, results.size());
        assertEquals("success " + PAGE, results.get(0));
    }

    /** Pages on the activity's stack (each push is a back-stack entry). */
    private static int pageCount(WebViewActivity activity) {
        // Counted on the support fragment manager, the one page pushes go through.
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }
}
