/*
 * Runs one tick of the tips countdown: it shows the current count, decrements it and reposts
 * itself a second later; once the count is below zero it calls finishPage with "liveness_ui"
 * instead.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

public final class CountdownRunnable implements Runnable {

    public final TipsPage page;

    public CountdownRunnable(TipsPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (TipsPage.getCountdown(page) < 0) {
            page.finishPage("liveness_ui");
            return;
        }
        TipsPage.getCountdownView(page).setText(String.valueOf(TipsPage.getCountdown(page)));
        TipsPage.decrementCountdown(page);
        TipsPage.getHandler(page).postDelayed(TipsPage.getCountdownRunnable(page), 1000);
    }
}
