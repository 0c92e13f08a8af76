package com.ctrip.ct.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.ctrip.ct.R;

import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.webkit.CookieManager;

import ctrip.android.httpv2.CTHTTPClient;
import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command (start.sh): starts the app as the launcher does, from the manifest's
 * MAIN/LAUNCHER activity, saves a PNG of the screen it shows and prints the texts on it.
 * Not part of `mvn test` (surefire excludes it); start.sh names it.
 * Options: -Dstart.consent=accept|decline answers the consent dialog (left open when unset);
 * -Dstart.loggedIn=true starts with the state a logged-in earlier run leaves (consent given, the login
 * token cookie of the home location, the cached DNS), and the boot-permission init runs as at such a start.
 * The app's servers are the stand-in server (stubs/stubserver) on loopback: CTHTTPClient's base-URL
 * override points the product's hosts at it.
 */
// The manifest's application (other tests run with a plain one, robolectric.properties)
@Config(application = com.ctrip.ct.launch.MainApplication.class)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String base = StubServer.start();
        CTHTTPClient.setBaseURLOverride(base);
        System.out.println("start: stand-in server at " + base);
        if (Boolean.getBoolean("start.loggedIn")) {
            restoreLoggedInState();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("start: the manifest names no launcher activity yet");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("start: the launcher " + found.get(0).activityInfo.name + " is not built yet");
            return;
        }
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        String consent = System.getProperty("start.consent", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && !consent.isEmpty()) {
            if ("decline".equals(consent)) {
                System.out.println("start: consent declined, the app ends (System.exit)");
            }
            dialog.findViewById("accept".equals(consent) ? R.id.boot_permission_positive : R.id.boot_permission_negative).performClick();
            ShadowLooper.idleMainLooper();
        }
        Activity shown = activity;
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        show(shown);
    }

    /** The state a logged-in earlier run leaves, then the boot-permission init as at such a start. */
    private static void restoreLoggedInState() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        String home = "https://corp.example/m/";
        app.getSharedPreferences("corp_pref", 0).edit()
                .putBoolean("boot_permission_dialog_show", true)
                .putString("PREF_DNS", home)
                .commit();
        CookieManager.getInstance().setCookie(home, "token=start-app-login");
        Class<?> config = Class.forName("ctrip.android.common.CorpConfig");
        config.getField("cachedDNS").set(null, home);
        Class.forName("com.ctrip.ct.launch.BootPermissionManager").getMethod("doInitForBootPermission").invoke(null);
    }

    static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            canvas.drawColor(0x99000000);
            dialogRoot.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            dialogRoot.layout(0, 0, width, dialogRoot.getMeasuredHeight());
            canvas.save();
            canvas.translate(0, (height - dialogRoot.getMeasuredHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        File png = new File(System.getProperty("start.png", "target/start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: " + activity.getClass().getName() + " shown, screen saved to " + png);
        printTexts(root);
        if (dialogRoot != null) {
            System.out.println("start: dialog shown");
            printTexts(dialogRoot);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
