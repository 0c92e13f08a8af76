/*
 * Static helpers for an activity's status bar: its height in pixels, its colour, content drawn
 * under a transparent bar, and dark icons. Each window method returns quietly for a null activity
 * or an API level too old for its flags. The visibility flags are combined with OR, so
 * setTransparentForWindow and setLightStatuBar can be called in either order and both keep their
 * effect. A later setStatusBarColor replaces the transparent colour but keeps the content drawn
 * under the bar, so pages using that mode can pad their top by getStatusBarHeight.
 */
package ctrip.android.basebusiness.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar height, colour and light/transparent modes of an activity window. */
public class CtripStatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // The platform's status_bar_height dimen is looked up by name; an id of 0 means it was not
        // found, and the height is then 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar draws its own scrim and ignores setStatusBarColor, so the flag
        // is cleared first; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the colour
        // itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Lays the content out under a transparent status bar. */
    public static void setTransparentForWindow(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN places content under the status bar, and LAYOUT_STABLE keeps the
        // insets the same if the bar is later hidden; the OR keeps flags already set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark status bar icons, for light page tops. */
    public static void setLightStatuBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The light status bar flag needs API 23, hence the M check; nothing here ever clears it.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
