package ctrip.android.pay;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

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

    /** The alert on screen (the loading dialogs, also AlertDialogs, left out), or null. */
    static AlertDialog shownAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
