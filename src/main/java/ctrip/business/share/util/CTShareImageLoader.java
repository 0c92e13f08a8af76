/*
 * Supplies two DisplayImageOptions presets, both caching in memory and on disk. It also defines
 * the callback and size holder that CTShareConfig's image source reports through.
 */
package ctrip.business.share.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ctrip.business.imageloader.DisplayImageOptions;

/** Image options of the share sheet and the callback of its image loads. */
public class CTShareImageLoader {

    public interface Callback {
        void onLoadingStarted(String imageUri, ImageView view);

        void onLoadingFailed(String imageUri, ImageView view, Throwable failReason);

        void onLoadingComplete(String imageUri, ImageView view, Drawable loadedDrawable, ImageInfo info);
    }

    /** Size of a loaded image. */
    public static class ImageInfo {
        /**
         * Intrinsic pixel sizes as filled in by CTShareConfig; either may be -1.
         */
        public final int width;
        public final int height;

        public ImageInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static DisplayImageOptions getPromoImageLoaderOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static DisplayImageOptions getTransparentDefaultImageLoaderOptions() {
        // Color 0 is fully transparent, so while loading, on failure, or for an empty URL the view
        // shows nothing instead of a placeholder.
        Drawable transparent = new ColorDrawable(0);
        return new DisplayImageOptions.Builder().showImageOnLoading(transparent).showImageOnFail(transparent)
                .showImageForEmptyUri(transparent).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
