/*
 * Calls the Business React Native plugin through CRNPluginManager as a page would, and collects
 * every argument array its callback receives. It also opens a CRN page to check how its fragment
 * is set up and how events reach it. setUp fills the foundation context, runs CorpMobileRN.init
 * and builds the host activity used for every call. In each answer the first argument is a map
 * whose status is 0 on success or -1 on failure, with an errorDesc on failure; on success the
 * second argument carries the result.
 */
package com.ctrip.ct.model.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ctrip.android.pkg.PackageManager;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.handler.CRNErrorHandler;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class CRNBusinessPluginTest {
    /**
     * Host activity passed to every plugin call; setUp rebuilds it for each test.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        FoundationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CorpMobileRN.init();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Collects the callback's argument arrays in call order. For methods that answer at once the
     * list is already filled on return, which the assertions right after each call rely on.
     */
    private List<Object[]> call(String method, ReadableMap params) {
        List<Object[]> answers = new ArrayList<>();
        CRNPluginManager.get().callFunction(activity, "Business", method, params, answers::add);
        return answers;
    }

    private static int status(Object map) {
        // Casts the first callback argument to a map and reads its status code.
        return ((ReadableMap) map).getInt("status");
    }

    @Test
    public void pluginMethodsAnswerThroughTheirCallback() throws Exception {
        WritableNativeMap sign = new WritableNativeMap();
        sign.putString("request_value", "order=1");
        List<Object[]> answers = call("getSignClientKey", sign);
        assertEquals(1, answers.size());
        assertEquals(0, status(answers.get(0)[0]));
        // The signature for the request value must come back as a non-empty result string.
        assertTrue(((ReadableMap) answers.get(0)[1]).getString("result").length() > 0);

        WritableNativeMap pkg = new WritableNativeMap();
        pkg.putString("productName", "rn_hotel");
        assertEquals(0, status(call("preDownloadPackage", pkg).get(0)[0]));
        // preDownloadPackage records the product name, which PackageManager then reports as
        // requested.
        assertTrue(PackageManager.isPreDownloadRequested("rn_hotel"));

        // Errors: an unknown business type, a missing parameter, a method the plugin lacks.
        WritableNativeMap job = new WritableNativeMap();
        job.putInt("businessType", 99);
        job.putString("businessCode", "x");
        WritableNativeMap jsonParam = new WritableNativeMap();
        jsonParam.putString("a", "b");
        job.putMap("jsonParam", jsonParam);
        // With type 99 the job fails with an errorDesc containing -201; with type 1 the same job
        // fails on the unsupported businessCode instead.
        Object[] failed = call("doBusinessJob", job).get(0);
        assertEquals(-1, status(failed[0]));
        assertTrue(((ReadableMap) failed[0]).getString("errorDesc").contains("-201"));
        job.putInt("businessType", 1);
        failed = call("doBusinessJob", job).get(0);
        assertEquals(-1, status(failed[0]));
        assertEquals("businessCode not supported: x", ((ReadableMap) failed[0]).getString("errorDesc"));
        // An empty map lacks productName, and an unknown method name is also answered with -1
        // rather than left without a callback.
        assertEquals(-1, status(call("preDownloadPackage", new WritableNativeMap()).get(0)[0]));
        assertEquals(-1, status(call("noSuchMethod", new WritableNativeMap()).get(0)[0]));

        // Alipay answers on its own thread, as a wallet that was not paid.
        CountDownLatch latch = new CountDownLatch(1);
        List<Object[]> pay = new ArrayList<>();
        WritableNativeMap payInfo = new WritableNativeMap();
        payInfo.putString("payInfo", "order_info");
        // This answer comes from another thread, so a latch signals its arrival.
        CRNPluginManager.get().callFunction(activity, "Business", "openAlipay", payInfo, args -> {
            pay.add(args);
            latch.countDown();
        });
        // Runs up to 100 rounds of a 50 ms wait plus a main-looper idle, about five seconds in
        // all, so an answer posted to the main thread also gets through.
        for (int i = 0; i < 100 && latch.getCount() > 0; i++) {
            latch.await(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, latch.getCount());
        assertTrue(String.valueOf(pay.get(0)[pay.get(0).length - 1]).contains("6001"));
    }

    @Test
    public void crnPageOpensItsFragmentWithErrorHandlingAndGetsEvents() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CRNBaseActivity.class);
        // The URL's first path segment, rn_trip, must become the product name in use by the
        // instance manager.
        intent.putExtra(CRNBaseFragment.CRNURL_KEY, "/rn_trip/_crn_config?CRNModuleName=Trip&CRNType=1");
        ActivityController<CRNBaseActivity> controller = Robolectric.buildActivity(CRNBaseActivity.class, intent).setup();
        CRNBaseFragment fragment = controller.get().getCRNBaseFragment();
        ReactInstanceManager manager = fragment.getReactInstanceManager();
        assertNotNull(manager);
        assertEquals("rn_trip", manager.getCRNInstanceInfo().inUseProductName);
        // The fragment must install the shared error report listener, as the very same instance,
        // and a native-call exception handler on the instance manager.
        assertSame(CRNErrorHandler.getErrorReportListener(), manager.getErrorReportListener());
        assertNotNull(manager.getNativeModuleCallExceptionHandler());

        JSONObject data = new JSONObject();
        data.put("position", 1);
        CorpMobileRN.sendEventToCRN("TabChangeEvent", data);
        // An event sent through CorpMobileRN is recorded on the page's current React context as a
        // name and a payload, and the JSON position arrives as a readable-map int.
        List<Object[]> events = manager.getCurrentReactContext().getEmittedEvents();
        assertEquals(1, events.size());
        assertEquals("TabChangeEvent", events.get(0)[0]);
        assertEquals(1, ((ReadableMap) events.get(0)[1]).getInt("position"));

        // A page that is not a CRN url reports a load error.
        List<String> errors = new ArrayList<>();
        CRNBaseFragment bad = new CRNBaseFragment();
        // An empty argument bundle carries no CRN url.
        bad.setArguments(new android.os.Bundle());
        bad.setLoadRNErrorListener((code, message) -> errors.add(code + ":" + message));
        // commitNow attaches the fragment synchronously, so the load error, with code -1, has
        // already been reported when the next line runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bad).commitNow();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).startsWith("-1:"));
    }
}
