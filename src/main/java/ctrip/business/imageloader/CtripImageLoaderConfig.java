/*
 * Immutable settings read by CtripImageLoader.init. The constructor is private, so an instance
 * comes only from Builder.build().
 */
package ctrip.business.imageloader;

import android.content.Context;

/** Start-up settings of the image loader. */
public class CtripImageLoaderConfig {

    /**
     * Package-private so that the loader reads it directly; it may be null.
     */
    final Context context;

    private CtripImageLoaderConfig(Builder builder) {
        this.context = builder.context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public CtripImageLoaderConfig build() {
            return new CtripImageLoaderConfig(this);
        }
    }
}
