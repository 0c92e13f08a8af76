package ctrip.business.imageloader.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Progress of one image load that ends in a drawable. */
public interface DrawableLoadListener {
    void onLoadingStarted(String uri, ImageView view);

    void onLoadingFailed(String uri, ImageView view, Throwable failReason);

    void onLoadingComplete(String uri, ImageView view, Drawable loadedDrawable);
}
