/*
 * Starts pre-detection once the camera TextureView's surface becomes available, passing a
 * PreDetectCallback tied to this listener's page. Size changes and frame updates are ignored.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class SurfaceListener implements TextureView.SurfaceTextureListener {

    public final LivenessPage page;

    public SurfaceListener(LivenessPage page) {
        this.page = page;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (LivenessPage.getPresenter(page) != null) {
            LivenessPage.getPresenter(page).preDetect(new PreDetectCallback(this));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false means the TextureView does not release the SurfaceTexture itself on
        // destroy.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
