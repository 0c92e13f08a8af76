package ctrip.base.ui.emoticonkeyboard;

import android.app.Application;
import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

/** App context and sizes for the emoticon keyboard. */
public class EmoticonKeyboardUtils {

    /** Design width the adapted sizes are given in. */
    private static final int DESIGN_WIDTH = 750;

    public static Application getApp() {
        Application app = FoundationContextHolder.getApplication();
        if (app == null && FoundationContextHolder.getContext() != null) {
            app = (Application) FoundationContextHolder.getContext().getApplicationContext();
        }
        return app;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A size from the 750-wide design, scaled to this screen's width. */
    public static int getAdapterPx(int designPx) {
        return designPx * getApp().getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public static int getScreenHeight() {
        return getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
