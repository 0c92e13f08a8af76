/*
 * Computes the size a video view should take within the space its parent offers, from the video
 * width, height and rotation given to setVideoSize and an optional forced width-to-height ratio
 * from setScreenScaleRatio. doMeasure returns {width, height}, shrinking one side so the aspect
 * ratio is kept within the offered size.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 视频播放大小修正工具，主要支持：
 * 1.正常播放大小
 * 2.改变屏幕后，视频大小修正
 */
public class EditorPlayerMeasureHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Only 90 and 270 change doMeasure, by swapping the two specs.
     */
    private int mVideoRotationDegree;
    /**
     * Zero or below keeps the video's own aspect ratio; a positive value forces width divided by
     * height.
     */
    private float mCurrentScreenScaleRatio;

    // 修正播放界面大小
    public int[] doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, changeQuickRedirect, false, 42884, new Class[]{Integer.TYPE, Integer.TYPE}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // 对旋转的角度进行处理
        if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
            // Swapping lets a stream rotated a quarter turn be fitted with its width and height
            // exchanged.
            int tempVideoSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempVideoSpec;
        }
        // 父布局变化的时候，会重新measure子布局
        int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Until setVideoSize gives both sides, the offered size is returned unchanged, which also
        // avoids dividing by zero below.
        if (mVideoHeight == 0 || mVideoWidth == 0) {
            return new int[] {specWidth, specHeight};
        }
        // 正常播放或者改变屏幕后
        if (mCurrentScreenScaleRatio <= 0) {
            // 高度大，宽度不足
            if (mVideoWidth * specHeight < specWidth * mVideoHeight) {
                specWidth = specHeight * mVideoWidth / mVideoHeight;
            } else if (mVideoWidth * specHeight > specWidth * mVideoHeight) {
                specHeight = specWidth * mVideoHeight / mVideoWidth;
            }
        } else {
            // Example: ratio 0.75 in 900x1600 gives 1600 > 1200, so height becomes 1200.
            if (specHeight > specWidth / mCurrentScreenScaleRatio) {
                specHeight = (int) (specWidth / mCurrentScreenScaleRatio);
            } else {
                specWidth = (int) (specHeight * mCurrentScreenScaleRatio);
            }
        }
        return new int[] {specWidth, specHeight};
    }

    public void setScreenScaleRatio(float screenScaleRatio) {
        mCurrentScreenScaleRatio = screenScaleRatio;
    }

    public void setVideoSize(int width, int height, int rotation) {
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoRotationDegree = rotation;
    }
}
