package com.ctrip.ct.corpfoundation.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/** The app's confirm (two buttons) and alert (one button) dialogs. */
public class IOSConfirm {

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        private AlertDialog.Builder base() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            return builder;
        }

        /** A dialog with both buttons. */
        public Dialog createConfirm() {
            return base().setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener).create();
        }

        /** A dialog with the positive button only. */
        public Dialog createAlert() {
            return base().setPositiveButton(positiveText, positiveListener).create();
        }
    }
}
