/*
 * Shows the ride's share link and, on confirm, sends it as plain text through the system chooser.
 */
package com.ctrip.ct.ride.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ctrip.ct.ride.helper.CorpRideDataHelper;
import com.ctrip.ct.ride.helper.RideShareUrlTable;

/** Shares the ride's link through the system's share sheet. */
public class RideShareChooseDialog extends DialogFragment {
    /**
     * Must be set before the dialog is created; without it no link is looked up and the "not
     * ready" message is shown.
     */
    private CorpRideDataHelper dataHelper;

    public void setDataHelper(CorpRideDataHelper dataHelper) {
        this.dataHelper = dataHelper;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The link comes from RideShareUrlTable by order number; a null link gives a dialog with
        // only an OK button.
        final String url = dataHelper != null ? RideShareUrlTable.getShareUrl(dataHelper.getOrderNumber()) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle("分享行程");
        if (url == null) {
            builder.setMessage("分享链接尚未就绪").setPositiveButton(android.R.string.ok, null);
        } else {
            builder.setMessage(url).setPositiveButton("分享", (dialog, which) -> {
                // ACTION_SEND with text/plain lets any app that accepts text share the link.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(send, "分享行程"));
            }).setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }
}
