/*
 * Fetches the mobile configs from a local StubServer and checks how the results are handed out. A
 * waiter is registered for CorpCommonConfig before the fetch starts and should receive that
 * category's content once the fetch succeeds. After the fetch, direct lookups answer from the
 * fetched set, and a category that is not in it gives null. The test polls for the fetch callback
 * while running the main looper.
 */
package ctrip.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobileConfigTest {

    /** Callers waiting for the configs get them once fetched (the stand-in's list); a category the service lacks stays null. */
    @Test
    public void fetchedConfigsAnswerWaitingCallers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        // StubServer.start() returns the server's base URL, and the override sends CTHTTPClient's
        // requests there instead of to the real service.
        CTHTTPClient.setBaseURLOverride(StubServer.start());

        final List<String> waited = new ArrayList<>();
        // Registered before sendGetMobileConfigs, so this exercises the path where a caller waits
        // for configs that have not arrived yet.
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CorpCommonConfig",
                model -> waited.add(model == null ? "none" : model.configContent));
        final List<Boolean> results = new ArrayList<>();
        CtripMobileConfigManager.sendGetMobileConfigs(results::add);
        // Polls at most 100 times, 50 ms apart (about 5 s in all). It idles the main looper on
        // each pass so callbacks posted to it get run.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one completion callback, reporting success.
        assertEquals("[true]", results.toString());
        CtripMobileConfigManager.CtripMobileConfigModel common = CtripMobileConfigManager.getMobileConfigModelByCategory("CorpCommonConfig");
        // The waiter ran once, with the same content that the direct lookup now returns.
        assertEquals("[" + common.configContent + "]", waited.toString());
        assertTrue(common.configJSON().getBoolean("newScanCodeEnable"));
        // This category is missing from the fetched configs, so the lookup gives null instead of
        // an empty model.
        assertNull(CtripMobileConfigManager.getMobileConfigModelByCategory("CTEmoticonPackageConfig"));
    }
}
