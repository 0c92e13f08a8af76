/*
 * Reacts to media-store changes by looking up the newest image path. When that path contains
 * "screenshot" in any case and differs from the last one handled, it logs a trace and shows a
 * feedback dialog over the current activity. Only one dialog is kept, and a new screenshot
 * dismisses the previous one first. Change callbacks arrive on the main looper, where the dialog
 * has to be created.
 */
package ct.feedback.business;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.ctrip.ct.R;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;

/**
 * Watches new images: one whose name or path says "screenshot" is a screen shot of the app, which is
 * traced and answered with a feedback prompt on the screen in front.
 */
public class CtripScreenShotObserver extends ContentObserver {
    private final Context context;
    private AlertDialog dialog;
    private String lastShot;

    public CtripScreenShotObserver(Context context) {
        super(new Handler(Looper.getMainLooper()));
        // Queries use the application context; dialogs need an activity, which is fetched fresh on
        // each change.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String path = latestImagePath(uri);
        // lastShot stops repeated notifications for the same file from prompting twice. It is
        // updated before the activity check, so a shot taken while no usable activity is showing
        // is never prompted.
        if (path == null || !path.toLowerCase().contains("screenshot") || path.equals(lastShot)) {
            return;
        }
        lastShot = path;
        CtripActionLogUtil.logDevTrace("o_corp_screenshot", path);
        Activity activity = CorpActivityNavigator.getInstance().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        destroyDialog();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.corp_screenshot_feedback)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
    }

    private String latestImagePath(Uri uri) {
        // A null uri falls back to the whole external images table; sorting by date added, newest
        // first, makes the first row the latest image.
        Uri target = uri != null ? uri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(target, new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public void destroyDialog() {
        // Dismisses only a dialog that is showing, but always drops the reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
