/*
 * Stacks a 0..100 strength bar over a horizontal filter list and turns user actions into listener
 * calls. The adapter reports clicks and selections back here. A selection updates mCurrentItem,
 * then makes the listener render the new filter and then the bar's current strength. setFilterData
 * seeds the list and the current item, preDoClickFilterItem steps through the list as if an item
 * were tapped, and onDialogShow scrolls to the current item.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/**
 * The filter list and a strength bar. Choosing a filter (downloaded first if needed) and moving
 * the bar are passed to the FilterWidgetEventListener, which renders them.
 */
public class SelectFilterWidget extends LinearLayout implements SelectFilterAdapter.OnFilterItemSelectedListener {
    public interface FilterWidgetEventListener {
        void doRenderFilterStrength(float value);

        void doRenderFilter(SelectFilterItemModel model, String filterPath);

        boolean isDialogShowing();
    }

    private final SelectFilterAdapter mAdapter = new SelectFilterAdapter();
    private final RecyclerView mRecyclerView;
    /**
     * Progress 0..100 maps to strength 0..1; it starts at 100, which is full strength.
     */
    private final SeekBar mStrengthBar;
    private FilterWidgetEventListener mListener;
    private SelectFilterItemModel mCurrentItem;

    public SelectFilterWidget(Context context) {
        this(context, null);
    }

    public SelectFilterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mStrengthBar = new SeekBar(context);
        mStrengthBar.setMax(100);
        mStrengthBar.setProgress(100);
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only moves made by the user render, so setting the progress from code does not.
                // A progress of 35 becomes 0.35.
                if (fromUser && mListener != null) {
                    mListener.doRenderFilterStrength(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Added before the list, so it sits above the list in this vertical layout.
        addView(mStrengthBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnFilterItemSelectedListener(this);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setFilterWidgetEventListener(FilterWidgetEventListener listener) {
        mListener = listener;
    }

    public void setFilterData(List<SelectFilterItemModel> list, List<String> popupNames, Map<String, Integer> categoryIndex, SelectFilterItemModel current) {
        mAdapter.setDataList(list, categoryIndex);
        // Kept so stepping and scrolling can start from the earlier choice.
        mCurrentItem = current;
        mAdapter.notifyDataSetChanged();
    }

    /** Chooses the filter after (or before) the current one, as a swipe over the video does. */
    public void preDoClickFilterItem(boolean isNext) {
        List<SelectFilterItemModel> list = mAdapter.getDataList();
        if (list.isEmpty()) {
            return;
        }
        // indexOf compares by identity, because the item class doesn't override equals. With no
        // current item, next picks index 0 and previous falls out of range.
        int index = mCurrentItem == null ? -1 : list.indexOf(mCurrentItem);
        int target = isNext ? index + 1 : index - 1;
        // There is no wrap-around: stepping past either end does nothing.
        if (target < 0 || target >= list.size()) {
            return;
        }
        // Passed to the adapter as a tap at that position, then scrolled into view.
        mAdapter.doClickFilterItem(target, list.get(target));
        mRecyclerView.scrollToPosition(target);
    }

    public SelectFilterItemModel getCurrentFilterItemModel() {
        return mCurrentItem;
    }

    public void onDialogShow() {
        // Scrolls only when the current item is in the list.
        int index = mCurrentItem == null ? -1 : mAdapter.getDataList().indexOf(mCurrentItem);
        if (index >= 0) {
            mRecyclerView.scrollToPosition(index);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFilterItemClick(int position) {
        // A click only redraws; the choice itself arrives through onFilterItemSelected.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFilterItemSelected(int position, SelectFilterItemModel model, String filePath) {
        // Set before redrawing so the list shows the new choice.
        mCurrentItem = model;
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            // The filter goes first and the bar's level second, so the new filter starts at the
            // strength the bar shows.
            mListener.doRenderFilter(model, filePath);
            mListener.doRenderFilterStrength(mStrengthBar.getProgress() / 100f);
        }
    }

    @Override
    public boolean isDialogShowing() {
        // Returns false when no listener is attached.
        return mListener != null && mListener.isDialogShowing();
    }
}
