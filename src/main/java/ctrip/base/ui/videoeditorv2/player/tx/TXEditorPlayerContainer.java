/*
 * A FrameLayout that hosts the Tencent player's view. It sizes itself through
 * EditorPlayerMeasureHelper and turns by the video's rotation. Screenshots come from its first
 * child, which must be a TextureView.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.base.ui.videoeditorv2.player.EditorPlayerMeasureHelper;

/**
 * 腾讯播放器的容器
 *
 */
public class TXEditorPlayerContainer extends FrameLayout {

    /**
     * Robust patch redirect; a supported patch result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created by init, which all three constructors call, so onMeasure always finds it set.
     */
    private EditorPlayerMeasureHelper mMeasureHelper;

    public TXEditorPlayerContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public TXEditorPlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 初始化
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mMeasureHelper = new EditorPlayerMeasureHelper();
    }

    public TXEditorPlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 截图
     */
    public Bitmap getBitmap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42942, new Class[0], Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        try {
            // getChildAt returns null with no children and the cast fails on another view type;
            // either exception is caught and null is returned.
            TextureView textureView = (TextureView) this.getChildAt(0);
            Bitmap bitmap = textureView.getBitmap();
            // A recycled bitmap counts as no screenshot.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The container, and so the player view inside it, takes the video's aspect ratio within the
     * given space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] measuredSize = mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with EXACTLY specs. If doMeasure returns {1080, 608}, the
        // container and a match_parent player view both become 1080x608.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredSize[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredSize[1], MeasureSpec.EXACTLY));
    }

    public void setVideoSize(int videoWidth, int videoHeight, int rotationDegree) {
        if (PatchProxy.proxy(new Object[]{new Integer(videoWidth), new Integer(videoHeight), new Integer(rotationDegree)}, this, changeQuickRedirect, false, 42941, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Non-positive sizes are ignored, keeping the previous size and rotation.
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.setVideoSize(videoWidth, videoHeight, rotationDegree);
            // The whole container, with the player view inside it, turns by the rotation given to
            // the helper.
            setRotation(rotationDegree);
            requestLayout();
        }
    }
}
