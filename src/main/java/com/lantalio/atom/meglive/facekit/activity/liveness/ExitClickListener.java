/*
 * Handles the confirm button of the leave dialog: it dismisses the dialog, asks the presenter for
 * its back-press result string and finishes the page with it.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {

    public final LivenessPage page;

    public ExitClickListener(LivenessPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LivenessPage.finishWithResult(page, LivenessPage.getPresenter(page).onBackPressed());
    }
}
