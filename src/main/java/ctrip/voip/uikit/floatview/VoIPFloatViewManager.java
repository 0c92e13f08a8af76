/*
 * Keeps at most one overlay window for a minimised call, held in the shared instance's fields.
 * show builds a text view with the peer's name and adds it at the end edge, centred vertically.
 * Tapping the view removes the window and reopens the dialing screen with the call's extras and
 * source "float". remove takes the window down and clears the field, so show can add a new one.
 */
package ctrip.voip.uikit.floatview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.ui.VoipDialingActivity;

/** The small floating window of a minimised call; a tap opens the call screen again. */
public class VoIPFloatViewManager {
    private static final VoIPFloatViewManager INSTANCE = new VoIPFloatViewManager();
    private View floatView;
    private WindowManager windowManager;

    public static VoIPFloatViewManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, final String sipId, final String name, final String avatar, final String uiStyle, final String hasNotification) {
        final Context app = context.getApplicationContext();
        // When a window is already showing, or there is no overlay permission, show does nothing.
        if (floatView != null || !Settings.canDrawOverlays(app)) {
            return;
        }
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(app);
        // A null or empty name falls back to the notification text.
        view.setText(name == null || name.isEmpty() ? app.getString(R.string.uikit_notification_text) : name);
        view.setBackgroundResource(R.drawable.uikit_call_opt_bg_active);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                Intent intent = VoipDialingActivity.getIntent(app, sipId, avatar, name, uiStyle, hasNotification, "float");
                // The activity is started from the application context, not an activity, so it
                // needs the new-task flag.
                app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // The window is not focusable, so key input still goes to the windows behind it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(view, lp);
        floatView = view;
    }

    public void remove() {
        // Calling this with no window showing does nothing, so a second remove is harmless.
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
