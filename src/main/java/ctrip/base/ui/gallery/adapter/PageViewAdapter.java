/*
 * Builds and drives the pages of a ViewPagerFixed over a list of ImageItem, plus an optional tips
 * page at the end. Each item page is kept as a Page in the pages list until destroyItem drops it,
 * and every lookup (by item, view or position) scans that list, so only pages the pager still
 * holds can be reached. An image page records its load state as a tag on its PhotoView under
 * R.id.load_image_type; the small, large and super-resolution callbacks read and set that tag so a
 * late result cannot replace a better picture.
 */
package ctrip.base.ui.gallery.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.gallery.GalleryView;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.OriginImageActionManager;
import ctrip.base.ui.gallery.UpDownRelativeLayout;
import ctrip.base.ui.gallery.ViewPagerFixed;
import ctrip.base.ui.gallery.hiai.ImageResultListener;
import ctrip.base.ui.gallery.hiai.VersionBaseUtils;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerViewTouchEvent;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * The pages of the gallery layer. An image page shows the small picture first, then the large one
 * (or, where the device can, the small one super-resolved); a video page holds a CTVideoPlayer that
 * plays while its page is selected. A tap closes the layer, a long press opens the head view's
 * menu, a drag down closes it too. With scroll-right tips one more page carries the tip text.
 */
public class PageViewAdapter extends PagerAdapter {

    /**
     * The items shown, one page each; getCount adds the tips page only when this list is not
     * empty.
     */
    public List<ImageItem> arrayList;

    private final GalleryView galleryView;
    private final Activity activity;
    private final ViewPagerFixed viewPager;
    private final GalleryView.GalleryOption option;
    private final GalleryView.GalleryGoneListener goneListener;
    private final OriginImageActionManager originImageActionManager;
    /**
     * The pages the pager currently holds: added in instantiateItem, removed in destroyItem, so a
     * page outside the pager's kept range is not in it.
     */
    private final List<Page> pages = new ArrayList<>();
    /**
     * The position the caller reports as current; it picks which video starts on instantiation
     * (when firstInPosition is unset) and which player getCurrentCTVideoPlayer answers.
     */
    private int mPosition;
    /**
     * -1 means unset; a value of 0 or more takes priority over mPosition when choosing which new
     * video page starts playing.
     */
    private int firstInPosition = -1;

    /**
     * Shared by the small and the large loads: both are cached in memory and on disk and fitted to
     * the view's centre.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).setScaleType(ImageView.ScaleType.FIT_CENTER).build();

    /** The views of one page. */
    static final class Page {
        /**
         * Compared by reference in pageOf, so two items with equal contents still get separate
         * pages.
         */
        ImageItem item;
        /**
         * The same object as layout; it is what instantiateItem returns and what destroyItem
         * receives, so pageOfView matches on it.
         */
        View root;
        UpDownRelativeLayout layout;
        PhotoView photoView;
        /**
         * Sits under photoView and receives the small bitmap; showLarge hides it once the large or
         * super-resolved picture is in place.
         */
        ImageView placeholderView;
        ProgressBar progressBar;
        View loadingView;
        /**
         * Null on image pages; every loop over the pages skips a null player.
         */
        CTVideoPlayer player;
    }

    /**
     * Nothing is built here; pages and loads start only when the pager asks for them. option may
     * be null, and each read of it is guarded.
     */
    public PageViewAdapter(GalleryView galleryView, Activity activity, List<ImageItem> list, ViewPagerFixed viewPager,
                           GalleryView.GalleryOption option, GalleryView.GalleryGoneListener goneListener,
                           OriginImageActionManager originImageActionManager) {
        this.galleryView = galleryView;
        this.activity = activity;
        this.arrayList = list;
        this.viewPager = viewPager;
        this.option = option;
        this.goneListener = goneListener;
        this.originImageActionManager = originImageActionManager;
    }

    private boolean hasTipsPage() {
        // Both the tip text and a tip type are needed; text with a null type gives no tips page.
        return option != null && !TextUtils.isEmpty(option.scrollRightTips) && option.scrollRightTipsType != null;
    }

    @Override
    public int getCount() {
        // Example: 5 items with tips set gives 6 pages, the last at position 5; 0 items with tips
        // set gives 0, so an empty gallery has no lone tips page.
        return getRelCount() + (hasTipsPage() && getRelCount() > 0 ? 1 : 0);
    }

    public int getRelCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view == object;
    }

    /** Items may be put in front (group loading): every page is built again at its new index. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // The price is that each notifyDataSetChanged destroys and rebuilds every kept page, which
        // restarts its image loads and releases and recreates its video player.
        return POSITION_NONE;
    }

    public void setmPosition(int position) {
        // Should be set before the pager instantiates pages if the right video is to start playing
        // on its own.
        this.mPosition = position;
    }

    public void setFirstInPosition(int position) {
        this.firstInPosition = position;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Only reachable when getCount counted the tips page, which requires option, so option is
        // not null here. The tips view is not registered in pages, so destroyItem just removes it.
        if (position >= getRelCount()) {
            TextView tips = new TextView(activity);
            tips.setText(option.scrollRightTips);
            tips.setTextColor(Color.WHITE);
            tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tips.setGravity(Gravity.CENTER_VERTICAL);
            tips.setEms(1);
            tips.setPadding(DeviceUtil.getPixelFromDip(12.0f), 0, 0, 0);
            container.addView(tips, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return tips;
        }
        final ImageItem item = arrayList.get(position);
        final Page page = new Page();
        page.item = item;
        page.layout = new UpDownRelativeLayout(activity);
        page.root = page.layout;
        // A drag-down on this page closes the layer through onDragClose.
        page.layout.setOnDragCloseListener(this::onDragClose);
        container.addView(page.layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registered before any load starts, so pageOf and pageAt can find the page while its
        // callbacks are still pending.
        pages.add(page);
        if (item.isVideo()) {
            page.player = new CTVideoPlayer(activity);
            page.player.setPlayerParams(item.videoPlayerModel);
            page.layout.addView(page.player, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Posted so it runs on a later pass of the UI thread, after this page has been added;
            // it then enables dragging and installs the touch lock on the player's bottom bar.
            page.layout.post(new BindPlayerTouchLockRunnable(this, page.layout, page.player));
            // Example: firstInPosition 3 and mPosition 0 starts only the video at 3; with
            // firstInPosition -1 the video at mPosition starts. Other video pages wait for
            // onPageSelecteChanged.
            if (position == (firstInPosition >= 0 ? firstInPosition : mPosition)) {
                page.player.setFocusPlayer(true);
                page.player.play();
            }
            return page.layout;
        }
        // Children are stacked in the order they are added: the placeholder at the bottom, the
        // zoomable photoView over it, then the centred spinner and the loading label 120dp above
        // the bottom edge.
        RelativeLayout.LayoutParams full = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        page.placeholderView = new ImageView(activity);
        page.placeholderView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.layout.addView(page.placeholderView, full);
        page.photoView = new PhotoView(activity);
        // A copy, so the placeholder and the photoView do not share one params object.
        page.layout.addView(page.photoView, new RelativeLayout.LayoutParams(full));
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        page.progressBar = new ProgressBar(activity);
        page.layout.addView(page.progressBar, center);
        TextView loading = new TextView(activity);
        loading.setText("加载中");
        loading.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        below.addRule(RelativeLayout.CENTER_HORIZONTAL);
        below.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        below.bottomMargin = DeviceUtil.getPixelFromDip(120.0f);
        page.loadingView = loading;
        page.layout.addView(loading, below);
        page.photoView.setOnClickListener(v -> closeCurrItemView());
        // The long-press menu gets whatever bitmap the photoView shows at that moment, small or
        // large, or null when its drawable is not a BitmapDrawable.
        page.photoView.setOnLongClickListener(v -> galleryView.onLongClickDialog(bitmapOf(page.photoView)));
        loadImage(page);
        return page.layout;
    }

    private void loadImage(Page page) {
        long start = System.currentTimeMillis();
        // Clears any tag from a previous load so the callbacks below start from the "nothing
        // shown" state.
        page.photoView.setTag(R.id.load_image_type, null);
        page.progressBar.setVisibility(View.VISIBLE);
        page.loadingView.setVisibility(View.VISIBLE);
        ImageItem item = page.item;
        // With no small URL there is nothing to preview; the large load (which itself falls back
        // to smallUrl) starts at once.
        if (TextUtils.isEmpty(item.smallUrl)) {
            loadLargeImage(this, page.layout, page.photoView, page.placeholderView, page.progressBar, page.loadingView, item, start);
            return;
        }
        // With super-resolution on, only the small load starts here and its listener decides later
        // whether to upscale it or load the large picture.
        boolean enableSr = option != null && option.isSupportHWSR;
        CtripImageLoader.getInstance().loadBitmap(item.smallUrl, imageOptions,
                new SmallImageListener(this, enableSr, page.layout, page.photoView, page.placeholderView, page.progressBar, page.loadingView, item, start));
        // Without super-resolution both loads run in parallel; whichever finishes last is sorted
        // out by the tag checks in SmallImageListener and showLarge.
        if (!enableSr) {
            loadLargeImage(this, page.layout, page.photoView, page.placeholderView, page.progressBar, page.loadingView, item, start);
        }
    }

    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is removed first, then its Page is looked up by the same object; the tips view
        // has no Page and is only removed. A video player is released here so a page the pager
        // drops holds no playback.
        container.removeView((View) object);
        Page page = pageOfView((View) object);
        if (page != null) {
            if (page.player != null) {
                page.player.release();
            }
            pages.remove(page);
        }
    }

    private Page pageOfView(View view) {
        // Linear scan by view identity; null for the tips view or a page already dropped.
        for (Page page : pages) {
            if (page.root == view) {
                return page;
            }
        }
        return null;
    }

    private Page pageOf(ImageItem item) {
        // Linear scan by item identity; null when the item's page is not currently held by the
        // pager, which every caller checks.
        for (Page page : pages) {
            if (page.item == item) {
                return page;
            }
        }
        return null;
    }

    private Page pageAt(int position) {
        // Null for a negative position, for the tips position (equal to getRelCount) and for a
        // page not held.
        return position >= 0 && position < getRelCount() ? pageOf(arrayList.get(position)) : null;
    }

    /** The selected page changed: its video plays, every other one pauses. */
    public void onPageSelecteChanged(ImageItem item, int position) {
        // Matches by item rather than position, so the position argument plays no part. The
        // selected video is reset before play; every other video loses focus and pauses.
        for (Page page : pages) {
            if (page.player == null) {
                continue;
            }
            if (page.item == item) {
                page.player.setFocusPlayer(true);
                page.player.onGalleryViewSelectedResetState();
                page.player.play();
            } else {
                page.player.setFocusPlayer(false);
                page.player.pause();
            }
        }
    }

    /** Closes the layer from the current page: videos stop, the layer animates back to its thumbnail. */
    public void closeCurrItemView() {
        // Videos are paused before the close animation starts, so no sound continues while the
        // layer closes.
        parseAllPlayers();
        galleryView.whenAnimalCloseStart();
        galleryView.finishPageView();
    }

    private void onDragClose() {
        // Unlike closeCurrItemView this hides the pager at once and puts every page back to no
        // offset and scale 1, undoing the drag's movement, before telling goneListener.
        parseAllPlayers();
        galleryView.whenAnimalCloseStart();
        viewPager.setVisibility(View.GONE);
        for (Page page : pages) {
            page.layout.setTranslationY(0);
            page.layout.setScaleX(1);
            page.layout.setScaleY(1);
        }
        if (goneListener != null) {
            goneListener.onGalleryGone();
        }
    }

    public CTVideoPlayer getCurrentCTVideoPlayer() {
        // Relies on mPosition being kept current; null on an image page, the tips page, or a page
        // not held.
        Page page = pageAt(mPosition);
        return page == null ? null : page.player;
    }

    public void setVideoNumText(CharSequence text, int position) {
        Page page = pageAt(position);
        if (page != null && page.player != null) {
            page.player.setPageNumText(text);
        }
    }

    public void parseAllPlayers() {
        // Pauses only; players stay usable, unlike releaseAllPlayers.
        for (Page page : pages) {
            if (page.player != null) {
                page.player.pause();
            }
        }
    }

    public void switchToBackgroundPause(int position) {
        Page page = pageAt(position);
        if (page != null && page.player != null) {
            // The gallery's log map goes with the pause so the player's own traces carry the
            // gallery's keys.
            page.player.switchToBackgroundPause(galleryView.getLogMap());
        }
    }

    public void switchToForegroundPlay(int position) {
        Page page = pageAt(position);
        if (page != null && page.player != null) {
            page.player.switchToForeground(galleryView.getLogMap());
        }
    }

    public void releaseAllPlayers() {
        // Releases the player of every held page, but leaves the pages in the list.
        for (Page page : pages) {
            if (page.player != null) {
                page.player.release();
            }
        }
    }

    public void onOrientationChanged(Boolean isLandscape) {
        CTVideoPlayer player = getCurrentCTVideoPlayer();
        // A null orientation or a non-video current page leaves everything unchanged; the flag is
        // set on the player before it enters or leaves the landscape window.
        if (player == null || isLandscape == null) {
            return;
        }
        player.setIsLandscapeOrientation(isLandscape);
        if (isLandscape) {
            player.enterLandscapeWindow(false);
        } else {
            player.exitLandscapeWindow();
        }
    }

    public boolean onVideoBackPressd(int position) {
        Page page = pageAt(position);
        // True only when a held video page at this position consumed the back press; false leaves
        // the back press to the caller.
        return page != null && page.player != null && page.player.onBackPressed();
    }

    /** Whether the page of this item shows its large picture (or the super-resolved one). */
    public boolean isLargeImageShown(ImageItem item) {
        Page page = pageOf(item);
        // True only for "big_image_tag", which showLarge sets for both the large picture and the
        // super-resolved one.
        return page != null && page.photoView != null && "big_image_tag".equals(page.photoView.getTag(R.id.load_image_type));
    }

    /** Loads the large picture of this item's page again (the "view original" button). */
    public void reloadLargeImage(ImageItem item) {
        Page page = pageOf(item);
        if (page != null && page.photoView != null) {
            // A page still at "small_image_tag" keeps it, so a failed reload leaves the small
            // picture shown; any other state is cleared to null, so a failed reload then shows the
            // failure image.
            if (!"small_image_tag".equals(page.photoView.getTag(R.id.load_image_type))) {
                page.photoView.setTag(R.id.load_image_type, null);
            }
            page.progressBar.setVisibility(View.VISIBLE);
            page.loadingView.setVisibility(View.VISIBLE);
            loadLargeImage(this, page.layout, page.photoView, page.placeholderView, page.progressBar, page.loadingView, item, System.currentTimeMillis());
        }
    }

    private void updateOrigin(ImageItem item) {
        // Only the item on screen updates the origin-image manager, so a neighbour page finishing
        // its load does not take it over.
        if (originImageActionManager != null && galleryView.getCurrentImageItem() == item) {
            originImageActionManager.setCurrentItem(item);
        }
    }

    /** Loads the large picture of a page. */
    static void loadLargeImage(PageViewAdapter adapter, UpDownRelativeLayout layout, PhotoView photoView, ImageView target,
                               ProgressBar progressBar, View loadingView, ImageItem item, long startTime) {
        // Example: largeUrl empty and smallUrl set loads the small URL as the large picture.
        // Static so the listener classes can start it themselves.
        String url = TextUtils.isEmpty(item.largeUrl) ? item.smallUrl : item.largeUrl;
        CtripImageLoader.getInstance().loadBitmap(url, adapter.imageOptions,
                new LargeImageListener(adapter, item, startTime, layout, photoView, target, progressBar, loadingView));
    }

    /** Traces how the large picture (or the super-resolution) of a page ended. */
    static void logLoadResult(PageViewAdapter adapter, boolean success, String largeUrl, String message, boolean isSr,
                              String smallUrl, Bitmap bitmap, long startTime) {
        // Works on a copy, so the map getLogMap returns is not changed by the keys added here.
        Map<String, Object> map = new HashMap<>(adapter.galleryView.getLogMap());
        map.put("result", success ? "1" : "0");
        map.put("largeUrl", largeUrl == null ? "" : largeUrl);
        map.put("smallUrl", smallUrl == null ? "" : smallUrl);
        map.put("message", message == null ? "" : message);
        map.put("isSR", isSr ? "1" : "0");
        // Size is logged as width x height, e.g. "1080x720", only when a bitmap exists.
        if (bitmap != null) {
            map.put("size", bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        // Milliseconds since the load began; example: start 1000 and now 1350 gives 350. For a
        // super-resolved or fallback load the start is the one taken before the small load.
        map.put("cost", System.currentTimeMillis() - startTime);
        UBTLogUtil.logTrace("o_platform_imageview_large_load", map);
    }

    /** Shows the super-resolved picture; it stands for the large one. */
    static void showSuperResolvedImage(PageViewAdapter adapter, Bitmap srBitmap, UpDownRelativeLayout layout, PhotoView photoView,
                                       ImageView placeholderView, ProgressBar progressBar, View loadingView, ImageItem item) {
        // Goes through showLarge, so the page is then tagged "big_image_tag" and counts as showing
        // its large picture.
        showLarge(adapter, photoView, placeholderView, progressBar, loadingView, item, srBitmap);
    }

    /** The large picture failed: the small one stays; without it the failure image shows. */
    static void onLargeImageFailed(PageViewAdapter adapter, UpDownRelativeLayout layout, PhotoView photoView, ImageView target,
                                   ProgressBar progressBar, View loadingView, ImageItem item) {
        // The spinner and label hide either way; the failure image is drawn only when the small
        // picture never showed, so an available preview is never replaced by it.
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (!"small_image_tag".equals(photoView.getTag(R.id.load_image_type))) {
            photoView.setTag(R.id.load_image_type, "erro_image_tag");
            photoView.setImageResource(R.drawable.common_pic_loading_s);
        }
        adapter.updateOrigin(item);
    }

    /** Shows the large picture of a page. */
    static void onLargeImageLoaded(PageViewAdapter adapter, UpDownRelativeLayout layout, PhotoView photoView, ImageView target,
                                   ProgressBar progressBar, View loadingView, ImageItem item, Bitmap bitmap, long startTime) {
        // A null bitmap takes the failure path without writing a load trace.
        if (bitmap == null) {
            onLargeImageFailed(adapter, layout, photoView, target, progressBar, loadingView, item);
            return;
        }
        // The trace records the large load as a success with isSR 0 before the picture is shown.
        logLoadResult(adapter, true, item.largeUrl, "", false, item.smallUrl, bitmap, startTime);
        showLarge(adapter, photoView, target, progressBar, loadingView, item, bitmap);
    }

    private static void showLarge(PageViewAdapter adapter, PhotoView photoView, ImageView placeholderView, ProgressBar progressBar,
                                  View loadingView, ImageItem item, Bitmap bitmap) {
        // The tag is set before the bitmap, so a small result arriving later sees "big_image_tag"
        // and only fills the hidden placeholder.
        photoView.setTag(R.id.load_image_type, "big_image_tag");
        photoView.setImageBitmap(bitmap);
        placeholderView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        adapter.updateOrigin(item);
    }

    /**
     * Carries the page's views and start time, so the callbacks work without looking the page up;
     * enableSr decides whether this listener must start the large load.
     */
    public static class SmallImageListener implements ImageLoadListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final PageViewAdapter adapter;
        public final boolean enableSr;
        public final ImageItem item;
        public final UpDownRelativeLayout layout;
        public final View loadingView;
        public final PhotoView photoView;
        public final ImageView placeholderView;
        public final ProgressBar progressBar;
        public final long startTime;

        public SmallImageListener(PageViewAdapter adapter, boolean enableSr, UpDownRelativeLayout layout, PhotoView photoView, ImageView placeholderView, ProgressBar progressBar, View loadingView, ImageItem item, long startTime) {
            this.adapter = adapter;
            this.enableSr = enableSr;
            this.layout = layout;
            this.photoView = photoView;
            this.placeholderView = placeholderView;
            this.progressBar = progressBar;
            this.loadingView = loadingView;
            this.item = item;
            this.startTime = startTime;
        }

        @Override
        public void onLoadingStarted(String str, ImageView imageView) {
        }

        @Override
        public void onLoadingFailed(String str, ImageView imageView, Throwable th) {
            // When PatchProxy.proxy reports the call as supported, the body is skipped; the same
            // guard opens every callback of these listener classes. With super-resolution off the
            // large load is already running, so a failed small load does nothing more.
            if (PatchProxy.proxy(new Object[]{str, imageView, th}, this, changeQuickRedirect, false, 41530, new Class[]{String.class, ImageView.class, Throwable.class}, Void.TYPE).isSupported || !this.enableSr) {
                return;
            }
            PageViewAdapter.loadLargeImage(this.adapter, this.layout, this.photoView, this.placeholderView, this.progressBar, this.loadingView, this.item, this.startTime);
        }

        @Override
        public void onLoadingComplete(String str, ImageView imageView, Bitmap bitmap) {
            if (PatchProxy.proxy(new Object[]{str, imageView, bitmap}, this, changeQuickRedirect, false, 41531, new Class[]{String.class, ImageView.class, Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            // String.valueOf turns a null tag into "null", which matches neither tag. With
            // "erro_image_tag" nothing is drawn; with "big_image_tag" only the placeholder gets
            // the small bitmap; otherwise both views get it and the page is tagged small.
            if (!"erro_image_tag".equals(String.valueOf(this.photoView.getTag(R.id.load_image_type)))) {
                this.placeholderView.setImageBitmap(bitmap);
                if (!"big_image_tag".equals(String.valueOf(this.photoView.getTag(R.id.load_image_type)))) {
                    this.photoView.setTag(R.id.load_image_type, "small_image_tag");
                    this.photoView.setImageBitmap(bitmap);
                }
            }
            // With super-resolution on, the large load has not started yet: a supported size hands
            // the small bitmap to startSR and the large load waits on its result, while a null
            // bitmap or an unsupported size starts the large load now.
            if (this.enableSr) {
                // upscale the small image with super-resolution when its size is supported
                if (bitmap != null ? VersionBaseUtils.isImageSizeSupport(bitmap.getWidth(), bitmap.getHeight()) : false) {
                    VersionBaseUtils.startSR(bitmap, new SuperResolutionListener(this, bitmap));
                    return;
                }
                PageViewAdapter.loadLargeImage(this.adapter, this.layout, this.photoView, this.placeholderView, this.progressBar, this.loadingView, this.item, this.startTime);
            }
        }
    }

    /**
     * Both results are handed to the UI thread before any view is touched. It keeps the small
     * bitmap so the trace can log that bitmap's size.
     */
    public static class SuperResolutionListener implements ImageResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final Bitmap bitmap;
        public final SmallImageListener smallImageListener;

        public SuperResolutionListener(SmallImageListener smallImageListener, Bitmap bitmap) {
            this.smallImageListener = smallImageListener;
            this.bitmap = bitmap;
        }

        @Override
        public void success(ImageResult imageResult) {
            if (PatchProxy.proxy(new Object[]{imageResult}, this, changeQuickRedirect, false, 41532, new Class[]{ImageResult.class}, Void.TYPE).isSupported) {
                return;
            }
            ThreadUtils.runOnUiThread(new ShowSuperResolvedImageRunnable(this, imageResult));
        }

        @Override
        public void failed(String str) {
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 41533, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            ThreadUtils.runOnUiThread(new SuperResolutionFallbackRunnable(this, str));
        }
    }

    public static class ShowSuperResolvedImageRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final ImageResult result;
        public final SuperResolutionListener listener;

        public ShowSuperResolvedImageRunnable(SuperResolutionListener listener, ImageResult imageResult) {
            this.listener = listener;
            this.result = imageResult;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41534, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Logged as a success with isSR 1, the item's largeUrl and the small bitmap's size,
            // although no large picture was fetched.
            PageViewAdapter.logLoadResult(this.listener.smallImageListener.adapter, true, this.listener.smallImageListener.item.largeUrl, "", true, this.listener.smallImageListener.item.smallUrl, this.listener.bitmap, this.listener.smallImageListener.startTime);
            // The result's bitmap, not the small one, is what the page shows.
            PageViewAdapter.showSuperResolvedImage(this.listener.smallImageListener.adapter, this.result.getBitmap(), this.listener.smallImageListener.layout, this.listener.smallImageListener.photoView, this.listener.smallImageListener.placeholderView, this.listener.smallImageListener.progressBar, this.listener.smallImageListener.loadingView, this.listener.smallImageListener.item);
        }
    }

    public static class SuperResolutionFallbackRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String message;
        public final SuperResolutionListener listener;

        public SuperResolutionFallbackRunnable(SuperResolutionListener listener, String message) {
            this.listener = listener;
            this.message = message;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41535, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A message of "0" writes no trace; any other message logs a failure with isSR 1.
            // Either way the large picture is loaded instead.
            if (!"0".equals(this.message)) {
                PageViewAdapter.logLoadResult(this.listener.smallImageListener.adapter, false, this.listener.smallImageListener.item.largeUrl, this.message, true, this.listener.smallImageListener.item.smallUrl, this.listener.bitmap, this.listener.smallImageListener.startTime);
            }
            PageViewAdapter.loadLargeImage(this.listener.smallImageListener.adapter, this.listener.smallImageListener.layout, this.listener.smallImageListener.photoView, this.listener.smallImageListener.placeholderView, this.listener.smallImageListener.progressBar, this.listener.smallImageListener.loadingView, this.listener.smallImageListener.item, this.listener.smallImageListener.startTime);
        }
    }

    /**
     * A failure is handled directly on the callback's thread, while a success is posted to the UI
     * thread through ShowLargeImageRunnable.
     */
    public static class LargeImageListener implements ImageLoadListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final PageViewAdapter adapter;
        public final ImageItem item;
        public final UpDownRelativeLayout layout;
        public final View loadingView;
        public final PhotoView photoView;
        public final ProgressBar progressBar;
        public final long startTime;
        public final ImageView target;

        public LargeImageListener(PageViewAdapter adapter, ImageItem item, long startTime, UpDownRelativeLayout layout, PhotoView photoView, ImageView target, ProgressBar progressBar, View loadingView) {
            this.adapter = adapter;
            this.item = item;
            this.startTime = startTime;
            this.layout = layout;
            this.photoView = photoView;
            this.target = target;
            this.progressBar = progressBar;
            this.loadingView = loadingView;
        }

        @Override
        public void onLoadingStarted(String str, ImageView imageView) {
        }

        @Override
        public void onLoadingFailed(String str, ImageView imageView, Throwable th) {
            if (PatchProxy.proxy(new Object[]{str, imageView, th}, this, changeQuickRedirect, false, 41536, new Class[]{String.class, ImageView.class, Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null throwable logs an empty message.
            PageViewAdapter.logLoadResult(this.adapter, false, this.item.largeUrl, th != null ? th.getMessage() : "", false, this.item.smallUrl, null, this.startTime);
            PageViewAdapter.onLargeImageFailed(this.adapter, this.layout, this.photoView, this.target, this.progressBar, this.loadingView, this.item);
        }

        @Override
        public void onLoadingComplete(String str, ImageView imageView, Bitmap bitmap) {
            if (PatchProxy.proxy(new Object[]{str, imageView, bitmap}, this, changeQuickRedirect, false, 41537, new Class[]{String.class, ImageView.class, Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            ThreadUtils.runOnUiThread(new ShowLargeImageRunnable(this, bitmap));
        }
    }

    public static class ShowLargeImageRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final Bitmap bitmap;
        public final LargeImageListener listener;

        public ShowLargeImageRunnable(LargeImageListener listener, Bitmap bitmap) {
            this.listener = listener;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41538, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The start time is the one taken when the page's loading began, so the cost covers
            // the whole wait.
            PageViewAdapter.onLargeImageLoaded(this.listener.adapter, this.listener.layout, this.listener.photoView, this.listener.target, this.listener.progressBar, this.listener.loadingView, this.listener.item, this.bitmap, this.listener.startTime);
        }
    }

    /**
     * The adapter argument is not kept. The runnable turns dragging on for the page's layout and
     * installs the touch lock on its player.
     */
    public static class BindPlayerTouchLockRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final UpDownRelativeLayout layout;
        public final CTVideoPlayer player;

        public BindPlayerTouchLockRunnable(PageViewAdapter adapter, UpDownRelativeLayout layout, CTVideoPlayer player) {
            this.layout = layout;
            this.player = player;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41508, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            this.layout.setmCanMove(true);
            this.player.setViewTouchEvent(new BottomActionTouchLock(this));
        }
    }

    /**
     * While a finger is down on the player's bottom action bar, the page's layout is set not to
     * move; lifting the finger lets it move again, so a gesture on that bar does not drag the
     * page.
     */
    public static class BottomActionTouchLock implements CTVideoPlayerViewTouchEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final BindPlayerTouchLockRunnable bindRunnable;

        public BottomActionTouchLock(BindPlayerTouchLockRunnable bindRunnable) {
            this.bindRunnable = bindRunnable;
        }

        @Override
        public void onBottomActionViewTouchDown() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41509, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            this.bindRunnable.layout.setmCanMove(false);
        }

        @Override
        public void onBottomActiontViewTouchUp() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41510, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            this.bindRunnable.layout.setmCanMove(true);
        }
    }
}
