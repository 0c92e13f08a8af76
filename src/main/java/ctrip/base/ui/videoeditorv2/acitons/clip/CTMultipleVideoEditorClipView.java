/*
 * Clip-editing screen for a list of video assets. setData takes the editor config and a shared
 * player controller, builds one ClipItemView frame strip per asset in a horizontally scrolling
 * container, loads each strip's thumbnails in the background and registers this view for player
 * progress and state callbacks. Tapping a strip, or the automatic tap after its thumbnails load,
 * makes it current and lines the RangeSlider up over it. Dragging a thumb resizes the strip and
 * the container padding, and releasing writes the new cut times to the strip and the player.
 * Cancel restores the order and clip data snapshotted in setData; confirm either applies a new
 * order from the sort overlay or starts playback and notifies the listener. setData must run
 * before clicks, drags or player callbacks arrive, since they use mPlayerController, mAssets and
 * mConfig.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basecupui.toast.ToastUtil;
import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditor.utils.VideoEditUtil;
import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorConfig;
import ctrip.base.ui.videoeditorv2.acitons.clip.slider.RangeSlider;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorClipConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerCallback;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.player.tx.PlayerState;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.base.ui.videoeditorv2.player.tx.TXVideoInfoProvider;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorBottomConfirmView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own listener for clicks, the confirm bar, strip taps, player progress and state,
 * slider drags and scroll-view touches, so all of these events meet in the fields below.
 */
public class CTMultipleVideoEditorClipView
        extends FrameLayout
        implements View.OnClickListener,
        CTMultipleVideoEditorBottomConfirmView.OnBottomMenuClickListener,
        ClipFrameListAdapter.OnItemClickListener,
        EditorPlayerCallback,
        RangeSlider.OnRangeChangeListener, View.OnScrollChangeListener, TXEditorPlayerView.OnPlayerStateCallback, ClipHorizontalScrollView.HorizontalScrollViewEventListener {

    /**
     * Read by the PatchProxy.proxy guards that open the methods below; the anonymous classes
     * further down keep their own copy of this field for their guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pixel offset used only when a right-thumb release scrolls the strip, to pull the scroll
     * target back by this amount.
     */
    private int mThumbShadowWidth = DeviceUtil.getPixelFromDip(3);
    /**
     * Width of one slider thumb in pixels. The slider always spans the strip plus two thumbs: with
     * 14dp at density 3 (42px) and a 300px strip, the slider is 384px wide.
     */
    private int mThumbWidth = DeviceUtil.getPixelFromDip(14);

    /**
     * Told about close and confirm after this view has handled them; may be null, in which case
     * nothing is notified.
     */
    private OnClipBottomMenuClickListener onClipBottomMenuClickListener;

    private View mPlayPauseBtn;
    private ImageView mPlayPauseIv;
    private TextView mCurrTimeTv;
    private TextView mTotalTimeTv;
    private CTMultipleVideoEditorBottomConfirmView mBottomConfirmView;
    private RangeSlider mRangeSlider;
    private LinearLayout mClipFrameListContainer;
    private ClipHorizontalScrollView mHorizontalScrollView;
    private ViewGroup mSortBtn, mDeleteBtn;
    private ClipTipsView mClipTipsView;
    private CTMultipleVideoEditorConfig mConfig;
    private EditorPlayerController mPlayerController;
    /**
     * Holds the list returned by mConfig.getAssets() itself, not a copy, and is replaced on each
     * setData call.
     */
    private List<CTMultipleVideoEditorAssetItem> mAssets;
    /**
     * The asset order when the screen opened, for cancel. A re-sort, which calls setData again,
     * keeps it and the clip snapshots.
     */
    private List<CTMultipleVideoEditorAssetItem> mLastAssets;
    /**
     * True only while resetAssetsSort is inside its own setData call; setData then skips taking
     * snapshots.
     */
    private boolean mResorting;
    private CTMultipleVideoEditorClipConfig mClipConfig;
    /**
     * The strip the range slider is attached to. While it is null, drags, releases and progress
     * updates do nothing.
     */
    private ClipItemView mCurrentClipItemView;
    /**
     * Smallest strip width allowed when a drag shrinks a strip, read from a dimension resource
     * when the view is constructed.
     */
    private final int itemWidth = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.multiple_video_editor_frame_item_width);

    /**
     * Overlay that shows one cover per asset for reordering; its visibility is what marks "sort
     * mode" for the close and confirm buttons.
     */
    private ClipSortView mSortView;

    public CTMultipleVideoEditorClipView(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorClipView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTMultipleVideoEditorClipView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs once from the three-argument constructor, which the other two constructors chain to.
     */
    private void init() {
        // When the PatchProxy guard reports isSupported, another implementation has already
        // handled the call and the body is skipped; the methods below that start with
        // PatchProxy.proxy follow the same pattern, returning the proxy's result where they have
        // one.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42476, new Class[0], void.class).isSupported) {
            return;
        }
        // Inflating with attachToRoot true puts the layout's children inside this FrameLayout,
        // which the findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_video_editor_clip_layout, this, true);
        mBottomConfirmView = findViewById(R.id.clip_bottom_confirm_view);
        mClipFrameListContainer = findViewById(R.id.clip_frame_list_container);
        mHorizontalScrollView = findViewById(R.id.clip_frame_scrollview);
        mRangeSlider = findViewById(R.id.clip_range_slider_view);
        mSortBtn = findViewById(R.id.clip_bottom_action_sort_btn);
        mDeleteBtn = findViewById(R.id.clip_bottom_action_delete_btn);
        mSortView = findViewById(R.id.clip_sort_view);
        mCurrTimeTv = findViewById(R.id.clip_title_curr_time_tv);
        mTotalTimeTv = findViewById(R.id.clip_title_total_time_tv);
        mPlayPauseIv = findViewById(R.id.clip_player_play_pause_iv);
        mPlayPauseBtn = findViewById(R.id.clip_player_play_pause_btn);
        //添加点击事件
        mSortBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mBottomConfirmView.setBottomMenuClickListener(this);
        mRangeSlider.setRangeChangeListener(this);
        mPlayPauseBtn.setOnClickListener(this);
        mHorizontalScrollView.setOnScrollChangeListener(this);
        mHorizontalScrollView.setScrollViewEventListener(this);
    }

    private boolean isSortViewShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42484, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Sort mode is hidden with INVISIBLE rather than GONE, so any state other than VISIBLE
        // counts as not showing.
        return mSortView.getVisibility() == View.VISIBLE;
    }

    private void setSortViewVisibility(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42485, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        mSortView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Callback for the hosting screen; both methods run after this view has already restored or
     * applied its own state.
     */
    public interface OnClipBottomMenuClickListener {
        void onBottomCloseBtnClick();

        void onBottomConfirmBtnClick();
    }

    /**
     * Static accessors like this one and those below give the anonymous callbacks reach into the
     * outer instance's private fields.
     */
    public static EditorPlayerController getPlayerController(CTMultipleVideoEditorClipView ctMultipleVideoEditorClipView) {
        return ctMultipleVideoEditorClipView.mPlayerController;
    }

    public static ClipHorizontalScrollView getHorizontalScrollView(CTMultipleVideoEditorClipView ctMultipleVideoEditorClipView) {
        return ctMultipleVideoEditorClipView.mHorizontalScrollView;
    }

    public static LinearLayout getClipFrameListContainer(CTMultipleVideoEditorClipView ctMultipleVideoEditorClipView) {
        return ctMultipleVideoEditorClipView.mClipFrameListContainer;
    }

    public static ClipItemView getCurrentClipItemView(CTMultipleVideoEditorClipView ctMultipleVideoEditorClipView) {
        return ctMultipleVideoEditorClipView.mCurrentClipItemView;
    }

    public static int getLeftWidthOf(CTMultipleVideoEditorClipView ctMultipleVideoEditorClipView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctMultipleVideoEditorClipView}, null, changeQuickRedirect, true, 42498, new Class[]{CTMultipleVideoEditorClipView.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ctMultipleVideoEditorClipView.getLeftWidth();
    }

    public static int getThumbWidth(CTMultipleVideoEditorClipView ctMultipleVideoEditorClipView) {
        return ctMultipleVideoEditorClipView.mThumbWidth;
    }

    public static int getThumbShadowWidth(CTMultipleVideoEditorClipView ctMultipleVideoEditorClipView) {
        return ctMultipleVideoEditorClipView.mThumbShadowWidth;
    }

    /**
     * Half the screen width, used as the container's left and right padding so the first strip's
     * start and the last strip's end can be scrolled to that offset. For a 1080px-wide screen this
     * is 540.
     */
    private int getLeftWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42495, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return DeviceUtil.getScreenWidth() / 2;
    }

    private List<ClipSortImageListAdapter.VideoCoverItemModel> getVideoCovers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42497, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Builds one cover per asset in the current mAssets order, keyed by the asset's inner id;
        // resetAssetsSort later matches covers back to assets by that id. Each bitmap is taken at
        // 1 ms into the video by a direct call, on whatever thread calls this method, which from
        // onClick is the UI thread.
        List<ClipSortImageListAdapter.VideoCoverItemModel> res = new ArrayList<>();
        for (CTMultipleVideoEditorAssetItem asset : mAssets) {
            ClipSortImageListAdapter.VideoCoverItemModel videoCoverItemModel = new ClipSortImageListAdapter.VideoCoverItemModel();
            videoCoverItemModel.id = asset.innerAttribute().id;
            videoCoverItemModel.bitmap = VideoEditUtil.getFrameBitmapByTimeMs(asset.getAssetPath(), 1);
            res.add(videoCoverItemModel);
        }
        return res;

    }

    @Override
    public void onBottomCloseBtnClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42486, new Class[0], void.class).isSupported) {
            return;
        }

        //cancel
        if (isSortViewShowing()) {
            setSortViewVisibility(false);
        } else {
            //reset all data modified
            if (mAssets != null) {
                // List.equals compares element by element. mLastAssets is a copy taken when the
                // screen opened, so the two differ only after a confirmed re-sort, and that order
                // is then pushed back to both the config and the player.
                if (mLastAssets != null && !mLastAssets.equals(mAssets)) {
                    mAssets = mLastAssets;
                    mConfig.setAssets(mAssets);
                    mPlayerController.setVideoParam(mAssets);
                }
                // Each asset gets back the clip data it had when the screen opened: its snapshot
                // if that had a cut, otherwise no clip and a play range of the whole video. The
                // snapshot is then cleared so the next setData takes a fresh one.
                for (CTMultipleVideoEditorAssetItem assetItem : mAssets) {
                    if (assetItem.innerAttribute().lastClipData != null && assetItem.innerAttribute().lastClipData.hasCutTime()) {
                        assetItem.setClipData(assetItem.innerAttribute().lastClipData);
                        mPlayerController.setPlayRange(assetItem.innerAttribute().lastClipData.getStartTime(), assetItem.innerAttribute().lastClipData.getEndTime(), true);
                    } else {
                        assetItem.setClipData(null);
                        //恢复播放
                        mPlayerController.setPlayRange(0, assetItem.innerAttribute().videoLength, true);
                    }
                    assetItem.innerAttribute().lastClipData = null;
                }
            }
            // Clearing the selection stops later drags and progress callbacks from acting on a
            // strip of the closed screen.
            mCurrentClipItemView = null;
        }

        // Runs in both branches, so the host is told about close even when only the sort overlay
        // was hidden.
        if (onClipBottomMenuClickListener != null)
            onClipBottomMenuClickListener.onBottomCloseBtnClick();
    }

    @Override
    public void onBottomConfirmBtnClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42487, new Class[0], void.class).isSupported) {
            return;
        }
        //confirm
        if (isSortViewShowing()) {
            setSortViewVisibility(false);

            //reset asset data when sort finished
            resetAssetsSort();
        } else {
            // Dropping the selection before playback starts means onPlayProgressChanged stops
            // moving the top time and the strip scroll.
            mCurrentClipItemView = null;
            //开始播放, 导致选中状态的切换
            mPlayerController.playFixReset();
            if (onClipBottomMenuClickListener != null)
                onClipBottomMenuClickListener.onBottomConfirmBtnClick();
        }

    }

    /**
     * 重新设置排序后的视频资源顺序
     */
    private void resetAssetsSort() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42496, new Class[0], void.class).isSupported) {
            return;
        }
        // Nothing happens if the overlay holds no covers.
        List<ClipSortImageListAdapter.VideoCoverItemModel> list = mSortView.getData();
        if (list == null || list.size() == 0)
            return;

        boolean isPositionChanged = false;
        // The order counts as changed if, at any index, the cover's id is null, differs from the
        // asset's id, or has no asset at that index; mAssets.get throws for an index past its end,
        // and the catch leaves assetItem null. Example: assets A,B,C with covers B,A,C differ at
        // index 0.
        for (int index = 0; index < list.size(); index++) {
            ClipSortImageListAdapter.VideoCoverItemModel videoCoverItemModel = list.get(index);
            CTMultipleVideoEditorAssetItem assetItem = null;
            try {
                assetItem = mAssets.get(index);
            } catch (Exception e) {
            }
            if (assetItem == null || videoCoverItemModel.id == null || !videoCoverItemModel.id.equals(assetItem.innerAttribute().id)) {
                isPositionChanged = true;
            }
        }

        if (isPositionChanged) {
            // For each cover in order, every asset whose id equals the cover's id is appended, so
            // assets matching no cover are left out of the new list.
            List<CTMultipleVideoEditorAssetItem> sortedAssets = new ArrayList<>();
            for (ClipSortImageListAdapter.VideoCoverItemModel videoCoverItemModel : list) {
                for (CTMultipleVideoEditorAssetItem assetItem : mAssets) {
                    if (videoCoverItemModel.id != null && videoCoverItemModel.id.equals(assetItem.innerAttribute().id))
                        sortedAssets.add(assetItem);
                }
            }
            // The config receives the new order; the preview then plays the new first asset and
            // the frame strips are rebuilt in that order.
            mConfig.setAssets(sortedAssets);
            mPlayerController.setVideoParam(sortedAssets);
            // The flag is reset straight after setData so a later call from outside takes fresh
            // snapshots again.
            mResorting = true;
            setData(mConfig, mPlayerController);
            mResorting = false;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42483, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Covers are rebuilt on every open so the overlay always starts from the current mAssets
        // order.
        if (view == mSortBtn) {
            setSortViewVisibility(true);
            //reset data
            mSortView.setData(getVideoCovers());
        } else if (view == mDeleteBtn) {
            ToastUtil.show("删除");
        } else if (view == mPlayPauseBtn) {
            // A non-null tag is set by updatePlayerStateIcon only for PLAYING, so the button
            // pauses while playing and starts playback otherwise.
            if (mPlayPauseIv.getTag() != null) {
                mPlayerController.pause();
            } else {
                mPlayerController.playFixReset();
            }

        }

    }

    public void setBottomMenuClickListener(OnClipBottomMenuClickListener onClipBottomMenuClickListener) {
        this.onClipBottomMenuClickListener = onClipBottomMenuClickListener;
    }


    public void setData(CTMultipleVideoEditorConfig ctMultipleVideoEditorConfig, EditorPlayerController editorPlayerController) {
        if (PatchProxy.proxy(new Object[]{ctMultipleVideoEditorConfig, editorPlayerController}, this, changeQuickRedirect, false, 42477, new Class[]{CTMultipleVideoEditorConfig.class, EditorPlayerController.class}, void.class).isSupported) {
            return;
        }
        // Later calls replace all four fields; a re-sort calls this again with the same config and
        // controller.
        this.mConfig = ctMultipleVideoEditorConfig;
        this.mPlayerController = editorPlayerController;
        this.mAssets = mConfig.getAssets();
        this.mClipConfig = mConfig.getClip();
        if (!mResorting) {
            // Copies the list so that later changes to mAssets or the config's list do not alter
            // the order kept for cancel.
            mLastAssets = new ArrayList<>(mAssets);
        }

        // Removing before adding keeps this view registered once per controller, even when setData
        // runs again for a re-sort.
        mPlayerController.removeEditorPlayerCallback(this);
        mPlayerController.removePlayerStateCallback(this);
        mPlayerController.addEditorPlayerCallback(this);
        mPlayerController.addOnPlayerStateCallback(this);

        // The icon is set to paused directly because the pause call that follows may not report a
        // state change.
        updatePlayerStateIcon(PlayerState.PAUSED);
        mPlayerController.pause();

        //set items
        mClipFrameListContainer.removeAllViews();
        mHorizontalScrollView.scrollTo(0, 0);
        for (CTMultipleVideoEditorAssetItem asset : mAssets) {
            //save data modification
            if (!mResorting) {
                // copySelf keeps the snapshot separate from clip data that later releases change;
                // an asset with no clip data is snapshotted as null.
                asset.innerAttribute().lastClipData = asset.getClipData() != null ? asset.getClipData().copySelf() : null;
            }

            ClipItemView clipItemView = new ClipItemView(getContext());
            clipItemView.initData(asset);
            clipItemView.setOnItemClickListener(this);
            // Starts the background thumbnail load, which later auto-selects this strip once its
            // frames are laid out.
            showFrameList(asset, clipItemView);

            //更新裁剪时间
            if (asset.getClipData() != null && asset.getClipData().hasCutTime()) {
                // A saved cut is applied to both the player's range and the strip. The top text
                // then shows the cut length as total with 0 as current, e.g. a 2000 to 7000 ms cut
                // shows 5000 total.
                long st = asset.getClipData().getStartTime();
                long et = asset.getClipData().getEndTime();
                mPlayerController.setPlayRange(st, et, false);
                clipItemView.setVideoCutTime(st, et);
                setTopTimeText(et - st, 0);
            } else {
                //update time text
                long[] progressTimes = mPlayerController.getProgressTimes();
                setTopTimeText(progressTimes[0], progressTimes[1]);
            }

            mClipFrameListContainer.addView(clipItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        //设置边距，让第一个和最后一个的边可以拖拽
        mClipFrameListContainer.setPadding(getLeftWidth(), 0, getLeftWidth(), 0);
    }

    @Override
    public boolean onDrag(RangeSlider.ThumbType thumbType, float leftX, float rightX, float distanceX) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{thumbType, new Float(leftX), new Float(rightX), new Float(distanceX)}, this, changeQuickRedirect, false, 42492, new Class[]{RangeSlider.ThumbType.class, float.class, float.class, float.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mCurrentClipItemView == null) return false;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCurrentClipItemView.getLayoutParams();


        float rangeSliderWidth = 0;
        if (thumbType == RangeSlider.ThumbType.LEFT) {
            rangeSliderWidth = rightX - leftX;
            int newWidth = (int) (rangeSliderWidth - mThumbWidth * 2);
            // A left drag with positive leftX shrinks the strip and is refused at or below
            // itemWidth. Example: rightX 500, leftX 40, thumbs 42px give a 460px slider and a
            // 376px strip, refused when itemWidth is 400. The strip may also refuse by its own
            // left limit.
            if ((leftX > 0 && newWidth <= itemWidth) || mCurrentClipItemView.isOverLeftMaxSize(leftX))
                return false;
            layoutParams.width = newWidth;
            // Shifts the strip's frame list by leftX so the frames under the left thumb move with
            // it while the strip narrows.
            float l = mCurrentClipItemView.setRecyclerViewX(leftX);
            LogUtil.d(" params.width = " + layoutParams.width + " l = " + l + " leftX = " + leftX + " rightX = " + rightX + " distanceX = " + distanceX);
            mCurrentClipItemView.setLayoutParams(layoutParams);

            //往右边移动
            mClipFrameListContainer.setPadding((int) distanceX + getLeftWidth(), 0, getLeftWidth(), 0);

        } else {
            // For the right thumb a negative leftX shrinks the strip and is refused at or below
            // itemWidth, or when the strip reports the new width beyond its right limit. Example:
            // rightX 400, leftX 20, thumbs 42px give a 420px slider and a 336px strip.
            rangeSliderWidth = rightX + leftX;
            int newWidth = (int) (rangeSliderWidth - mThumbWidth * 2);
            if ((leftX < 0 && newWidth <= itemWidth) || mCurrentClipItemView.isOverRightMaxSize(newWidth))
                return false;
            layoutParams.width = newWidth;
            mCurrentClipItemView.setLayoutParams(layoutParams);

            // Right padding shrinks by the drag distance while the strip is resized.
            mClipFrameListContainer.setPadding(getLeftWidth(), 0, getLeftWidth() - (int) distanceX, 0);

            LogUtil.d(" params.width = " + layoutParams.width + " leftX = " + leftX + " rightX = " + rightX + " distanceX = " + distanceX);
        }


        //range slider
        FrameLayout.LayoutParams rangeSliderParams = (FrameLayout.LayoutParams) mRangeSlider.getLayoutParams();
        // Only a left drag moves the slider, by adding leftX to its left margin; onKeyUp resets
        // the margin to 0.
        rangeSliderParams.width = (int) (rangeSliderWidth);

        if (thumbType == RangeSlider.ThumbType.LEFT)
            rangeSliderParams.leftMargin += (int) leftX;
        mRangeSlider.setLayoutParams(rangeSliderParams);


        // The end time comes from the new width, so the duration label follows the drag before the
        // layout pass has applied the width.
        long startTime = mCurrentClipItemView.getStartTime();
        long endTime = mCurrentClipItemView.getEndTime(layoutParams.width);
        mRangeSlider.showDurationText(endTime - startTime);

        // lazySeek goes to the time under the dragged thumb, the start for the left thumb and the
        // end for the right one; the exact seek happens on release.
        if (thumbType == RangeSlider.ThumbType.LEFT)
            mPlayerController.lazySeek(startTime);
        else
            mPlayerController.lazySeek(endTime);

        return true;
    }

    @Override
    public void onKeyDown(RangeSlider.ThumbType thumbType) {

    }

    @Override
    public void onItemClick(FrameItem frameItem, ClipItemView currentClipItemView) {
        if (PatchProxy.proxy(new Object[]{frameItem, currentClipItemView}, this, changeQuickRedirect, false, 42488, new Class[]{FrameItem.class, ClipItemView.class}, void.class).isSupported) {
            return;
        }
        this.mCurrentClipItemView = currentClipItemView;
        // Playback is paused so progress callbacks stop moving the scroll while a strip is
        // selected.
        mPlayerController.pause();

        //display thumb slider layout
        mRangeSlider.setVisibility(VISIBLE);

        //reset item range slider
        resetItemRangeSlider();

    }

    /**
     * 设置当前 itemRangeSlider 的位置与 clipItemView 保持一致
     */
    private void resetItemRangeSlider() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42489, new Class[0], void.class).isSupported) {
            return;
        }
        // Skipped until the strip has been laid out, since a zero width would give a slider of
        // only the two thumbs.
        if (mCurrentClipItemView == null || mCurrentClipItemView.getWidth() == 0)
            return;

        // The slider spans the strip plus one thumb on each side. Its x is the strip's x in the
        // container plus the container's x, less one thumb, so the left thumb sits just before the
        // strip: a strip at 540 with the container at 0 and 42px thumbs puts the slider at 498.
        int slidePaddingWidth = mCurrentClipItemView.getWidth() + mThumbWidth * 2;
        ViewGroup.LayoutParams layoutParams = mRangeSlider.getLayoutParams();
        layoutParams.width = slidePaddingWidth;
        mRangeSlider.setLayoutParams(layoutParams);

        //set x position
        float x = mCurrentClipItemView.getX() + mClipFrameListContainer.getX();
        mRangeSlider.setX(x - mThumbWidth);

        mRangeSlider.showDurationText(mCurrentClipItemView.getEndTime() - mCurrentClipItemView.getStartTime());
    }

    @Override
    public void onKeyUp(RangeSlider.ThumbType thumbType, float leftX, float x) {
        if (PatchProxy.proxy(new Object[]{thumbType, new Float(leftX), new Float(x)}, this, changeQuickRedirect, false, 42491, new Class[]{RangeSlider.ThumbType.class, float.class, float.class}, void.class).isSupported) {
            return;
        }
        // With no selected strip a release does nothing, leaving padding and slider as the drag
        // set them.
        if (mCurrentClipItemView == null) return;
        //recovery the Container parent view padding
        mClipFrameListContainer.setPadding(getLeftWidth(), 0, getLeftWidth(), 0);

        //recovery the thumb Slider
        FrameLayout.LayoutParams rangeSliderParams = (FrameLayout.LayoutParams) mRangeSlider.getLayoutParams();
        rangeSliderParams.width = mCurrentClipItemView.getWidth() + mThumbWidth * 2;
        rangeSliderParams.leftMargin = 0;
        rangeSliderParams.rightMargin = 0;
        mRangeSlider.setLayoutParams(rangeSliderParams);
        mRangeSlider.showDurationText(mCurrentClipItemView.getEndTime(mCurrentClipItemView.getWidth()) - mCurrentClipItemView.getStartTime());

        //set current index text
        mClipFrameListContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42505, new Class[0], void.class).isSupported) {
                    return;
                }
                getClipFrameListContainer(CTMultipleVideoEditorClipView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The selection may have been cleared by close or confirm before the layout pass
                // arrived.
                if (getCurrentClipItemView(CTMultipleVideoEditorClipView.this) == null)
                    return;

                //display the curr video bitmap frames
                if (thumbType == RangeSlider.ThumbType.LEFT) {
                    // Scrolling to the strip's x less the half-screen padding places the released
                    // edge at that padding offset. Example: a strip at x 1540 with a 540px padding
                    // scrolls to 1000. After a right release the target moves on by the strip's
                    // width plus one thumb, less the shadow width.
                    ClipHorizontalScrollView horizontalScrollView = getHorizontalScrollView(CTMultipleVideoEditorClipView.this);
                    horizontalScrollView.scrollTo((int) (getCurrentClipItemView(CTMultipleVideoEditorClipView.this).getX() - getLeftWidthOf(CTMultipleVideoEditorClipView.this)), 0);
                } else {
                    ClipHorizontalScrollView horizontalScrollView = getHorizontalScrollView(CTMultipleVideoEditorClipView.this);
                    horizontalScrollView.scrollTo((int) (getCurrentClipItemView(CTMultipleVideoEditorClipView.this).getX() - getLeftWidthOf(CTMultipleVideoEditorClipView.this)) + getCurrentClipItemView(CTMultipleVideoEditorClipView.this).getWidth() + getThumbWidth(CTMultipleVideoEditorClipView.this) - getThumbShadowWidth(CTMultipleVideoEditorClipView.this), 0);
                }

                //set x position
                float x = getCurrentClipItemView(CTMultipleVideoEditorClipView.this).getX() + getClipFrameListContainer(CTMultipleVideoEditorClipView.this).getX();
                RangeSlider rangeSlider = getRangeSlider(CTMultipleVideoEditorClipView.this);
                rangeSlider.setX(x - getThumbWidth(CTMultipleVideoEditorClipView.this));

                long startTime = mCurrentClipItemView.getStartTime();
                long endTime = mCurrentClipItemView.getEndTime();
                // The player seeks to the edge that was dragged. The top text shows the clip
                // length as total, with 0 as current after a left release and the full length
                // after a right one.
                if (thumbType == RangeSlider.ThumbType.LEFT) {
                    mPlayerController.seek(startTime);
                    setTopTimeTextOf(CTMultipleVideoEditorClipView.this, endTime - startTime, 0);
                } else {
                    mPlayerController.seek(endTime);
                    setTopTimeTextOf(CTMultipleVideoEditorClipView.this, endTime - startTime, endTime - startTime);
                }

                //set to curr clip item view
                mCurrentClipItemView.setVideoCutTime(startTime, endTime);
                mPlayerController.setPlayRange(startTime, endTime, false);
            }
        });

    }

    public static RangeSlider getRangeSlider(CTMultipleVideoEditorClipView ctMultipleVideoEditorClipView) {
        return ctMultipleVideoEditorClipView.mRangeSlider;
    }

    public static void setTopTimeTextOf(CTMultipleVideoEditorClipView ctMultipleVideoEditorClipView, long totalMills, long currMills) {
        if (PatchProxy.proxy(new Object[]{ctMultipleVideoEditorClipView, new Long(totalMills), new Long(currMills)}, null, changeQuickRedirect, true, 42499, new Class[]{CTMultipleVideoEditorClipView.class, long.class, long.class}, void.class).isSupported) {
            return;
        }
        ctMultipleVideoEditorClipView.setTopTimeText(totalMills, currMills);
    }

    /**
     * Both values are in milliseconds and are formatted by MultipleVideoEditorUtil.formatTime; the
     * current time goes to the first text view, the total to the second.
     */
    private void setTopTimeText(long totalMills, long currMills) {
        if (PatchProxy.proxy(new Object[]{new Long(totalMills), new Long(currMills)}, this, changeQuickRedirect, false, 42480, new Class[]{long.class, long.class}, void.class).isSupported) {
            return;
        }
        mCurrTimeTv.setText(MultipleVideoEditorUtil.formatTime(currMills));
        mTotalTimeTv.setText(MultipleVideoEditorUtil.formatTime(totalMills));

        long seconds = totalMills / 1000;
        if (seconds > mClipConfig.getMaxTimeLimit()) {
        }

    }

    /**
     * 初始化当前 selectedItemView 的帧预览图
     */
    private void showFrameList(CTMultipleVideoEditorAssetItem asset, ClipItemView view) {
        if (PatchProxy.proxy(new Object[]{asset, view}, this, changeQuickRedirect, false, 42478, new Class[]{CTMultipleVideoEditorAssetItem.class, ClipItemView.class}, void.class).isSupported) {
            return;
        }
        //获取视频信息，然后设置到上面， 异步回调线程中
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42500, new Class[0], void.class).isSupported) {
                    return;
                }
                // With no info provider the strip keeps no frames and is never auto-selected.
                if (getPlayerController(CTMultipleVideoEditorClipView.this).getVideoInfoProvider() == null) {
                    return;
                }
                // Thumbnails are requested at 50dp, converted to pixels for this device.
                int bitmapSize = DeviceUtil.getPixelFromDip(50);
                getPlayerController(CTMultipleVideoEditorClipView.this).getVideoInfoProvider().fetchOnVideoThumbnailList(false, bitmapSize, asset, new TXVideoInfoProvider.FetchOnVideoThumbnailListCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(List<FrameItem> frameItems) {
                        if (PatchProxy.proxy(new Object[]{frameItems}, this, changeQuickRedirect, false, 42501, new Class[]{List.class}, void.class).isSupported) {
                            return;
                        }
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42502, new Class[0], void.class).isSupported) {
                                    return;
                                }

                                view.refreshFrameList(frameItems);

                                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onGlobalLayout() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42503, new Class[0], void.class).isSupported) {
                                            return;
                                        }

                                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                        // 获取当前播放的时间，然后自动点击这个
                                        long totalTime = getPlayerController(CTMultipleVideoEditorClipView.this).getProgressTimes()[0];
                                        long currTime = getPlayerController(CTMultipleVideoEditorClipView.this).getProgressTimes()[1];
                                        //设置滑动位置
                                        double scale = (double) currTime / totalTime;
                                        LogUtil.d("scale = " + scale + "-" + currTime + "-" + totalTime);
                                        double scrollX = view.getRecyclerViewWidth() * scale - view.getDistanceLeft();
                                        getHorizontalScrollView(CTMultipleVideoEditorClipView.this).scrollTo((int) scrollX, 0);
                                        // Each strip re-aligns its own content after the scroll,
                                        // before the delayed auto-selection measures its position.
                                        view.resetViewPosition();

                                        // The 200 ms delay gives the scroll and re-alignment time
                                        // to settle before onItemClick positions the slider from
                                        // the strip's x and width.
                                        view.postDelayed(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run() {
                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42504, new Class[0], void.class).isSupported) {
                                                    return;
                                                }
                                                onItemClick(null, view);
                                            }
                                        }, 200);

                                    }
                                });

                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onPlayProgressChanged(long duration, long currTime, long playDuration) {
        if (PatchProxy.proxy(new Object[]{new Long(duration), new Long(currTime), new Long(playDuration)}, this, changeQuickRedirect, false, 42482, new Class[]{long.class, long.class, long.class}, void.class).isSupported) {
            return;
        }

        // Progress is ignored with no selected strip or while a thumb is being dragged, so it
        // never moves the row under the user's finger.
        if (mCurrentClipItemView == null || mRangeSlider.isDragging())
            return;

        if (mPlayerController.getCurrentState() != PlayerState.PLAYING)
            return;

        long itemStartTime = mCurrentClipItemView.getStartTime();
        long itemEndTime = mCurrentClipItemView.getEndTime();
        // The top text shows the selected clip's length and the time since its start. Example: a
        // clip from 2000 to 7000 ms at 4500 ms shows 2500 of 5000.
        setTopTimeText(itemEndTime - itemStartTime, currTime - itemStartTime);
        // The scroll uses the whole video's duration, not the clip's: with duration 10000, current
        // 5000, a 1000px frame list and a left distance of 100, the row scrolls to 400.
        double scale = (double) currTime / duration;
        LogUtil.d("scale = " + scale + " currentTime=" + currTime + " totalTime = " + duration + " itemStartTime = " + itemStartTime + " itemEndTime = " + itemEndTime);
        double scrollX = mCurrentClipItemView.getRecyclerViewWidth() * scale - mCurrentClipItemView.getDistanceLeft();
        mHorizontalScrollView.scrollTo((int) scrollX, 0);
    }

    @Override
    public void onPlayerStateChange(PlayerState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 42481, new Class[]{PlayerState.class}, void.class).isSupported) {
            return;
        }
        updatePlayerStateIcon(state);
    }

    private void updatePlayerStateIcon(PlayerState playerState) {
        if (PatchProxy.proxy(new Object[]{playerState}, this, changeQuickRedirect, false, 42479, new Class[]{PlayerState.class}, void.class).isSupported) {
            return;
        }
        // The tag doubles as the play state that onClick reads: "playing" only for PLAYING, null
        // for any other state.
        if (playerState == PlayerState.PLAYING) {
            mPlayPauseIv.setImageResource(R.drawable.common_mul_video_editor_playing_icon);
            mPlayPauseIv.setTag("playing");
        } else {
            mPlayPauseIv.setImageResource(R.drawable.common_mul_video_editor_pausing_icon);
            mPlayPauseIv.setTag(null);
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, this, changeQuickRedirect, false, 42493, new Class[]{View.class, int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        if (mPlayerController != null && mPlayerController.getCurrentState() == PlayerState.PLAYING) {
        }
    }

    @Override
    public void onScrollViewTouchMove() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42494, new Class[0], void.class).isSupported) {
            return;
        }
        // Touching the row pauses playback, and onPlayProgressChanged acts only while PLAYING, so
        // the user's scroll is not overwritten by progress updates.
        if (mPlayerController != null) {
            mPlayerController.pause();
        }
    }

    /**
     * Only the slider's visibility changes; mCurrentClipItemView is kept, and a later strip tap
     * shows the slider again.
     */
    public void hideRangeSlider() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42490, new Class[0], void.class).isSupported) {
            return;
        }
        mRangeSlider.setVisibility(GONE);
    }
}
