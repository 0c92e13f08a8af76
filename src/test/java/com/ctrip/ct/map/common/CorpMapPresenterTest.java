/*
 * Tests CorpMapPresenter's reverse geocoding against a stub HTTP server by holding its requests in
 * the network layer. blockAllNetwork makes sends wait, held() counts the waiting sends through
 * reflection, and swipeAllBlockedNetwork releases them. The first half starts two lookups while
 * the network is blocked and expects only the second to answer. The second half waits until an
 * answer is queued on the main looper, destroys the page and expects no answer. Answers are
 * delivered on the main looper, so waits idle it between short sleeps, with a limit of 20 seconds.
 */
package com.ctrip.ct.map.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ctrip.android.common.CorpConfig;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.network.NetworkConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.geo.convert.GeoType;
import stubserver.StubServer;

/** Reverse geocoding of the ride pages: a new lookup cancels the one in flight; a destroyed page gets no answer. */
@RunWith(RobolectricTestRunner.class)
public class CorpMapPresenterTest {
    /**
     * Both points are in BD09 coordinates; only the second point's address is expected back.
     */
    private static final CtripMapLatLng SHANGHAI = new CtripMapLatLng(GeoType.BD09, 31.230416, 121.473701);
    private static final CtripMapLatLng BEIJING = new CtripMapLatLng(GeoType.BD09, 39.915119, 116.403963);

    /** As the app runs after the user's consent (earlier tests may leave the pre-consent state). */
    @Before
    public void afterConsent() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CorpContextHolder.setContext(RuntimeEnvironment.getApplication());
        CorpConfig.appContext = RuntimeEnvironment.getApplication();
        // Releases any sends an earlier test left blocked, and points the base URL at the stub
        // server started here.
        NetworkConfigManager.getInstance().swipeAllBlockedNetwork();
        CTHTTPClient.setBaseURLOverride(StubServer.start());
    }

    @After
    public void reset() {
        // Unblocks the network and drops the override, so later tests use the normal network path.
        NetworkConfigManager.getInstance().swipeAllBlockedNetwork();
        CTHTTPClient.setBaseURLOverride(null);
    }

    @Test
    public void aNewLookupCancelsTheLastAndADestroyedPageGetsNoAnswer() throws Exception {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        CorpMapPresenter presenter = new CorpMapPresenter();
        List<String> answers = new ArrayList<>();
        // Records the formatted address on success or 'failed' otherwise, so the list shows both
        // how many answers came and which ones.
        CorpMapPresenter.GetReverseGeoCodeCallback callback = (ok, latLng, result) -> answers.add(ok ? result.getFormatted_address() : "failed");

        // both lookups wait for the network; the second cancels the first
        NetworkConfigManager.getInstance().blockAllNetwork();
        presenter.reverseGeoCode(page.get(), SHANGHAI, callback);
        // Waits until the first request is held before starting the second, so the cancel has a
        // request in flight to act on.
        await(() -> held() == 1);
        presenter.reverseGeoCode(page.get(), BEIJING, callback);
        await(() -> held() == 2);
        NetworkConfigManager.getInstance().swipeAllBlockedNetwork();
        await(() -> !answers.isEmpty());
        // The extra sleep and final idle give a late answer for the first lookup time to arrive,
        // so the single-element check also shows it was cancelled.
        Thread.sleep(300);
        idle();
        assertEquals(List.of("Beijing, 0 m NE of the centre"), answers);

        // the answer is on its way to the page when the page is destroyed
        answers.clear();
        presenter.reverseGeoCode(page.get(), SHANGHAI, callback);
        long end = System.currentTimeMillis() + 20000;
        // With the network unblocked, this loop waits until the main looper has pending work,
        // taken as the answer having been posted, and only then destroys the page.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        page.pause().stop().destroy();
        idle();
        // idle() runs the posted answer after the destroy, and that answer must not reach the
        // callback.
        assertEquals(List.of(), answers);
    }

    private static int held() {
        try {
            Field sends = NetworkConfigManager.class.getDeclaredField("blockedSends");
            sends.setAccessible(true);
            // The list is read while holding the manager instance's lock, so the size is not taken
            // mid-change by code that holds the same lock.
            synchronized (NetworkConfigManager.getInstance()) {
                return ((List<?>) sends.get(NetworkConfigManager.getInstance())).size();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Idles the main looper on each turn so that work posted there can make the condition
        // true; the final assert fails with 'timed out'.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
