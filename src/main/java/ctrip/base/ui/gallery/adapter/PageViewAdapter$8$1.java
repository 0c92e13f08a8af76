package ctrip.base.ui.gallery.adapter;

import android.graphics.Bitmap;

import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.base.ui.gallery.hiai.ImageResultListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Listener for the super-resolution request on a small bitmap. It keeps that input bitmap for
 * reporting.
 */
public class PageViewAdapter$8$1 implements ImageResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Bitmap val$bitmap;
    public final PageViewAdapter$8 this$1;

    public PageViewAdapter$8$1(PageViewAdapter$8 pageViewAdapter$8, Bitmap bitmap) {
        this.this$1 = pageViewAdapter$8;
        this.val$bitmap = bitmap;
    }

    @Override
    public void success(ImageResult imageResult) {
        if (PatchProxy.proxy(new Object[]{imageResult}, this, changeQuickRedirect, false, 41532, new Class[]{ImageResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Callbacks are always posted to the UI thread, whatever thread delivers them, because the
        // follow-up work touches views.
        ThreadUtils.runOnUiThread(new PageViewAdapter$8$1$1(this, imageResult));
    }

    @Override
    public void failed(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 41533, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.runOnUiThread(new PageViewAdapter$8$1$2(this, str));
    }
}
