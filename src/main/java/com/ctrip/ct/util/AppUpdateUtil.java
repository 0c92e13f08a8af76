/*
 * Reads the answer of the version check and compares its version with the installed one. When the
 * answer is newer, a DialogFragment offers the download URL, and a forced update cannot be
 * dismissed.
 */
package com.ctrip.ct.util;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ctrip.ct.R;
import com.ctrip.ct.leoma.model.CheckVersionResponse;
import com.ctrip.ct.ui.presenter.BusinessPresenter;

/** Offers the newer app version the version check found (checkedLastedAppVersion.appVersion). */
public class AppUpdateUtil {
    /**
     * Cleared by every checkUpdate call, whether or not a dialog is shown.
     */
    public static boolean shouldCheckUpdateInHomePage = false;

    /** Whether version a is newer than b ("9.21.0" > "9.20.0"). */
    public static boolean isNewer(String a, String b) {
        // Parts are compared as numbers, and missing or non-numeric parts count as 0. Example:
        // "9.21.0" against "9.20" is 9 = 9, then 21 > 20, which gives true; "1.0" against "1.0.0"
        // is equal, which gives false.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void checkUpdate(FragmentManager fragmentManager) {
        shouldCheckUpdateInHomePage = false;
        CheckVersionResponse checked = BusinessPresenter.getInstance().checkedLastedAppVersion;
        CheckVersionResponse.AppVersion latest = checked == null ? null : checked.appVersion;
        // No dialog is shown when there is no answer, the answer has no version, or it is not
        // newer than the installed version.
        if (latest == null || TextUtils.isEmpty(latest.version) || !isNewer(latest.version, DeviceUtils.getVersionName())) {
            return;
        }
        // show() after the state is saved would throw. The "app_update" tag stops a second dialog
        // while one is already shown.
        if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag("app_update") != null) {
            return;
        }
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        args.putString("version", latest.version);
        args.putString("url", latest.url);
        args.putString("description", latest.description);
        args.putBoolean("force", latest.force);
        dialog.setArguments(args);
        // A forced update cannot be cancelled by back or by an outside touch.
        dialog.setCancelable(!latest.force);
        dialog.show(fragmentManager, "app_update");
    }

    public static class UpdateDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.corp_update_title, args.getString("version")))
                    .setMessage(args.getString("description"))
                    .setPositiveButton(R.string.corp_update_now, (d, w) -> openUpdateUrl(args.getString("url")));
            if (!args.getBoolean("force")) {
                builder.setNegativeButton(R.string.cancel, null);
            }
            AlertDialog dialog = builder.create();
            // An AlertDialog button closes the dialog after its handler runs. Replacing the
            // positive button's click listener, which getButton only returns after show, keeps a
            // forced dialog open after the browser is opened.
            if (args.getBoolean("force")) {
                dialog.setOnShowListener(di -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(v -> openUpdateUrl(args.getString("url"))));
            }
            return dialog;
        }

        private void openUpdateUrl(String url) {
            // An empty URL makes the button do nothing.
            if (!TextUtils.isEmpty(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }
}
