package ctrip.base.ui.gallery;

import android.graphics.Bitmap;
import android.widget.ImageView;

import ctrip.business.imageloader.listener.ImageLoadListener;

/** Loads the small image of a page; the adapter then goes on to the large image. */
public class GalleryDetailActivity$ImageAdapter$4 implements ImageLoadListener {

    public final GalleryDetailActivity.ImageAdapter this$1;
    public final GalleryDetailActivity.PageHolder val$holder;
    public final ImageItem val$item;

    public GalleryDetailActivity$ImageAdapter$4(GalleryDetailActivity.ImageAdapter adapter, GalleryDetailActivity.PageHolder holder, ImageItem item) {
        this.this$1 = adapter;
        this.val$holder = holder;
        this.val$item = item;
    }

    @Override
    public void onLoadingStarted(String uri, ImageView view) {
    }

    @Override
    public void onLoadingFailed(String uri, ImageView view, Throwable failReason) {
        this$1.loadLargeImage(val$holder, val$item);
    }

    @Override
    public void onLoadingComplete(String uri, ImageView view, Bitmap bitmap) {
        this$1.onSmallImage(val$holder, val$item, bitmap, this);
    }
}
