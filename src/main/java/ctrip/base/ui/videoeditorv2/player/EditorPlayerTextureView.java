/*
 * Shows the editor preview on a TextureView. When the SurfaceTexture becomes available, it wraps
 * it in a new Surface, gives it to the attached player and seeks to the current position so a
 * frame is drawn. Sizing goes through EditorPlayerMeasureHelper, as in the SurfaceView renderer.
 * Unlike that renderer, it can return a screenshot of the current frame. updateTextureViewLayer
 * forces the view's layer to refresh through a non-public TextureView method.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.LogUtil;

import java.lang.reflect.Method;

/**
 * 使用TextureView 完成剪辑预览
 */
public class EditorPlayerTextureView extends TextureView implements TextureView.SurfaceTextureListener, IEditorPlayerRender {

    /**
     * Robust patch redirect; a supported patch result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditorPlayerMeasureHelper mMeasureHelper;

    /**
     * Null until attachToPlayer; while null, an available texture is not handed to any player.
     */
    @Nullable
    private EditorPlayerCore mPlayerCore;

    public EditorPlayerTextureView(Context context) {
        super(context);
        // The listener must be set before the texture is created, or onSurfaceTextureAvailable
        // would never reach this view.
        setSurfaceTextureListener(this);
        mMeasureHelper = new EditorPlayerMeasureHelper();
    }

    @Override
    public void attachToPlayer(@NonNull EditorPlayerCore playerCore) {
        // If the texture became available before this call, the player gets no surface until the
        // next availability callback.
        mPlayerCore = playerCore;
    }


    @Override
    public Bitmap doScreenShot() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42891, new Class[0], Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // TextureView.getBitmap returns null while no SurfaceTexture is available, so callers can
        // receive null.
        Bitmap textBitmap = this.getBitmap();
        // Logs true when no frame was captured.
        LogUtil.d("doScreenShot :" + (textBitmap == null));
        return textBitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 42892, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int[] measuredSize = mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredSize[0], measuredSize[1]);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.proxy(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 42893, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mPlayerCore != null) {
            // Each newly available SurfaceTexture gets its own wrapping Surface.
            Surface surface1 = new Surface(surface);
            mPlayerCore.setSurface(surface1);
            // Seeking to the position the player already holds redraws that frame onto the new
            // surface instead of leaving it blank until playback moves.
            mPlayerCore.seekTo(mPlayerCore.getCurrentPosition());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true means the view releases the SurfaceTexture itself when it is
        // destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void setScreenScaleRatio(float ratioWH) {
        if (PatchProxy.proxy(new Object[]{new Float(ratioWH)}, this, changeQuickRedirect, false, 42890, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mMeasureHelper.setScreenScaleRatio(ratioWH);
        requestLayout();
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight, int rotationDegree) {
        if (PatchProxy.proxy(new Object[]{videoWidth, videoHeight, rotationDegree}, this, changeQuickRedirect, false, 42889, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Non-positive sizes are ignored, so the last valid size and rotation stay in effect.
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.setVideoSize(videoWidth, videoHeight, rotationDegree);
            // The view itself rotates by the video's rotation, matching what was passed to the
            // measure helper.
            setRotation(rotationDegree);
            requestLayout();
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void updateTextureViewLayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a SurfaceTexture there is no layer to refresh, so the whole step is skipped.
        if (getSurfaceTexture() != null) {
            try {
                Method method;
                // getDeclaredMethod throws if the method is absent, and setAccessible is needed
                // because it is not public.
                method = TextureView.class.getDeclaredMethod("updateLayerAndInvalidate");
                method.setAccessible(true);
                method.invoke(EditorPlayerTextureView.this);
            } catch (Exception e) {
                // Any reflection failure is only printed; execution falls through to invalidate.
                e.printStackTrace();
            }
            // Runs whether or not the reflective call worked, so a redraw is still requested.
            invalidate();
        }
    }
}
