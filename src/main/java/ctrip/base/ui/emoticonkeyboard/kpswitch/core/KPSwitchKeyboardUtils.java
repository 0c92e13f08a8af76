/*
 * Static helpers over InputMethodManager. Showing focuses the target view and asks for the
 * keyboard with SHOW_IMPLICIT. Hiding uses the window token of the focused view, or of the decor
 * view, and then clears focus.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard. */
public class KPSwitchKeyboardUtils {

    public static void showSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view, the decor view is the target.
        showSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested before showSoftInput so the keyboard has a focused view to serve.
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Window window) {
        View focus = window.getCurrentFocus();
        // Falls back to the decor view when nothing has focus.
        View target = focus != null ? focus : window.getDecorView();
        InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
        if (focus != null) {
            focus.clearFocus();
        }
    }
}
