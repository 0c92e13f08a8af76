/*
 * Debug settings live in the private SharedPreferences file crn_debug_sp, opened through the app
 * context that FoundationContextHolder holds; the log switch reads false until it is set. The red
 * box text is built on the caller's thread, and the dialog is then shown on the UI thread through
 * ThreadUtils.
 */
package ctrip.android.reactnative.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.devsupport.interfaces.StackFrame;

import ctrip.android.reactnative.CRNConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/** Developer aids for React Native pages: the red error box and the CRN debug settings. */
public class CRNDebugTool {
    private static final String SP_NAME = "crn_debug_sp";
    private static final String KEY_CRN_LOG = "crn_log_open";

    public static SharedPreferences getCRNSP() {
        return FoundationContextHolder.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isCRNLogOpen() {
        return getCRNSP().getBoolean(KEY_CRN_LOG, false);
    }

    public static void showRedBoxDialog(Exception exception) {
        showRedBoxDialog(exception, null, false);
    }

    /** Shows the error and its JS stack over the current activity. */
    public static void showRedBoxDialog(final Exception exception, final StackFrame[] stack, boolean isJSError) {
        final Activity activity = CRNConfig.getContextConfig().getCurrentActivity();
        // Without a live activity there is no window to show a dialog on, so the error is dropped
        // silently.
        if (activity == null || activity.isFinishing() || exception == null) {
            return;
        }
        // String.valueOf turns a null message into the text "null", so the dialog always has a
        // first line.
        final StringBuilder text = new StringBuilder(String.valueOf(exception.getMessage()));
        if (stack != null) {
            for (StackFrame frame : stack) {
                // Each JS frame adds a line in the form method @ file:line:column, such as "render
                // @ index.bundle:12:5", under the message.
                text.append("\n").append(frame.getMethod()).append(" @ ").append(frame.getFile())
                        .append(":").append(frame.getLine()).append(":").append(frame.getColumn());
            }
        }
        final String title = isJSError ? "JS Error" : "Native Error";
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(text.toString())
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }
}
