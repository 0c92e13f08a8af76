package ctrip.base.ui.gallery.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.UpDownRelativeLayout;
import ctrip.base.ui.gallery.hiai.VersionBaseUtils;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.business.imageloader.listener.ImageLoadListener;

/**
 * Listener for the small preview image. With super-resolution enabled, this load decides whether
 * to enhance the preview or go straight to the large-image fallback.
 */
public class PageViewAdapter$8 implements ImageLoadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PageViewAdapter this$0;
    public final boolean val$enableSr;
    public final ImageItem val$item;
    public final UpDownRelativeLayout val$layout;
    public final View val$loadingView;
    public final PhotoView val$photoView;
    public final ImageView val$placeholderView;
    public final ProgressBar val$progressBar;
    public final long val$startTime;

    public PageViewAdapter$8(PageViewAdapter pageViewAdapter, boolean z, UpDownRelativeLayout upDownRelativeLayout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View view, ImageItem imageItem, long j) {
        this.this$0 = pageViewAdapter;
        this.val$enableSr = z;
        this.val$layout = upDownRelativeLayout;
        this.val$photoView = photoView;
        this.val$placeholderView = imageView;
        this.val$progressBar = progressBar;
        this.val$loadingView = view;
        this.val$item = imageItem;
        this.val$startTime = j;
    }

    @Override
    public void onLoadingStarted(String str, ImageView imageView) {
    }

    @Override
    public void onLoadingFailed(String str, ImageView imageView, Throwable th) {
        // Without super-resolution, a failed small load does nothing here. With it, the
        // large-image fallback still runs, so the failure does not stall the page.
        if (PatchProxy.proxy(new Object[]{str, imageView, th}, this, changeQuickRedirect, false, 41530, new Class[]{String.class, ImageView.class, Throwable.class}, Void.TYPE).isSupported || !this.val$enableSr) {
            return;
        }
        PageViewAdapter.access$500(this.this$0, this.val$layout, this.val$photoView, this.val$placeholderView, this.val$progressBar, this.val$loadingView, this.val$item, this.val$startTime);
    }

    @Override
    public void onLoadingComplete(String str, ImageView imageView, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{str, imageView, bitmap}, this, changeQuickRedirect, false, 41531, new Class[]{String.class, ImageView.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // An unset tag becomes the string "null" through String.valueOf, so it counts as "not
        // error" and the small image is shown. Once the error tag is set, neither view is changed.
        if (!"erro_image_tag".equals(String.valueOf(this.val$photoView.getTag(R.id.load_image_type)))) {
            this.val$placeholderView.setImageBitmap(bitmap);
            // A large image that already finished must not be overwritten by this later small one.
            // Only the placeholder gets the small bitmap then.
            if (!"big_image_tag".equals(String.valueOf(this.val$photoView.getTag(R.id.load_image_type)))) {
                this.val$photoView.setTag(R.id.load_image_type, "small_image_tag");
                this.val$photoView.setImageBitmap(bitmap);
            }
        }
        // When super-resolution is disabled, the large-image load is not started from this
        // listener. A null bitmap, or one whose size is not supported, skips enhancement and goes
        // straight to the fallback.
        if (this.val$enableSr) {
            // upscale the small image with super-resolution when its size is supported
            if (bitmap != null ? VersionBaseUtils.isImageSizeSupport(bitmap.getWidth(), bitmap.getHeight()) : false) {
                VersionBaseUtils.startSR(bitmap, new PageViewAdapter$8$1(this, bitmap));
                // The return keeps the fallback below from running twice. The super-resolution
                // callbacks start it themselves on failure.
                return;
            }
            PageViewAdapter.access$500(this.this$0, this.val$layout, this.val$photoView, this.val$placeholderView, this.val$progressBar, this.val$loadingView, this.val$item, this.val$startTime);
        }
    }
}
