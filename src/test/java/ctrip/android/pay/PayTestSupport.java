package ctrip.android.pay;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.pay.foundation.init.PayInitializer;
import ctrip.foundation.FoundationContextHolder;
import stubserver.StubServer;

/** Starts the pieces the app's start gives the pay SDK: context, the stand-in server, pay init. */
final class PayTestSupport {
    private PayTestSupport() {
    }

    static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        CTHTTPClient.setBaseURLOverride(StubServer.start());
        PayInitializer.init(app);
        return app;
    }

    /** Runs the main looper until done (answers from the server arrive on other threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
