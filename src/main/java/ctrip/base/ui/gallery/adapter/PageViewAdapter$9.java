package ctrip.base.ui.gallery.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.UpDownRelativeLayout;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Listener for the large image load. Completion is posted to the UI thread. Failure is handled on
 * whichever thread reports it.
 */
public class PageViewAdapter$9 implements ImageLoadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PageViewAdapter this$0;
    public final ImageItem val$item;
    public final UpDownRelativeLayout val$layout;
    public final View val$loadingView;
    public final PhotoView val$photoView;
    public final ProgressBar val$progressBar;
    public final long val$startTime;
    public final ImageView val$target;

    public PageViewAdapter$9(PageViewAdapter pageViewAdapter, ImageItem imageItem, long j, UpDownRelativeLayout upDownRelativeLayout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View view) {
        this.this$0 = pageViewAdapter;
        this.val$item = imageItem;
        this.val$startTime = j;
        this.val$layout = upDownRelativeLayout;
        this.val$photoView = photoView;
        this.val$target = imageView;
        this.val$progressBar = progressBar;
        this.val$loadingView = view;
    }

    @Override
    public void onLoadingStarted(String str, ImageView imageView) {
    }

    @Override
    public void onLoadingFailed(String str, ImageView imageView, Throwable th) {
        if (PatchProxy.proxy(new Object[]{str, imageView, th}, this, changeQuickRedirect, false, 41536, new Class[]{String.class, ImageView.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null throwable is reported with an empty message. The bitmap is null and the fourth
        // flag is false, unlike the super-resolution paths, which pass the small bitmap and true.
        PageViewAdapter.access$600(this.this$0, false, this.val$item.largeUrl, th != null ? th.getMessage() : "", false, this.val$item.smallUrl, null, this.val$startTime);
        // Report first, then update the views, the same order as the super-resolution paths.
        PageViewAdapter.access$800(this.this$0, this.val$layout, this.val$photoView, this.val$target, this.val$progressBar, this.val$loadingView, this.val$item);
    }

    @Override
    public void onLoadingComplete(String str, ImageView imageView, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{str, imageView, bitmap}, this, changeQuickRedirect, false, 41537, new Class[]{String.class, ImageView.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bitmap is passed on as received. No null check is made here.
        ThreadUtils.runOnUiThread(new PageViewAdapter$9$1(this, bitmap));
    }
}
