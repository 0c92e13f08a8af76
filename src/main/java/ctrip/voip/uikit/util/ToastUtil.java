/*
 * Shows short toasts, doing nothing when the context or text is null; the one-argument form uses
 * VoipCallEngine's context.
 */
package ctrip.voip.uikit.util;

import android.content.Context;
import android.widget.Toast;

import ctrip.voip.uikit.plugin.VoipCallEngine;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        // Toast.makeText throws on a thread without a Looper, so this is meant for the main
        // thread.
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String text) {
        showToast(VoipCallEngine.getContext(), text);
    }
}
