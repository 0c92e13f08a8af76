/*
 * Tells the caller whether the activity's window has a display cutout, and if so its safe top
 * inset, through exactly one of three listener callbacks. A null listener ends the check with no
 * callback. A missing activity or window reports an exception, and API levels below P report no
 * notch. On P and later the cutout is read from the decor view's root window insets. This happens
 * at once if the decor is attached, or after a post if it is not yet attached.
 */
package ctrip.android.basebusiness.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/** Tells whether the screen has a notch (display cutout) and how far it reaches down. */
public class CtripNotchUtil {

    public interface NotchScreenCheckListener {
        void onNotchScreenCheckResult(NotchScreenCheckResult result);

        void onNotchScreenNotExist();

        void onNotchScreenCheckException(NotchScreenCheckException e);
    }

    public static class NotchScreenCheckResult {
        private final int safeInsetTop;

        NotchScreenCheckResult(int safeInsetTop) {
            this.safeInsetTop = safeInsetTop;
        }

        public int getSafeInsetTop() {
            return safeInsetTop;
        }
    }

    public static class NotchScreenCheckException extends Exception {
        NotchScreenCheckException(String message) {
            super(message);
        }
    }

    /** Answers once the window is attached (at once when it already is). */
    public static void checkNotchScreen(final Activity activity, final NotchScreenCheckListener listener) {
        if (listener == null) {
            return;
        }
        // Both checks are made before getDecorView is called, which needs a window.
        if (activity == null || activity.getWindow() == null) {
            listener.onNotchScreenCheckException(new NotchScreenCheckException("no window"));
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            listener.onNotchScreenNotExist();
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        // getRootWindowInsets returns null until the view is attached, so reading earlier would
        // always report no notch.
        if (decor.isAttachedToWindow()) {
            answer(decor, listener);
        } else {
            // A runnable posted to an unattached view is held until the view is attached, and then
            // it runs.
            decor.post(() -> answer(decor, listener));
        }
    }

    private static void answer(View decor, NotchScreenCheckListener listener) {
        WindowInsets insets = decor.getRootWindowInsets();
        // Missing insets are read as no notch, the same as a window without a cutout.
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            listener.onNotchScreenNotExist();
        } else {
            // The safe top inset is in pixels: the distance from the top that the cutout covers.
            listener.onNotchScreenCheckResult(new NotchScreenCheckResult(cutout.getSafeInsetTop()));
        }
    }
}
