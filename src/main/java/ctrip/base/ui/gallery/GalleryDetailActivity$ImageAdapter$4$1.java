package ctrip.base.ui.gallery;

import android.graphics.Bitmap;

import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.base.ui.gallery.hiai.ImageResultListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Receives the image analysis result. Success and failure are both posted to the UI thread, so the
 * handlers never run on the thread that delivered the callback.
 */
public class GalleryDetailActivity$ImageAdapter$4$1 implements ImageResultListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final GalleryDetailActivity$ImageAdapter$4 outer$1;
    public final Bitmap val$bitmap;

    public GalleryDetailActivity$ImageAdapter$4$1(GalleryDetailActivity$ImageAdapter$4 arg2, Bitmap bitmap) {
        outer$1 = arg2;
        val$bitmap = bitmap;

    }

    @Override
    public void failed(final String err) {
        if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 41105, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.runOnUiThread(new GalleryDetailActivity$ImageAdapter$4$1$2(this, err));
    }

    @Override
    public void success(final ImageResult ir) {
        if (PatchProxy.proxy(new Object[]{ir}, this, changeQuickRedirect, false, 41104, new Class[]{ImageResult.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.runOnUiThread(new GalleryDetailActivity$ImageAdapter$4$1$1(this, ir));
    }
}
