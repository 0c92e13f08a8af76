/*
 * Holds one shared instance with a replaceable ShareConfigSource. The default source forwards to
 * CtripImageLoader and turns its DrawableLoadListener events into CTShareImageLoader.Callback
 * calls, adding the drawable's intrinsic size when loading completes. Setting a source changes
 * what every later getShareConfigSource caller receives.
 */
package ctrip.business.share.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.DrawableLoadListener;

/** Where the share sheet gets its services; images load through the app's image loader unless set. */
public class CTShareConfig {

    public interface ShareConfigSource {
        void displayImage(String url, ImageView imageView, DisplayImageOptions options, CTShareImageLoader.Callback callback);
    }

    private static final CTShareConfig instance = new CTShareConfig();
    /**
     * Each forwarded event checks the callback for null, so callers may pass none.
     */
    private ShareConfigSource shareConfigSource = new ShareConfigSource() {
        @Override
        public void displayImage(String url, ImageView imageView, DisplayImageOptions options, final CTShareImageLoader.Callback callback) {
            CtripImageLoader.getInstance().displayImage(url, imageView, options, new DrawableLoadListener() {
                @Override
                public void onLoadingStarted(String uri, ImageView view) {
                    if (callback != null) {
                        callback.onLoadingStarted(uri, view);
                    }
                }

                @Override
                public void onLoadingFailed(String uri, ImageView view, Throwable failReason) {
                    if (callback != null) {
                        callback.onLoadingFailed(uri, view, failReason);
                    }
                }

                @Override
                public void onLoadingComplete(String uri, ImageView view, Drawable drawable) {
                    if (callback != null) {
                        // A null drawable gives a null ImageInfo. Otherwise the size is the
                        // drawable's intrinsic width and height, which Android reports as -1 for
                        // drawables without one, such as a ColorDrawable.
                        CTShareImageLoader.ImageInfo info = drawable == null ? null
                                : new CTShareImageLoader.ImageInfo(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        callback.onLoadingComplete(uri, view, drawable, info);
                    }
                }
            });
        }
    };

    public static CTShareConfig getInstance() {
        return instance;
    }

    public ShareConfigSource getShareConfigSource() {
        return shareConfigSource;
    }

    /**
     * The source is stored as given, with no null check.
     */
    public void setShareConfigSource(ShareConfigSource source) {
        shareConfigSource = source;
    }
}
