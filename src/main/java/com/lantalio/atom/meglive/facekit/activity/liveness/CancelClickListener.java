/*
 * Handles the negative button of the leave-confirmation dialog: it only dismisses the dialog and
 * leaves the liveness page as it was.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final LivenessPage page;

    public CancelClickListener(LivenessPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
