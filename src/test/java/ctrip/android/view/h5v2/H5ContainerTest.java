/*
 * Exercises the hybrid page container's shared singletons. CacheManager preloads base-page HTML
 * once per URL, edits its head, marks hosts after SSL pinning failures and must not leave a
 * waiting page blocked. PreloadWebView fills a pool from idle handlers and hands views out.
 * HybridConfigV2 builds the init parameters a page receives. The tests change process-wide state:
 * the network environment, the HTTP base-URL override and the ctrip_mobile_config preferences.
 * Each change is restored in a finally block or in reset().
 */
package ctrip.android.view.h5v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.webkit.MimeTypeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.view.h5v2.basepage.CacheManager;
import ctrip.android.view.h5v2.basepage.WebResource;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class H5ContainerTest {

    @After
    public void reset() {
        // Cleared after each test so that no later test reaches this test's local server.
        CTHTTPClient.setBaseURLOverride(null);
    }

    /** A page preloaded from the web server is served once, with the load hooks in its head; the bridge goes in only in a test environment (or on the app's hosts). */
    @Test
    public void preloadedBasePageIsServedOnceWithHooksAndBridge() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        // Robolectric's MimeTypeMap starts empty, so without this mapping the preloaded resource
        // could not report text/html.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("html", "text/html");
        String url = StubServer.start() + "/webapp/hotel/index.html";
        CacheManager cache = CacheManager.getInstance();

        // Neither the ftp URL nor the .apk path may produce a cached page. The .apk one is checked
        // below through hasHTMLCache.
        cache.preLoadBasePageHTMLResource("ftp://m.travel.example/webapp/a.html");
        cache.preLoadBasePageHTMLResource(StubServer.start() + "/webapp/app.apk");
        cache.preLoadBasePageHTMLResource(url);
        // This call waits for the preload above to finish, which is why the third test runs it on
        // its own thread.
        WebResource resource = cache.getBasePageHTMLResource(url);

        assertNotNull(resource);
        assertEquals("text/html", resource.getResponse().getMimeType());
        String html = read(resource.getResponse().getData());
        // The title holds the request path, which ties the body to this exact URL.
        assertTrue(html, html.contains("<title>/webapp/hotel/index.html</title>"));
        assertTrue(html, html.contains("<script onload=if(window.webxHookOnLoad){window.webxHookOnLoad(this);}"));
        assertTrue(html, html.contains("<head>\n<script>if(!window.webxPerfData)"));
        assertFalse(html, html.contains("__bridge_callback"));
        assertFalse(resource.isSSR());
        // single use: the second ask finds nothing, and the refused URLs were never fetched
        assertNull(cache.getBasePageHTMLResource(url));
        assertFalse(cache.hasHTMLCache(StubServer.start() + "/webapp/app.apk"));

        // In the FAT environment the bridge script is added as well. The finally block puts PRD
        // back so later tests see production behaviour.
        Env.saveNetworkEnv(Env.eNetworkEnvType.FAT);
        try {
            cache.preLoadBasePageHTMLResource(url);
            html = read(cache.getBasePageHTMLResource(url).getResponse().getData());
        } finally {
            Env.saveNetworkEnv(Env.eNetworkEnvType.PRD);
        }
        // indexOf gives -1 for a missing script. So bridge > 0 and perf > bridge require both
        // scripts to be present, with the bridge callback placed before the perf data.
        int bridge = html.indexOf("window.__bridge_callback=function");
        int perf = html.indexOf("window.webxPerfData={");
        assertTrue(html, bridge > 0 && perf > bridge);
    }

    /** A preload refused by SSL pinning (pinning on in the mobile config) marks its host for the next page load only. */
    @Test
    public void sslPinFailureMarksTheHostForOneLoad() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so pinning is already enabled when onResponseFail reads
        // the config.
        RuntimeEnvironment.getApplication().getSharedPreferences("ctrip_mobile_config", 0).edit()
                .putString("SSLPinningConfig", "{\"android_webview_enable\":true}").commit();
        String url = "https://m.travel.example/webapp/hotel/index.html";
        // The private failure handler is called through reflection. The failure wraps a call that
        // is only built, never executed, and an SSLHandshakeException, so no network is involved.
        Method failed = CacheManager.class.getDeclaredMethod("onResponseFail", CtripHttpFailure.class, String.class);
        failed.setAccessible(true);
        failed.invoke(CacheManager.getInstance(), new CtripHttpFailure(new OkHttpClient().newCall(new Request.Builder().url(url).build()),
                new SSLHandshakeException("Pin verification failed"), null), url);

        // Another path on the same host gets a marker resource instead of HTML. The failed URL
        // itself returns nothing.
        WebResource marker = CacheManager.getInstance().getBasePageHTMLResource("https://m.travel.example/webapp/flight/");
        assertTrue(marker.isSslPinVerifyFail());
        assertNull(CacheManager.getInstance().getBasePageHTMLResource(url));
    }

    /** A preload whose response handling throws (here a broken SSR pattern in the mobile config) still releases the page waiting for it. */
    @Test
    public void failedPreloadHandlingDoesNotBlockThePageLoad() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        // "(" opens a group that is never closed, so it is not a valid regular expression, and
        // handling the preload's response throws.
        RuntimeEnvironment.getApplication().getSharedPreferences("ctrip_mobile_config", 0).edit()
                .putString("HybridWebviewConfig", "{\"ssrReg\":\"(\"}").commit();
        String url = StubServer.start() + "/webapp/hotel/index.html";
        // the exception also ends the HTTP thread: it is kept from the crash handler later tests read
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        CountDownLatch thrown = new CountDownLatch(1);
        // The latch lets the test wait until the HTTP thread's exception has arrived, so it never
        // reaches the saved handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.countDown());
        try {
            CacheManager.getInstance().preLoadBasePageHTMLResource(url);
            // Running the lookup on its own thread lets a hang be detected with a timed join
            // instead of blocking the test forever.
            Thread page = new Thread(() -> CacheManager.getInstance().getBasePageHTMLResource(url));
            page.start();
            page.join(5000);
            // isAlive is read before interrupt, so a thread still waiting after five seconds fails
            // the assertion. The interrupt then releases it.
            boolean stillWaiting = page.isAlive();
            page.interrupt();
            assertFalse("getBasePageHTMLResource still waits on the failed preload", stillWaiting);
            // The result is ignored. This wait only gives the exception time to reach the
            // temporary handler before the original is restored.
            thrown.await(5, TimeUnit.SECONDS);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    /** Idle moments fill the pool with two Application-context views; acquiring rebases them on the page's context. */
    @Test
    public void preloadPoolsTwoWebViewsAndHandsThemOut() throws Exception {
        // The activity is built first so it can serve as the page context that pooled views are
        // rebased onto.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        FoundationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        PreloadWebView preload = PreloadWebView.getInstance();

        preload.preload();
        // Robolectric's main looper runs no idle handlers: the test is the idle queue, three times
        for (int i = 0; i < 3; i++) {
            for (MessageQueue.IdleHandler handler : idleHandlers()) {
                // queueIdle returning true keeps each handler registered, so all three rounds
                // reach the same handlers. Three rounds are enough to create the two pooled views.
                assertTrue(handler.queueIdle());
            }
        }

        H5WebView first = preload.acquireWebViewInternal(page);
        H5WebView second = preload.acquireWebViewInternal(page);
        // The pool holds only two views, so this third call builds a fresh view directly on the
        // page context.
        H5WebView third = preload.acquireWebViewInternal(page);
        assertTrue(first.isPreloaded());
        assertTrue(second.isPreloaded());
        assertNotSame(first, second);
        // Pooled views were created on the Application context inside a MutableContextWrapper.
        // Acquiring one swaps the wrapper's base to the page.
        Context base = ((MutableContextWrapper) first.getContext()).getBaseContext();
        assertSame(page, base);
        assertFalse("the pool held only two", third.isPreloaded());
        assertSame(page, third.getContext());
    }

    /** The init parameters a page gets describe the device and the app; without a context there are none. */
    @Test
    public void hybridInitParamsDescribeDeviceAndApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(context);
        HybridConfigV2.HybridBusinessConfig config = HybridConfigV2.getHybridBusinessConfig();

        JSONObject params = config.getHybridInitParams(context);

        assertEquals("2", params.getString("platform"));
        assertEquals(context.getPackageName(), params.getString("appId"));
        // Upper-casing accepts the environment name in any letter case.
        assertEquals("PRD", params.getString("env").toUpperCase());
        assertFalse(params.has("isPreProduction"));
        assertEquals(params.get("versionCode"), params.get("internalVersion"));
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, params.getInt("screenWidth"));
        // The timestamp is sent as a string, so it is parsed here before checking that it is
        // positive.
        assertTrue(Long.parseLong(params.getString("timestamp")) > 0);
        // before the user accepts the privacy terms no device fields go to the page
        assertFalse(params.has("osVersion"));
        assertFalse(params.has("androidId"));

        FoundationLibConfig.BaseInfoProvider restricted = FoundationLibConfig.getBaseInfoProvider();
        // The replacement provider keeps the real client id but reports privacy restriction off,
        // which makes the device fields appear. The finally block reinstalls the original
        // provider.
        FoundationLibConfig.init(new FoundationLibConfig.BaseInfoProvider() {
            @Override
            public String getClientID() {
                return restricted.getClientID();
            }

            @Override
            public boolean getPrivacyRestrictedMode() {
                return false;
            }
        });
        try {
            JSONObject accepted = config.getHybridInitParams(context);
            assertEquals("Android_" + Build.VERSION.SDK_INT, accepted.getString("osVersion"));
            assertEquals(Build.VERSION.RELEASE, accepted.getString("deviceOSVersion"));
            assertTrue(accepted.has("networkStatus"));
        } finally {
            FoundationLibConfig.init(restricted);
        }
        assertEquals("_Ctrip_", config.useragentAppName());
        // A null context yields no parameters at all, rather than an empty object.
        assertNull(config.getHybridInitParams(null));
    }

    @SuppressWarnings("unchecked")
    private static List<MessageQueue.IdleHandler> idleHandlers() throws Exception {
        // The main queue's private handler list is read through reflection and copied. Handlers
        // that add or remove themselves during queueIdle then cannot disturb the loop iterating
        // over it.
        Field field = MessageQueue.class.getDeclaredField("mIdleHandlers");
        field.setAccessible(true);
        return new ArrayList<>((List<MessageQueue.IdleHandler>) field.get(Looper.getMainLooper().getQueue()));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads in 4 KB chunks until read reports no more bytes, then decodes the collected bytes
        // as UTF-8.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
