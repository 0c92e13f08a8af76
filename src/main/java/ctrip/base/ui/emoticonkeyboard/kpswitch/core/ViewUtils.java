package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Facts about a window that decide how the keyboard and panel share space. */
public class ViewUtils {

    public static boolean isFullScreen(Window window) {
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isTranslucentStatus(Window window) {
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /** Whether the window's content (its first child) fits system windows. */
    public static boolean isFitsSystemWindows(Window window) {
        ViewGroup content = window.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return false;
        }
        View first = content.getChildAt(0);
        return first.getFitsSystemWindows();
    }
}
