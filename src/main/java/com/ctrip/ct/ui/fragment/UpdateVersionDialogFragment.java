/*
 * Builds the update dialog from arguments that newInstance copies out of a CheckVersionResponse.
 * For a forced update the dialog cannot be cancelled and has no later button, and its update
 * button opens the download page without closing the dialog.
 */
package com.ctrip.ct.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.ct.common.BaseDialogFragment;
import com.ctrip.ct.leoma.model.CheckVersionResponse;

/** Tells of a newer app version and opens its download page; a forced update can't be dismissed. */
public class UpdateVersionDialogFragment extends BaseDialogFragment {
    private static final String KEY_VERSION = "version";
    private static final String KEY_URL = "url";
    private static final String KEY_FORCE = "force";
    private static final String KEY_DESCRIPTION = "description";

    /**
     * Copying the fields into arguments lets the dialog be rebuilt after recreation; a null
     * response or appVersion leaves the arguments empty, giving a blank version and description,
     * no link and force = false.
     */
    public static UpdateVersionDialogFragment newInstance(CheckVersionResponse response) {
        UpdateVersionDialogFragment fragment = new UpdateVersionDialogFragment();
        Bundle args = new Bundle();
        if (response != null && response.appVersion != null) {
            args.putString(KEY_VERSION, response.appVersion.version);
            args.putString(KEY_URL, response.appVersion.url);
            args.putBoolean(KEY_FORCE, response.appVersion.force);
            args.putString(KEY_DESCRIPTION, response.appVersion.description);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final String url = args.getString(KEY_URL);
        boolean force = args.getBoolean(KEY_FORCE);
        // With force set, the back key and outside taps cannot close the dialog.
        setCancelable(!force);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle("发现新版本 " + args.getString(KEY_VERSION, ""))
                .setMessage(args.getString(KEY_DESCRIPTION, ""))
                .setPositiveButton("立即更新", (dialog, which) -> {
                    // An empty link makes the button do nothing beyond the dialog's own handling.
                    if (!TextUtils.isEmpty(url)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (!force) {
            builder.setNegativeButton("稍后", null);
        }
        AlertDialog alertDialog = builder.create();
        // AlertDialog closes itself after a button click, so for a forced update the button's
        // listener is replaced once the dialog is shown (getButton needs the shown dialog); the
        // page opens and the dialog stays up.
        if (force) {
            alertDialog.setOnShowListener(d -> alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (!TextUtils.isEmpty(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }));
        }
        return alertDialog;
    }
}
