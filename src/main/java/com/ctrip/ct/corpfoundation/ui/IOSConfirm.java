/*
 * Builds platform AlertDialogs from stored texts and listeners: the setters record values and
 * return the builder for chaining, and both create methods start from one shared base that turns
 * off cancelling and adds title, message and the positive button.
 */
package com.ctrip.ct.corpfoundation.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** The app's confirm (two buttons) and alert (one button) dialogs; only a button closes them. */
public class IOSConfirm {

    /**
     * Every field stays null until its setter runs; nothing is checked before a create method is
     * called.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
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
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Title and message are added only when non-null; the positive button is always added,
         * with its text and listener passed as they are, even when null.
         */
        private AlertDialog.Builder base() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
            if (title != null) {
                builder.setTitle(title);
            }
            if (message != null) {
                builder.setMessage(message);
            }
            builder.setPositiveButton(positiveText, positiveListener);
            return builder;
        }

        /**
         * Adds the negative button to the shared base; each call builds a new dialog from the
         * fields as they are at that moment.
         */
        public Dialog createConfirm() {
            return base().setNegativeButton(negativeText, negativeListener).create();
        }

        /**
         * Leaves out the negative button even when one was set.
         */
        public Dialog createAlert() {
            return base().create();
        }
    }
}
