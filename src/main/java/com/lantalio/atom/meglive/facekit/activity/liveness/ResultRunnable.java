/*
 * Delayed finish step posted by onDetectFinish: after the 300 ms pause it finishes the liveness
 * page with the detection result string unchanged.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

public final class ResultRunnable implements Runnable {
    public final LivenessPage page;
    public final String result;

    public ResultRunnable(LivenessPage page, String result) {
        this.page = page;
        this.result = result;
    }

    @Override
    public void run() {
        LivenessPage.finishWithResult(page, result);
    }
}
