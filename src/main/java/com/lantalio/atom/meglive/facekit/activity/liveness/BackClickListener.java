/*
 * Forwards a tap on the liveness page's back icon to the page's onBackPressed, which asks before
 * leaving.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final LivenessPage page;

    public BackClickListener(LivenessPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onBackPressed();
    }
}
