package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel;
import ctrip.base.ui.videoeditorv2.model.FrameItem;

/**
 * The frame strip of one asset in the clip panel. The strip holds the whole video (itemWidth px
 * per second); this view shows the clipped part of it, the strip shifted left by the clip start.
 */
public class ClipItemView extends FrameLayout {
    private final RecyclerView mRecyclerView;
    private final ClipFrameListAdapter mAdapter;
    private final int itemWidth;
    private CTMultipleVideoEditorAssetItem mAsset;
    private int mRecyclerViewWidth;

    public ClipItemView(@NonNull Context context) {
        super(context);
        itemWidth = getResources().getDimensionPixelOffset(R.dimen.multiple_video_editor_frame_item_width);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ClipFrameListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void initData(CTMultipleVideoEditorAssetItem asset) {
        mAsset = asset;
    }

    public void setOnItemClickListener(ClipFrameListAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    /** Shows the frames; the strip is as wide as the whole video, this view as wide as the clip. */
    public void refreshFrameList(List<FrameItem> frameItems) {
        mAdapter.setDataList(frameItems);
        mAdapter.notifyDataSetChanged();
        long videoLength = mAsset != null ? mAsset.innerAttribute().videoLength : 0;
        mRecyclerViewWidth = msToPx(videoLength);
        ViewGroup.LayoutParams rvParams = mRecyclerView.getLayoutParams();
        rvParams.width = mRecyclerViewWidth;
        mRecyclerView.setLayoutParams(rvParams);
        long start = 0;
        long end = videoLength;
        CTMultipleVideoEditorClipDataModel clipData = mAsset != null ? mAsset.getClipData() : null;
        if (clipData != null && clipData.hasCutTime()) {
            start = clipData.getStartTime();
            end = Math.min(clipData.getEndTime(), videoLength);
        }
        mRecyclerView.setTranslationX(-msToPx(start));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = msToPx(end - start);
            setLayoutParams(params);
        }
    }

    private int msToPx(long ms) {
        return (int) (ms * itemWidth / 1000);
    }

    private long pxToMs(float px) {
        return (long) (px * 1000 / itemWidth);
    }

    public int getRecyclerViewWidth() {
        return mRecyclerViewWidth;
    }

    /** How far the whole video's start lies left of where this view would start it in the frame list. */
    public float getDistanceLeft() {
        int offsetInList = 0;
        if (getParent() instanceof ViewGroup) {
            offsetInList = getLeft() - ((ViewGroup) getParent()).getPaddingLeft();
        }
        return -mRecyclerView.getTranslationX() - offsetInList;
    }

    /** Puts the strip back at the asset's clip start. */
    public void resetViewPosition() {
        mRecyclerView.setTranslationX(-msToPx(getClipStart()));
    }

    private long getClipStart() {
        CTMultipleVideoEditorClipDataModel clipData = mAsset != null ? mAsset.getClipData() : null;
        return clipData != null && clipData.hasCutTime() ? clipData.getStartTime() : 0;
    }

    /** Writes the clip range (ms) into the asset. */
    public void setVideoCutTime(long startTime, long endTime) {
        if (mAsset == null) {
            return;
        }
        CTMultipleVideoEditorClipDataModel clipData = mAsset.getClipData();
        if (clipData == null) {
            clipData = new CTMultipleVideoEditorClipDataModel();
            mAsset.setClipData(clipData);
        }
        clipData.setStartTime(startTime);
        clipData.setEndTime(endTime);
    }

    public long getStartTime() {
        return Math.max(0, pxToMs(-mRecyclerView.getTranslationX()));
    }

    public long getEndTime() {
        return getEndTime(getWidth());
    }

    /** The end time (ms) if this view were widthPx wide. */
    public long getEndTime(int widthPx) {
        long end = getStartTime() + pxToMs(widthPx);
        long videoLength = mAsset != null ? mAsset.innerAttribute().videoLength : 0;
        return videoLength > 0 ? Math.min(end, videoLength) : end;
    }

    /** True when moving the start by leftX px would go before the video's start. */
    public boolean isOverLeftMaxSize(float leftX) {
        return -mRecyclerView.getTranslationX() + leftX < 0;
    }

    /** True when a view widthPx wide would run past the video's end. */
    public boolean isOverRightMaxSize(int widthPx) {
        return -mRecyclerView.getTranslationX() + widthPx > mRecyclerViewWidth;
    }

    /** Moves the start by leftX px; returns the strip's new offset. */
    public float setRecyclerViewX(float leftX) {
        float x = mRecyclerView.getTranslationX() - leftX;
        mRecyclerView.setTranslationX(x);
        return x;
    }
}
