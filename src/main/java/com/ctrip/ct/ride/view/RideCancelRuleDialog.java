/*
 * Dialog that shows the cancel rule passed in its arguments, with a single OK button.
 */
package com.ctrip.ct.ride.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/** Shows the order's cancel rule (argument KEY_CANCEL_RULE). */
public class RideCancelRuleDialog extends DialogFragment {
    public static final String KEY_CANCEL_RULE = "KEY_CANCEL_RULE";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Missing arguments or a missing rule show an empty message instead of passing null to the
        // builder.
        String rule = getArguments() != null ? getArguments().getString(KEY_CANCEL_RULE) : null;
        return new AlertDialog.Builder(requireContext()).setTitle("取消规则")
                .setMessage(rule == null ? "" : rule)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
