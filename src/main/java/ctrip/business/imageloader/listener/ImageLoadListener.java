package ctrip.business.imageloader.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Progress of one image load that ends in a bitmap. */
public interface ImageLoadListener {
    void onLoadingStarted(String uri, ImageView view);

    void onLoadingFailed(String uri, ImageView view, Throwable failReason);

    void onLoadingComplete(String uri, ImageView view, Bitmap loadedImage);
}
