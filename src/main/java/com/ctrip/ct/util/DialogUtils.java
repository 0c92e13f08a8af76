/*
 * Builds and shows an alert in one call, adding the title and each button only when its text is
 * non-empty.
 */
package com.ctrip.ct.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogUtils {

    /** A two-button alert; returns the dialog shown. */
    public static Dialog showAlert(Context context, boolean cancelable, String title, String message,
                                   String negative, String positive, boolean cancelOnTouchOutside,
                                   DialogInterface.OnClickListener negativeListener,
                                   DialogInterface.OnClickListener positiveListener) {
        // The message is set even when it is null or empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // An empty label drops the button and its listener; with both empty, the dialog can close
        // only by cancelling, if cancelable allows it.
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, positiveListener);
        }
        AlertDialog dialog = builder.create();
        // This is a Dialog setting, so it comes after create(); show() needs a context with a
        // window, such as a live Activity.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
