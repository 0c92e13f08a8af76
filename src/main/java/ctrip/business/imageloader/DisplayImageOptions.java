package ctrip.business.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** How one image is shown: stand-in drawables, caching, decoding and scaling. */
public class DisplayImageOptions {

    /**
     * 0 means no resource; the same holds for imageOnFailRes and imageForEmptyUriRes.
     */
    final int imageOnLoadingRes;
    final Drawable imageOnLoading;
    final int imageOnFailRes;
    final Drawable imageOnFail;
    final int imageForEmptyUriRes;
    final Drawable imageForEmptyUri;
    /**
     * This and cacheOnDisk default to false in the Builder, so built options turn caching off
     * unless asked.
     */
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    /**
     * Null keeps the view's current scale type.
     */
    final ImageView.ScaleType scaleType;
    /**
     * Null keeps Picasso's default decode config.
     */
    final Bitmap.Config bitmapConfig;
    /**
     * Used only when both width and height are above 0.
     */
    final ImageResizeOptions imageResizeOptions;
    final boolean staticImage;
    /**
     * True unless the Builder turned it off.
     */
    final boolean tapToRetryEnabled;

    /**
     * Copies the Builder's values at build time, so later changes to the Builder do not reach this
     * instance.
     */
    private DisplayImageOptions(Builder b) {
        imageOnLoadingRes = b.imageOnLoadingRes;
        imageOnLoading = b.imageOnLoading;
        imageOnFailRes = b.imageOnFailRes;
        imageOnFail = b.imageOnFail;
        imageForEmptyUriRes = b.imageForEmptyUriRes;
        imageForEmptyUri = b.imageForEmptyUri;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        scaleType = b.scaleType;
        bitmapConfig = b.bitmapConfig;
        imageResizeOptions = b.imageResizeOptions;
        staticImage = b.staticImage;
        tapToRetryEnabled = b.tapToRetryEnabled;
    }

    /**
     * Every value starts at 0, null or false, except tapToRetryEnabled, which starts at true.
     */
    public static class Builder {
        private int imageOnLoadingRes;
        private Drawable imageOnLoading;
        private int imageOnFailRes;
        private Drawable imageOnFail;
        private int imageForEmptyUriRes;
        private Drawable imageForEmptyUri;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private ImageView.ScaleType scaleType;
        private Bitmap.Config bitmapConfig;
        private ImageResizeOptions imageResizeOptions;
        private boolean staticImage;
        private boolean tapToRetryEnabled = true;

        /**
         * This overload and the five after it each set one form of an image and reset the other.
         * The last call wins: showImageOnLoading(drawable) followed by showImageOnLoading(5)
         * leaves only id 5.
         */
        public Builder showImageOnLoading(int resId) {
            imageOnLoadingRes = resId;
            imageOnLoading = null;
            return this;
        }

        public Builder showImageOnLoading(Drawable drawable) {
            imageOnLoading = drawable;
            imageOnLoadingRes = 0;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFailRes = resId;
            imageOnFail = null;
            return this;
        }

        public Builder showImageOnFail(Drawable drawable) {
            imageOnFail = drawable;
            imageOnFailRes = 0;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUriRes = resId;
            imageForEmptyUri = null;
            return this;
        }

        public Builder showImageForEmptyUri(Drawable drawable) {
            imageForEmptyUri = drawable;
            imageForEmptyUriRes = 0;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setBitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public Builder setImageResizeOptions(ImageResizeOptions options) {
            imageResizeOptions = options;
            return this;
        }

        /** Show only the first frame of animated images. */
        public Builder setStaticImage(boolean staticImage) {
            this.staticImage = staticImage;
            return this;
        }

        /** Whether tapping a failed image loads it again. */
        public Builder setTapToRetryEnabled(boolean enabled) {
            tapToRetryEnabled = enabled;
            return this;
        }

        /**
         * Each call makes a separate snapshot, so one Builder can produce several option sets.
         */
        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
