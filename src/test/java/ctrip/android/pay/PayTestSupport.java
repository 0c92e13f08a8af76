package ctrip.android.pay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;

import com.lantalio.atom.meglive.LivenessFlowTest;
import com.lantalio.atom.meglive.facekit.R;
import com.lantalio.atom.meglive.facekit.activity.liveness.LivenessActivity;
import com.lantalio.atom.meglive.facekit.activity.liveness.LivenessPage;
import com.lantalio.atom.meglive.facekit.activity.liveness.SurfaceListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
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

    /**
     * The app's liveness screen that the caller started: its tips count down, the camera opens,
     * then a lit face moves before it (face) or nothing comes until the check times out; the
     * screen closes.
     */
    static void liveness(Activity caller, boolean face) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<LivenessActivity> screen = Robolectric.buildActivity(LivenessActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextureView preview = screen.get().findViewById(R.id.facelib_layout_textureview);
        SurfaceListener surface = (SurfaceListener) preview.getSurfaceTextureListener();
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        Camera camera = LivenessPage.getPresenter(surface.page).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (int shift = 0; face && shift <= 8; shift += 8) {
            shadowOf(camera).invokePreviewCallback(LivenessFlowTest.frame(size.width, size.height, shift));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(face ? 1 : 12));
        screen.pause().stop().destroy();
    }
}
