package com.ctrip.ct.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class Utils {

    /** Dark status bar text on a light colour, light text on a dark one. */
    public static void setStatusBarTextColor(Activity activity, int backgroundColor) {
        if (activity == null) {
            return;
        }
        double luminance = (0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor) + 0.114 * Color.blue(backgroundColor)) / 255;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(luminance > 0.5 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
