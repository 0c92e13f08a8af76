/*
 * A single shared loader turns a URL and a DisplayImageOptions into a Picasso request. request()
 * picks the Picasso instance, rewrites the URL and applies the cache, decode and resize settings,
 * and applyPlaceholders adds the loading and failure images. display() or loadBitmap() then run
 * the request into an ImageView or a Target. Listeners hear onLoadingStarted first, then complete
 * or failed; an empty URL fails at once and no request is made. When no shared Picasso exists, the
 * fallback instance is built once from the context available at that moment, so init should run
 * before the first load.
 */
package ctrip.business.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.FoundationContextHolder;

/**
 * Loads images into views or bitmaps with Picasso (the app's Picasso when it set one up, else
 * one of its own). A URL may be http(s), file, content, android.resource or a plain file path.
 */
public class CtripImageLoader {

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static final CtripImageLoader INSTANCE = new CtripImageLoader();

    /**
     * Written only by init and read only when the fallback Picasso is first built; a later init
     * does not rebuild that instance.
     */
    private Context context;
    /**
     * Built lazily, at most once, and only guarded by the synchronized picasso().
     */
    private Picasso ownPicasso;
    /** Picasso holds targets weakly: pending bitmap loads are kept here until they end. */
    private final Set<Target> pendingTargets = Collections.synchronizedSet(new HashSet<Target>());

    public static CtripImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * A null config or a config with a null context leaves the earlier context. The application
     * context is preferred so that the loader does not hold on to a short-lived context such as an
     * Activity.
     */
    public void init(CtripImageLoaderConfig config) {
        if (config != null && config.context != null) {
            context = config.context.getApplicationContext() != null ? config.context.getApplicationContext() : config.context;
        }
    }

    /**
     * Picasso.get() throws IllegalStateException when it has no context of its own. Picasso then
     * falls back to one private instance that is kept and reused. The method is synchronized so
     * that two threads cannot each build a fallback.
     */
    private synchronized Picasso picasso() {
        try {
            return Picasso.get();
        } catch (IllegalStateException noProvider) {
            if (ownPicasso == null) {
                // If init was never called, the context is taken from FoundationContextHolder.
                Context ctx = context != null ? context : FoundationContextHolder.getContext();
                ownPicasso = new Picasso.Builder(ctx).build();
            }
            return ownPicasso;
        }
    }

    private RequestCreator request(String url, DisplayImageOptions options) {
        Picasso picasso = picasso();
        RequestCreator creator;
        if (url.startsWith("res://")) {
            // res://<package>/<resource id>: one of the app's drawables, in Picasso's android.resource form
            url = "android.resource://" + url.substring("res://".length());
        }
        // An absolute path has no scheme for Uri.parse to read, so it is loaded as a File; any
        // other string keeps its scheme (http, file, content, android.resource).
        if (url.startsWith("/")) {
            creator = picasso.load(new File(url));
        } else {
            creator = picasso.load(Uri.parse(url));
        }
        // Null options keep Picasso's defaults, including both caches.
        if (options == null) {
            return creator;
        }
        // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the result out of it. The
        // Builder's flags default to false, so options that never call cacheInMemory(true) turn
        // memory caching off, unlike null options.
        if (!options.cacheInMemory) {
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        // The same rule as above applies: the Builder default turns off storing the download in
        // the disk cache.
        if (!options.cacheOnDisk) {
            creator.networkPolicy(NetworkPolicy.NO_STORE);
        }
        if (options.bitmapConfig != null) {
            creator.config(options.bitmapConfig);
        }
        // Resizing happens only when both sides are positive. centerInside keeps the aspect ratio
        // within the box, and onlyScaleDown leaves smaller images alone. For example, 2000x1000
        // into 500x500 gives 500x250, and 300x200 stays 300x200.
        if (options.imageResizeOptions != null && options.imageResizeOptions.width > 0 && options.imageResizeOptions.height > 0) {
            creator.resize(options.imageResizeOptions.width, options.imageResizeOptions.height).centerInside().onlyScaleDown();
        }
        return creator;
    }

    /**
     * For each image a drawable wins over a resource id, and id 0 counts as unset. With neither
     * loading image set, noPlaceholder leaves the view's current image in place while loading.
     * With no failure image set, Picasso's own error handling applies.
     */
    private static void applyPlaceholders(RequestCreator creator, DisplayImageOptions options) {
        if (options == null) {
            return;
        }
        if (options.imageOnLoading != null) {
            creator.placeholder(options.imageOnLoading);
        } else if (options.imageOnLoadingRes != 0) {
            creator.placeholder(options.imageOnLoadingRes);
        } else {
            creator.noPlaceholder();
        }
        if (options.imageOnFail != null) {
            creator.error(options.imageOnFail);
        } else if (options.imageOnFailRes != 0) {
            creator.error(options.imageOnFailRes);
        }
    }

    /**
     * Null options leave the view untouched. Options with no empty-URL image clear it.
     */
    private static void showEmpty(ImageView view, DisplayImageOptions options) {
        if (view == null || options == null) {
            return;
        }
        if (options.imageForEmptyUri != null) {
            view.setImageDrawable(options.imageForEmptyUri);
        } else if (options.imageForEmptyUriRes != 0) {
            view.setImageResource(options.imageForEmptyUriRes);
        } else {
            view.setImageDrawable(null);
        }
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options) {
        display(url, view, options, null, null);
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options, ImageLoadListener listener) {
        display(url, view, options, listener, null);
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options, DrawableLoadListener listener) {
        display(url, view, options, null, listener);
    }

    /**
     * The listeners get onLoadingStarted before the empty-URL check, so a failure callback always
     * follows a started one.
     */
    private void display(final String url, final ImageView view, DisplayImageOptions options,
                         final ImageLoadListener imageListener, final DrawableLoadListener drawableListener) {
        if (view == null) {
            return;
        }
        if (imageListener != null) {
            imageListener.onLoadingStarted(url, view);
        }
        if (drawableListener != null) {
            drawableListener.onLoadingStarted(url, view);
        }
        if (TextUtils.isEmpty(url)) {
            // This cancels an earlier load still pending for this view, such as a recycled list
            // row, so it cannot later overwrite the empty-URL image.
            picasso().cancelRequest(view);
            showEmpty(view, options);
            Throwable reason = new IllegalArgumentException("empty image url");
            if (imageListener != null) {
                imageListener.onLoadingFailed(url, view, reason);
            }
            if (drawableListener != null) {
                drawableListener.onLoadingFailed(url, view, reason);
            }
            return;
        }
        // A null scale type keeps the view's own.
        if (options != null && options.scaleType != null) {
            view.setScaleType(options.scaleType);
        }
        RequestCreator creator = request(url, options);
        applyPlaceholders(creator, options);
        // Picasso calls back on the main thread. Its Callback carries no image, so onSuccess reads
        // the drawable back from the view.
        creator.into(view, new Callback() {
            @Override
            public void onSuccess() {
                Drawable drawable = view.getDrawable();
                if (imageListener != null) {
                    // The bitmap listener gets null when the view's drawable is not a
                    // BitmapDrawable.
                    Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                    imageListener.onLoadingComplete(url, view, bitmap);
                }
                if (drawableListener != null) {
                    drawableListener.onLoadingComplete(url, view, drawable);
                }
            }

            @Override
            public void onError(Exception e) {
                if (imageListener != null) {
                    imageListener.onLoadingFailed(url, view, e);
                }
                if (drawableListener != null) {
                    drawableListener.onLoadingFailed(url, view, e);
                }
            }
        });
    }

    /** Decodes the image without a view; the listener gets the bitmap on the main thread. */
    public void loadBitmap(final String url, DisplayImageOptions options, final ImageLoadListener listener) {
        // With no view, every listener call passes null as the view.
        if (listener != null) {
            listener.onLoadingStarted(url, null);
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadingFailed(url, null, new IllegalArgumentException("empty image url"));
            }
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The finished target leaves the set so that the set only holds loads still
                // running.
                pendingTargets.remove(this);
                if (listener != null) {
                    listener.onLoadingComplete(url, null, bitmap);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pendingTargets.remove(this);
                if (listener != null) {
                    listener.onLoadingFailed(url, null, e);
                }
            }

            // Placeholders do not apply without a view.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The target is added before into(), because a memory-cache hit calls onBitmapLoaded
        // inside into(). Adding it afterwards would leave a finished target in the set for good.
        pendingTargets.add(target);
        // Placeholder options are not applied here, only the request settings from request().
        request(url, options).into(target);
    }
}
