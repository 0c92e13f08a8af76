/*
 * Handles the exit button of the error dialog: it dismisses the dialog and finishes the liveness
 * page, returning the same result string the dialog was built from.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.content.DialogInterface;

public final class ErrorDialogListener implements DialogInterface.OnClickListener {

    public final LivenessPage page;
    public final String result;

    public ErrorDialogListener(LivenessPage page, String result) {
        this.page = page;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LivenessPage.finishWithResult(page, result);
    }
}
