package ctrip.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

    /** Callers waiting for the configs get them once fetched; a category the service lacks stays null. */
    @Test
    public void fetchedConfigsAnswerWaitingCallers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        CTHTTPClient.setBaseURLOverride(StubServer.start());
        StubServer.route("/restapi/soa2/12538/getMobileConfigs.json", (path, query, body) ->
                "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"configs\":[{\"category\":\"VideoPlayerConfig\","
                        + "\"configContent\":\"{\\\"preloadStartTimeSpace\\\":800}\"}]}");

        final List<String> waited = new ArrayList<>();
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("VideoPlayerConfig",
                model -> waited.add(model == null ? "none" : model.configContent));
        final List<Boolean> results = new ArrayList<>();
        CtripMobileConfigManager.sendGetMobileConfigs(results::add);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[true]", results.toString());
        assertEquals("[{\"preloadStartTimeSpace\":800}]", waited.toString());
        assertEquals(800, CtripMobileConfigManager.getMobileConfigModelByCategory("VideoPlayerConfig").configJSON().getInt("preloadStartTimeSpace"));
        assertNull(CtripMobileConfigManager.getMobileConfigModelByCategory("CTEmoticonPackageConfig"));
    }
}
