package ctrip.base.ui.videoeditorv2.player;

import android.graphics.Bitmap;

/**
 * A view the ExoPlayer preview renders into (texture or surface).
 */
public interface IEditorPlayerRender {
    void attachToPlayer(EditorPlayerCore playerCore);

    void setScreenScaleRatio(float ratioWH);

    void setVideoSize(int videoWidth, int videoHeight, int rotationDegree);

    Bitmap doScreenShot();

    void release();

    void updateTextureViewLayer();
}
