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
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogUtil;

/**
 * The pages of the gallery layer. An image page shows the small picture first, then the large one
 * (or, where the device can, the small one super-resolved); a video page holds a CTVideoPlayer that
 * plays while its page is selected. A tap closes the layer, a long press opens the head view's
 * menu, a drag down closes it too. With scroll-right tips one more page carries the tip text.
 */
public class PageViewAdapter extends PagerAdapter {

    public List<ImageItem> arrayList;

    private final GalleryView galleryView;
    private final Activity activity;
    private final ViewPagerFixed viewPager;
    private final GalleryView.GalleryOption option;
    private final GalleryView.GalleryGoneListener goneListener;
    private final OriginImageActionManager originImageActionManager;
    private final List<Page> pages = new ArrayList<>();
    private int mPosition;
    private int firstInPosition = -1;

    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).setScaleType(ImageView.ScaleType.FIT_CENTER).build();

    /** The views of one page. */
    static final class Page {
        ImageItem item;
        View root;
        UpDownRelativeLayout layout;
        PhotoView photoView;
        ImageView placeholderView;
        ProgressBar progressBar;
        View loadingView;
        CTVideoPlayer player;
    }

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
        return option != null && !TextUtils.isEmpty(option.scrollRightTips) && option.scrollRightTipsType != null;
    }

    @Override
    public int getCount() {
        return getRelCount() + (hasTipsPage() && getRelCount() > 0 ? 1 : 0);
    }

    public int getRelCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Items may be put in front (group loading): every page is built again at its new index. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void setmPosition(int position) {
        this.mPosition = position;
    }

    public void setFirstInPosition(int position) {
        this.firstInPosition = position;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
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
        page.layout.setOnDragCloseListener(this::onDragClose);
        container.addView(page.layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pages.add(page);
        if (item.isVideo()) {
            page.player = new CTVideoPlayer(activity);
            page.player.setPlayerParams(item.videoPlayerModel);
            page.layout.addView(page.player, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.layout.post(new PageViewAdapter$17(this, page.layout, page.player));
            if (position == (firstInPosition >= 0 ? firstInPosition : mPosition)) {
                page.player.setFocusPlayer(true);
                page.player.play();
            }
            return page.layout;
        }
        RelativeLayout.LayoutParams full = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        page.placeholderView = new ImageView(activity);
        page.placeholderView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.layout.addView(page.placeholderView, full);
        page.photoView = new PhotoView(activity);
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
        page.photoView.setOnLongClickListener(v -> galleryView.onLongClickDialog(bitmapOf(page.photoView)));
        loadImage(page);
        return page.layout;
    }

    private void loadImage(Page page) {
        long start = System.currentTimeMillis();
        page.photoView.setTag(R.id.load_image_type, null);
        page.progressBar.setVisibility(View.VISIBLE);
        page.loadingView.setVisibility(View.VISIBLE);
        ImageItem item = page.item;
        if (TextUtils.isEmpty(item.smallUrl)) {
            access$500(this, page.layout, page.photoView, page.placeholderView, page.progressBar, page.loadingView, item, start);
            return;
        }
        boolean enableSr = option != null && option.isSupportHWSR;
        CtripImageLoader.getInstance().loadBitmap(item.smallUrl, imageOptions,
                new PageViewAdapter$8(this, enableSr, page.layout, page.photoView, page.placeholderView, page.progressBar, page.loadingView, item, start));
        if (!enableSr) {
            access$500(this, page.layout, page.photoView, page.placeholderView, page.progressBar, page.loadingView, item, start);
        }
    }

    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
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
        for (Page page : pages) {
            if (page.root == view) {
                return page;
            }
        }
        return null;
    }

    private Page pageOf(ImageItem item) {
        for (Page page : pages) {
            if (page.item == item) {
                return page;
            }
        }
        return null;
    }

    private Page pageAt(int position) {
        return position >= 0 && position < getRelCount() ? pageOf(arrayList.get(position)) : null;
    }

    /** The selected page changed: its video plays, every other one pauses. */
    public void onPageSelecteChanged(ImageItem item, int position) {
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
        parseAllPlayers();
        galleryView.whenAnimalCloseStart();
        galleryView.finishPageView();
    }

    private void onDragClose() {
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
        for (Page page : pages) {
            if (page.player != null) {
                page.player.pause();
            }
        }
    }

    public void switchToBackgroundPause(int position) {
        Page page = pageAt(position);
        if (page != null && page.player != null) {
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
        for (Page page : pages) {
            if (page.player != null) {
                page.player.release();
            }
        }
    }

    public void onOrientationChanged(Boolean isLandscape) {
        CTVideoPlayer player = getCurrentCTVideoPlayer();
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
        return page != null && page.player != null && page.player.onBackPressed();
    }

    /** Whether the page of this item shows its large picture (or the super-resolved one). */
    public boolean isLargeImageShown(ImageItem item) {
        Page page = pageOf(item);
        return page != null && page.photoView != null && "big_image_tag".equals(page.photoView.getTag(R.id.load_image_type));
    }

    /** Loads the large picture of this item's page again (the "view original" button). */
    public void reloadLargeImage(ImageItem item) {
        Page page = pageOf(item);
        if (page != null && page.photoView != null) {
            if (!"small_image_tag".equals(page.photoView.getTag(R.id.load_image_type))) {
                page.photoView.setTag(R.id.load_image_type, null);
            }
            page.progressBar.setVisibility(View.VISIBLE);
            page.loadingView.setVisibility(View.VISIBLE);
            access$500(this, page.layout, page.photoView, page.placeholderView, page.progressBar, page.loadingView, item, System.currentTimeMillis());
        }
    }

    private void updateOrigin(ImageItem item) {
        if (originImageActionManager != null && galleryView.getCurrentImageItem() == item) {
            originImageActionManager.setCurrentItem(item);
        }
    }

    /** Loads the large picture of a page. */
    static void access$500(PageViewAdapter adapter, UpDownRelativeLayout layout, PhotoView photoView, ImageView target,
                           ProgressBar progressBar, View loadingView, ImageItem item, long startTime) {
        String url = TextUtils.isEmpty(item.largeUrl) ? item.smallUrl : item.largeUrl;
        CtripImageLoader.getInstance().loadBitmap(url, adapter.imageOptions,
                new PageViewAdapter$9(adapter, item, startTime, layout, photoView, target, progressBar, loadingView));
    }

    /** Traces how the large picture (or the super-resolution) of a page ended. */
    static void access$600(PageViewAdapter adapter, boolean success, String largeUrl, String message, boolean isSr,
                           String smallUrl, Bitmap bitmap, long startTime) {
        Map<String, Object> map = new HashMap<>(adapter.galleryView.getLogMap());
        map.put("result", success ? "1" : "0");
        map.put("largeUrl", largeUrl == null ? "" : largeUrl);
        map.put("smallUrl", smallUrl == null ? "" : smallUrl);
        map.put("message", message == null ? "" : message);
        map.put("isSR", isSr ? "1" : "0");
        if (bitmap != null) {
            map.put("size", bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        map.put("cost", System.currentTimeMillis() - startTime);
        UBTLogUtil.logTrace("o_platform_imageview_large_load", map);
    }

    /** Shows the super-resolved picture; it stands for the large one. */
    static void access$700(PageViewAdapter adapter, Bitmap srBitmap, UpDownRelativeLayout layout, PhotoView photoView,
                           ImageView placeholderView, ProgressBar progressBar, View loadingView, ImageItem item) {
        showLarge(adapter, photoView, placeholderView, progressBar, loadingView, item, srBitmap);
    }

    /** The large picture failed: the small one stays; without it the failure image shows. */
    static void access$800(PageViewAdapter adapter, UpDownRelativeLayout layout, PhotoView photoView, ImageView target,
                           ProgressBar progressBar, View loadingView, ImageItem item) {
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (!"small_image_tag".equals(photoView.getTag(R.id.load_image_type))) {
            photoView.setTag(R.id.load_image_type, "erro_image_tag");
            photoView.setImageResource(R.drawable.common_pic_loading_s);
        }
        adapter.updateOrigin(item);
    }

    /** Shows the large picture of a page. */
    static void access$900(PageViewAdapter adapter, UpDownRelativeLayout layout, PhotoView photoView, ImageView target,
                           ProgressBar progressBar, View loadingView, ImageItem item, Bitmap bitmap, long startTime) {
        if (bitmap == null) {
            access$800(adapter, layout, photoView, target, progressBar, loadingView, item);
            return;
        }
        access$600(adapter, true, item.largeUrl, "", false, item.smallUrl, bitmap, startTime);
        showLarge(adapter, photoView, target, progressBar, loadingView, item, bitmap);
    }

    private static void showLarge(PageViewAdapter adapter, PhotoView photoView, ImageView placeholderView, ProgressBar progressBar,
                                  View loadingView, ImageItem item, Bitmap bitmap) {
        photoView.setTag(R.id.load_image_type, "big_image_tag");
        photoView.setImageBitmap(bitmap);
        placeholderView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        adapter.updateOrigin(item);
    }
}
