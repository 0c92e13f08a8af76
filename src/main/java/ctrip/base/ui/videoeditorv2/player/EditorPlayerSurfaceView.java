/*
 * Shows the editor preview on a SurfaceView. The view sizes itself through
 * EditorPlayerMeasureHelper from the video size, rotation and screen ratio. It hands the holder's
 * Surface to the attached EditorPlayerCore whenever the surface changes. attachToPlayer must run
 * before surfaceChanged, because a change while no player is attached is dropped. Screenshots are
 * not available from this view and return null.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 使用原生SurfaceView 完成剪辑预览
 */
public class EditorPlayerSurfaceView extends SurfaceView implements SurfaceHolder.Callback, IEditorPlayerRender {

    /**
     * Robust patch redirect checked at the top of the patched methods; when a patch reports the
     * call as supported, the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the Surface; it stays null until attachToPlayer, and surface changes seen while it
     * is null are ignored.
     */
    private EditorPlayerCore mPlayerCore;

    /**
     * Holds the video size, rotation and screen ratio that onMeasure turns into the view's size.
     */
    private EditorPlayerMeasureHelper mMeasureHelper;

    public EditorPlayerSurfaceView(Context context) {
        super(context);
        mMeasureHelper = new EditorPlayerMeasureHelper();
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Requests a 32-bit RGBA pixel format for the surface this view provides.
        holder.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void attachToPlayer(@NonNull EditorPlayerCore editorPlayerCore) {
        // Only stores the player; a surface that already exists reaches it on the next
        // surfaceChanged call.
        mPlayerCore = editorPlayerCore;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 42887, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // doMeasure returns a two-element array, index 0 the width and index 1 the height.
        int[] measuredSize = mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredSize[0], measuredSize[1]);
    }

    @Override
    public void setScreenScaleRatio(float shortVideo) {
        if (PatchProxy.proxy(new Object[]{new Float(shortVideo)}, this, changeQuickRedirect, false, 42886, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mMeasureHelper.setScreenScaleRatio(shortVideo);
        // Without a new layout pass the changed ratio would not reach onMeasure until something
        // else triggered one.
        requestLayout();
    }


    @Override
    public void setVideoSize(int width, int height, int rotationDegree) {
        if (PatchProxy.proxy(new Object[]{width, height, rotationDegree}, this, changeQuickRedirect, false, 42885, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A zero or negative size, such as 0x720 before metadata is known, leaves the previous
        // size and rotation untouched.
        if (width > 0 && height > 0) {
            mMeasureHelper.setVideoSize(width, height, rotationDegree);
            // The whole view is turned by the same degrees handed to the measure helper.
            setRotation(rotationDegree);
            requestLayout();
        }
    }

    /**
     * Content drawn into a SurfaceView cannot be read back through the view, so callers must
     * handle a null bitmap.
     */
    @Override
    public Bitmap doScreenShot() {
        //SurfaceView is not support
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 42888, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mPlayerCore != null) {
            // SurfaceHolder calls surfaceChanged at least once after creation, so the first
            // Surface is delivered here rather than in surfaceCreated.
            mPlayerCore.setSurface(holder.getSurface());
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Nothing to refresh here; only the TextureView renderer has a layer to update.
     */
    @Override
    public void updateTextureViewLayer() {

    }
}
