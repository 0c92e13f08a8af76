package ctrip.base.ui;

import android.content.Context;
import android.widget.Toast;

/** Toasts made on the application context, so they outlive the page that shows them. */
public class ToastCompat {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
