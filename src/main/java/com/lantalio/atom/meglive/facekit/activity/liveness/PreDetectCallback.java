/*
 * Connects the presenter's pre-detection phase back to the liveness page through the
 * SurfaceListener that created it. Start shows the init spinner; finish hides it and then either
 * starts detection or shows the error dialog; cancel finishes the page with the presenter's
 * back-press result.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import com.lantalio.atom.meglive.facelib.liveness.PreCallBack;

public final class PreDetectCallback implements PreCallBack {
    public final SurfaceListener surfaceListener;

    public PreDetectCallback(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public void onPreStart() {
        LivenessPage.showInitProgress(surfaceListener.page);
    }

    @Override
    public void onPreFinish(boolean success, String data) {
        LivenessPage.dismissProgress(surfaceListener.page);
        if (success) {
            //下面代码用于适配界面大小
            LivenessPage.adjustPreviewLayout(surfaceListener.page, LivenessPage.getPresenter
                    (surfaceListener.page).getCamera());
            LivenessPage.getPresenter(surfaceListener.page).startDetect(surfaceListener.page);
        } else {
            LivenessPage.showErrorDialog(surfaceListener.page, data);
        }
    }

    @Override
    public void onCancel() {
        LivenessPage.finishWithResult(surfaceListener.page, LivenessPage.getPresenter(surfaceListener.page)
                .onBackPressed());
    }
}
