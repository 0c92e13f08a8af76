/*
 * Shows one page of a gallery view pager: a two-column image grid, optionally topped by a
 * single-select row of secondary tags that narrows the grid to one tag's images. setData splits
 * the first-level model into per-tag image lists and tab labels. updateBindData then builds the
 * flat row list (optional header spacer, images, optional tips cell), and updateImageListView
 * hands it to the adapter, creating the grid on first use. The tag row sits over the grid and its
 * measured height sizes the header row. Two scroll listeners slide the tag row away or back and
 * show or hide a back-to-top button; each change of flowLayoutVisible also zeroes
 * scrolledDistance.
 */
package ctrip.base.ui.gallery.gallerylist.view.viewpagerItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.gallery.gallerylist.GalleryV2Activity;
import ctrip.base.ui.gallery.gallerylist.GalleryV2LogUtil;
import ctrip.base.ui.gallery.gallerylist.GalleryV2Util;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.model.ImageFirstTagModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageItemClickCallBackModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageSecondTagModel;
import ctrip.base.ui.gallery.gallerylist.view.flow.FlowLayout;
import ctrip.base.ui.gallery.gallerylist.view.flow.TagAdapter;
import ctrip.base.ui.gallery.gallerylist.view.flow.TagFlowLayout;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GalleryV2ViewPagerItemView extends LinearLayout implements GalleryV2ItemListAdapter.ImageItemClickListener, View.OnClickListener {
    /**
     * When this is non-null and PatchProxy reports a call as supported, each method below returns
     * at once, or returns the proxy's result, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Second-level tags by key, in insertion order; this order fixes the tab order and, without
     * tags, the order in which groups are concatenated in the grid.
     */
    private LinkedHashMap<String, ImageSecondTagModel> secondTagModelMap;
    /**
     * Key-to-image-list map built from secondTagModelMap in setData; updateBindData reads only
     * this map and returns early while it is null.
     */
    private Map<String, List<GalleryV2ImageItem>> secondCallBackMap;
    /**
     * Rows currently given to the adapter; cleared and refilled on every rebind.
     */
    private List<GalleryV2ImageItem> mCurrData = new ArrayList<>();
    private TagFlowLayout mFlowLayout;
    private RecyclerView mRecyclerView;

    private View toTopImage;
    private GalleryV2ItemListAdapter mAdapter;
    private GalleryV2SetInfo mSetInfo;
    private GalleryV2Activity.ImageItemCallBack imageItemCallBack;
    /**
     * True only when setData found at least one tag key and the set info enables second tags; it
     * decides whether a header spacer row is added and whether the tag row may be animated back
     * in.
     */
    public boolean hasSecondTags;

    public GalleryV2ViewPagerItemView(Context context, GalleryV2SetInfo setInfo, GalleryV2Activity.ImageItemCallBack imageItemCallBack) {
        super(context);
        mSetInfo = setInfo;
        this.imageItemCallBack = imageItemCallBack;
        initView();
    }

    /**
     * Read once in initView; when true, tab labels get the tag's count appended, so key "Room"
     * with count 12 becomes "Room(12)". A null set info counts as false.
     */
    private boolean isShowSecondNum;

    @Override
    public void onClickTips(int position) {

    }

    private void initView() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], GalleryV2ViewPagerItemView.this,
                changeQuickRedirect, false, 41682, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.common_view_galleryv2_viewpager_item, this, true);
        mFlowLayout = findViewById(R.id.gallery_item_flow_layout);
        mRecyclerView = findViewById(R.id.gallery_item_rv);
        toTopImage = findViewById(R.id.gallery_item_to_top);
        isShowSecondNum = mSetInfo != null ? mSetInfo.isShowSecondNum() : false;

        // Added rather than set, so it keeps running after setData installs
        // ScrollListenerForFlowLayout through RecyclerView's separate single-slot
        // setOnScrollListener.
        mRecyclerView.addOnScrollListener(scrollListener);
        toTopImage.setOnClickListener(this);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)},
                    this, changeQuickRedirect, false, 41696, new Class[]{RecyclerView.class, Integer.TYPE,
                            Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // Relies on the grid manager installed by updateImageListView.
            final GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
            int lastItemCount = lm.getChildCount();
            int currPos = lm.findFirstVisibleItemPosition();
            // The child count approximates how many items fit on screen, so the button appears
            // once the first visible position passes a screen's worth. With 6 children, position 6
            // shows it, position 4 hides it, and position 5 changes nothing, which keeps it from
            // flickering at the boundary.
            if (toTopImage != null && currPos > lastItemCount - 1 && toTopImage.getVisibility() != VISIBLE) {
                toTopImage.setVisibility(VISIBLE);
            } else if (toTopImage != null && currPos < lastItemCount - 1 && toTopImage.getVisibility() == VISIBLE) {
                toTopImage.setVisibility(GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    public void onClick(View view) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{view}, GalleryV2ViewPagerItemView.this,
                changeQuickRedirect, false, 41683, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Hides the button at once instead of waiting for the scroll listener, jumps to the top,
        // then after 100 ms slides the tag row back in so the tags are on screen again at the top
        // of the list.
        if (view == toTopImage) {
            toTopImage.setVisibility(GONE);
            mRecyclerView.scrollToPosition(0);

            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this,
                            changeQuickRedirect, false, 41695, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    animateShowFlowLayout();
                }
            }, 100);
        }
    }

    /**
     * GridLayoutManager spanCount
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Created together with the adapter on the first updateImageListView call; null before that.
     */
    private GridLayoutManager mLayoutManager;

    /**
     * Per-title counter written by onClickMore; a title has no entry until its first "more" click.
     */
    private Map<String, Integer> limitMap = new HashMap<>();

    private static final int DEFAULT_LOADMORE_COUNT = Integer.MAX_VALUE;

    @Override
    public void onClickImage(String title, int position, GalleryV2ImageItem imageItem) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{title, new Integer(position), imageItem},
                GalleryV2ViewPagerItemView.this, changeQuickRedirect, false, 41688,
                new Class[]{String.class, Integer.TYPE, GalleryV2ImageItem.class}, Void.TYPE).isSupported) {
            return;
        }

        // The title names the tag group the tapped image belongs to; an unknown title ends the
        // click with no callback and no navigation.
        ImageSecondTagModel secondTagModel = secondTagModelMap.get(title);
        if (secondTagModel == null) {
            return;
        }

        // Stops any fling before leaving for the detail screen.
        mRecyclerView.stopScroll();

        if (imageItemCallBack != null) {
            ImageItemClickCallBackModel imageItemClickCallBackModel = new ImageItemClickCallBackModel();
            imageItemClickCallBackModel.imageItem = imageItem;
            // The whole group list is passed, not just the tapped item, so the receiver sees the
            // sibling images around it.
            imageItemClickCallBackModel.listImageItems = secondTagModelMap.get(title).getImageItemList();
            imageItemCallBack.onImageItemClick(imageItemClickCallBackModel);
        }

        // The detail view opens after the callback, whether or not a callback was supplied.
        GalleryV2Util.enterPicsDetail(getContext(), imageItem, secondTagModelMap.get(title).getImageItemList(), mSetInfo);
    }

    /**
     * Measured height of the tag row, or 0 without tags; given to the adapter as the header row
     * height so the first images start below the overlaid tags.
     */
    private int flowHeight;

    @Override
    public void onClickMore(String title, int position) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{title, new Integer(position)}, GalleryV2ViewPagerItemView.this,
                changeQuickRedirect, false, 41687, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A title with no entry counts as DEFAULT_LOADMORE_COUNT before the increment is stored;
        // the list for that title is then rebuilt and the grid returns to the top.
        int curLimit = limitMap.get(title) == null ? DEFAULT_LOADMORE_COUNT : limitMap.get(title);
        limitMap.put(title, curLimit + DEFAULT_LOADMORE_COUNT);
        updateBindData(title);
    }

    public void setData(ImageFirstTagModel imageFirstTagModel) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{imageFirstTagModel},
                GalleryV2ViewPagerItemView.this, changeQuickRedirect, false, 41684,
                new Class[]{ImageFirstTagModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null input leaves the current page content unchanged.
        if (imageFirstTagModel == null) {
            return;
        }
        secondTagModelMap = imageFirstTagModel.getAllData();
        String firstTitle = null;
        List<String> secTileList = new ArrayList<>();
        List<String> secKeys = new ArrayList<>();
        if (secondTagModelMap != null) {
            // Rebuilt on each call. When the model returns a null map, this line is skipped, and
            // the rebind below reuses the previous callback map.
            secondCallBackMap = new LinkedHashMap();
            for (String key : secondTagModelMap.keySet()) {
                // The first key with non-empty text becomes the initially selected tab.
                if (TextUtils.isEmpty(firstTitle)) {
                    firstTitle = key;
                }
                secondCallBackMap.put(key, secondTagModelMap.get(key).getImageItemList());
                // Labels may carry a count suffix, so the raw key is kept in secKeys at the same
                // index for mapping clicks back.
                secTileList.add(key + (isShowSecondNum ? "(" + secondTagModelMap.get(key).getCount() + ")" : ""));
                secKeys.add(key);
            }
        }
        hasSecondTags = secKeys.size() > 0 && mSetInfo != null && mSetInfo.isShowSecondTag();
        if (hasSecondTags) {
            // Cancels any running slide and resets the slide state, so a reused page starts with
            // the tag row fully shown at its resting position.
            flowLayoutVisible = true;
            mFlowLayout.animate().cancel();
            mFlowLayout.setTranslationY(0);
            scrolledDistance = 0;
            mFlowLayout.setVisibility(VISIBLE);
            // Replaces any listener from an earlier setData call; the to-top listener added in
            // initView is unaffected.
            mRecyclerView.setOnScrollListener(new ScrollListenerForFlowLayout());
            // Single selection with position 0 preselected matches the first tab, which is bound
            // below.
            mFlowLayout.setMaxSelectCount(1);
            final Set<Integer> set = new HashSet<>();
            set.add(0);

            TagAdapter adapter = new TagAdapter<String>(secTileList, set) {
                @Override
                public View getView(FlowLayout parent, int position, String item) {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), item},
                                this, changeQuickRedirect, false, 41697,
                                new Class[]{FlowLayout.class, Integer.TYPE, String.class}, View.class);
                        if (result.isSupported) {
                            return (View) result.result;
                        }
                    }
                    TextView tv = (TextView) LayoutInflater.from(GalleryV2ViewPagerItemView.this.getContext()).inflate(R.layout.common_view_galleryv2_flow_tab_item,
                            mFlowLayout, false);
                    tv.setText(item);
                    return tv;
                }
            };

            mFlowLayout.setAdapter(adapter);
            logShowTab(secKeys);
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(position), parent},
                                this, changeQuickRedirect, false, 41699,
                                new Class[]{View.class, Integer.TYPE, FlowLayout.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }

                    // Positions follow secKeys, which was built in the same loop as the labels, so
                    // the index maps straight to the raw key.
                    String title = secKeys.get(position);
                    updateBindData(title);
                    logSelectedTab(title);
                    return true;
                }
            });

            String finalFirstTitle = firstTitle;
            // The tag row's height is unknown until it is laid out, so the first bind waits for
            // its first layout. The listener removes itself so that later relayouts don't rebind
            // the grid back to the first tag.
            mFlowLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom),
                            new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)},
                            this, changeQuickRedirect, false, 41700, new Class[]{
                            View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                            Void.TYPE).isSupported) {
                        return;
                    }
                    mFlowLayout.removeOnLayoutChangeListener(this);
                    flowHeight = mFlowLayout.getHeight();
                    updateBindData(finalFirstTitle);
                }
            });
        } else {
            // Without tags there is no header spacer, so the height is zeroed and the list is
            // bound right away.
            mFlowLayout.setVisibility(GONE);
            flowHeight = 0;
            updateBindData(firstTitle);
        }
    }

    private void updateBindData(String firstTabTitle) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{firstTabTitle}, GalleryV2ViewPagerItemView.this,
                changeQuickRedirect, false, 41685, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is bound until setData has produced a callback map.
        if (secondCallBackMap == null || secondCallBackMap.keySet() == null) {
            return;
        }
        mCurrData.clear();

        // Placeholder first row whose height the adapter takes from flowHeight, keeping the first
        // images clear of the overlaid tag row.
        if (hasSecondTags) {
            GalleryV2ImageItem headerItem = new GalleryV2ImageItem();
            headerItem.setCellStyleType("image_header");
            mCurrData.add(headerItem);
        }

        // With second tags enabled, only the chosen tag's images are shown, and a title missing
        // from the map (including null when there were no keys) adds no images. Otherwise every
        // group is concatenated in map order.
        if (mSetInfo != null && mSetInfo.isShowSecondTag()) {
            List<GalleryV2ImageItem> listFirstItem = secondCallBackMap.get(firstTabTitle);
            if (listFirstItem != null) {
                mCurrData.addAll(listFirstItem);
            }
        } else {
            for (String key : secondCallBackMap.keySet()) {
                List<GalleryV2ImageItem> itemList = secondCallBackMap.get(key);
                if (itemList != null) {
                    mCurrData.addAll(itemList);
                }
            }
        }
        // When present, the tips cell always comes last, after all images.
        if (mSetInfo != null && !TextUtils.isEmpty(mSetInfo.getTipsText())) {
            GalleryV2ImageItem tipItem = new GalleryV2ImageItem();
            tipItem.setCellStyleType("tips_cell");
            mCurrData.add(tipItem);
        }
        updateImageListView();
    }

    private void logSelectedTab(String firstTabTitle) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{firstTabTitle}, GalleryV2ViewPagerItemView.this,
                changeQuickRedirect, false, 41690, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logging needs the activity's base parameters, so it is skipped when the view is hosted
        // by any other context.
        if (getContext() instanceof GalleryV2Activity) {
            Map baseMap = ((GalleryV2Activity)getContext()).getLogBaseMap();
            GalleryV2LogUtil.tabClickLog(baseMap, "secondary", firstTabTitle);
        }
    }

    private void logShowTab(List<String> tabTitles) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{tabTitles}, GalleryV2ViewPagerItemView.this,
                changeQuickRedirect, false, 41691, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same host check as logSelectedTab, plus a null guard on the title list.
        if (getContext() instanceof GalleryV2Activity && tabTitles != null) {
            Map baseMap = ((GalleryV2Activity)getContext()).getLogBaseMap();
            GalleryV2LogUtil.secondaryTabListShowLog(baseMap, tabTitles);
        }
    }

    private void updateImageListView() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], GalleryV2ViewPagerItemView.this,
                changeQuickRedirect, false, 41686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mAdapter == null) {
            // The first bind builds the grid, layout manager, decoration and span rules once;
            // later binds only swap data.
            mAdapter = new GalleryV2ItemListAdapter(this, this, mSetInfo, flowHeight);
            mAdapter.setData(mCurrData);
            mLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            int space = DeviceUtil.getPixelFromDip(2);
            // A left padding of minus one spacing unit shifts the grid left by the same 2 dp that
            // the decoration is given.
            mRecyclerView.setPadding(-space, 0, 0, 0);
            GalleryV2ItemListDecoration decorator = new GalleryV2ItemListDecoration(space);
            mRecyclerView.addItemDecoration(decorator);
            //处理header占的span数
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{position},
                                this, changeQuickRedirect, false, 41701,
                                new Class[]{Integer.TYPE}, Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    //该cell占几个列
                    int spanSize = 1;
                    // Rows the adapter reports as one-span take the full span count of 2 and fill
                    // the width; all other rows take one column each.
                    if (mAdapter.isOneSpan(position)) {
                        spanSize = mLayoutManager.getSpanCount();
                    }
                    return spanSize;
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // The header height is refreshed because flowHeight may have been measured after the
            // adapter was created.
            mAdapter.setHeaderHeght(flowHeight);
            mAdapter.setData(mCurrData);
            mAdapter.notifyDataSetChanged();
            // A rebind always starts from the top, and after 100 ms the tag row is slid back in if
            // scrolling had hidden it.
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this,
                            changeQuickRedirect, false, 41702, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    animateShowFlowLayout();
                }
            }, 100);
        }
    }

    /**
     * Distance scrolled since the last toggle, counted only in the direction that would toggle the
     * tag row.
     */
    private int scrolledDistance = 0;
    private boolean flowLayoutVisible = false;
    /**
     * Slides the tag row out of view after enough downward scrolling and back in after enough
     * upward scrolling, using scrolledDistance as the running total.
     */
    public class ScrollListenerForFlowLayout extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)},
                    ScrollListenerForFlowLayout.this, changeQuickRedirect, false, 41704,
                    new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            super.onScrolled(recyclerView, dx, dy);
            // The check uses the total from earlier callbacks, so a toggle fires one callback
            // after the threshold is crossed. With a 120 px row, it hides once more than 120 px of
            // downward scroll has built up, moving up by its own height over 300 ms; it shows
            // again once 114 px of upward scroll has built up.
            if (scrolledDistance > mFlowLayout.getHeight() && flowLayoutVisible) {
                mFlowLayout.animate().translationY(-mFlowLayout.getHeight())
                        .setDuration(300).setInterpolator(new AccelerateInterpolator(2)).start();
                flowLayoutVisible = false;
                scrolledDistance = 0;
            } else if (scrolledDistance <= -(mFlowLayout.getHeight() - 6) && !flowLayoutVisible) {
                animateShowFlowLayout();
            }
            // 只累计会改变标签栏显隐状态方向上的滑动距离
            if ((flowLayoutVisible && dy > 0) || (!flowLayoutVisible && dy < 0)) {
                // Movement in the opposite direction neither adds nor subtracts, so a brief
                // reversal keeps the progress made toward the threshold.
                scrolledDistance += dy;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)},
                    ScrollListenerForFlowLayout.this, changeQuickRedirect, false, 41703,
                    new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    private void animateShowFlowLayout() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], GalleryV2ViewPagerItemView.this,
                changeQuickRedirect, false, 41689, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing without tags or when the row is already shown, so the delayed calls after
        // jumping to the top leave a visible row untouched.
        if (hasSecondTags && !flowLayoutVisible) {
            mFlowLayout.animate().translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2)).setDuration(300).start();
            flowLayoutVisible = true;
            scrolledDistance = 0;
        }
    }

}
