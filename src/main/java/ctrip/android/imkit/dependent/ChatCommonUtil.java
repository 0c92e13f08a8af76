/*
 * Shows short toasts from string resources using the global context from FoundationContextHolder.
 * Without a context, nothing is shown.
 */
package ctrip.android.imkit.dependent;

import android.content.Context;
import android.widget.Toast;

import ctrip.android.imkit.R;
import ctrip.foundation.FoundationContextHolder;

/** Toasts of the chat pages. */
public class ChatCommonUtil {

    /**
     * Toasts the shared common-error string.
     */
    public static void showCommonErrorToast() {
        showToast(R.string.key_im_servicechat_common_error);
    }

    public static void showToast(int stringResId) {
        Context context = FoundationContextHolder.getContext();
        if (context != null) {
            Toast.makeText(context, context.getString(stringResId), Toast.LENGTH_SHORT).show();
        }
    }
}
