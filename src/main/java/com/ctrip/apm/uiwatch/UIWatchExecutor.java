package com.ctrip.apm.uiwatch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * The pixel check for pages whose content the view tree does not show (H5 and CRN): the window
 * is drawn small, and once it holds more than one colour in the scanned area the page counts as
 * rendered. A blank page is checked again every 200 ms until the watch times out.
 */
public class UIWatchExecutor {
    private static final int SAMPLE = 8;

    public void checkPix(final Activity activity) {
        if (activity == null || !Watch.isWatching(activity)) {
            return;
        }
        if (isBlank(activity.getWindow().getDecorView())) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPix(activity);
                }
            }, 200);
        } else {
            Watch.getInstance().finishWatch(activity.hashCode());
        }
    }

    static boolean isBlank(View root) {
        int width = root.getWidth() / SAMPLE;
        int height = root.getHeight() / SAMPLE;
        if (width <= 0 || height <= 0) {
            return true;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SAMPLE, 1f / SAMPLE);
        root.draw(canvas);
        int first = bitmap.getPixel(0, height / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != first) {
                    bitmap.recycle();
                    return false;
                }
            }
        }
        bitmap.recycle();
        return true;
    }

    /**
     * The class of the deepest visible view at the top of the window's content, which names the
     * page that was showing when the watch timed out ("" when there is none).
     */
    public static String getExceptionPage(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                String inner = getExceptionPage(group.getChildAt(i));
                if (!inner.isEmpty()) {
                    return inner;
                }
            }
        }
        return view.getClass().getName();
    }
}
