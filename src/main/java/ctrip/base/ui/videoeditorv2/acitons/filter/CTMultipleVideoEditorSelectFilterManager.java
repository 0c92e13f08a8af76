/*
 * Holds the filter list and the user's choice for the editor's FILTER tab. The constructor
 * flattens the grouped config into one list, records where each category starts and matches an
 * earlier choice by name. showDialog builds the dialog once, registers this manager as the
 * widget's listener and hides the top menu while the dialog is up. Picks and strength changes come
 * back through doRenderFilter and doRenderFilterStrength, which drive the player and are read back
 * by getFilterCallbackData.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorActivity;
import ctrip.base.ui.videoeditorv2.acitons.filter.data.VideoFilterDataManager;
import ctrip.base.ui.videoeditorv2.acitons.filter.data.VideoFilterDataModel;
import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterItemModel;
import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterOperationView;
import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterWidget;

/**
 * The FILTER tab: a bottom dialog with the filters of the mobile config, grouped by category.
 * A chosen filter and its strength go to the preview player and into the editor's result.
 */
public class CTMultipleVideoEditorSelectFilterManager implements SelectFilterWidget.FilterWidgetEventListener {
    private final CTMultipleVideoEditorActivity mActivity;
    private final List<SelectFilterItemModel> mFilterList = new ArrayList<>();
    /**
     * Maps each category name to the position of its first filter in mFilterList, in config order.
     */
    private final Map<String, Integer> mCategoryIndex = new LinkedHashMap<>();
    private final List<String> mCategoryNames = new ArrayList<>();
    /**
     * The filter of an earlier result, found by name; it stays null if that name is not in the
     * list.
     */
    private SelectFilterItemModel mInitialItem;
    private SelectFilterItemModel mCurrentItem;
    /**
     * Starts at full strength and is replaced by the earlier strength only when the earlier filter
     * is found.
     */
    private float mStrength = 1f;
    private Dialog mDialog;
    private SelectFilterOperationView mOperationView;

    public CTMultipleVideoEditorSelectFilterManager(CTMultipleVideoEditorActivity activity, VideoFilterDataModel filterData) {
        mActivity = activity;
        Map<String, List<SelectFilterItemModel>> grouped = VideoFilterDataManager.getVideoFilterDataFromMCD();
        if (grouped != null) {
            for (Map.Entry<String, List<SelectFilterItemModel>> entry : grouped.entrySet()) {
                // Recorded before the group is added, so the value is the category's first index.
                // Groups of 3 and 2 give 0 and 3 over a list of 5.
                mCategoryIndex.put(entry.getKey(), mFilterList.size());
                mCategoryNames.add(entry.getKey());
                mFilterList.addAll(entry.getValue());
            }
        }
        if (filterData != null && !TextUtils.isEmpty(filterData.getFilterName())) {
            for (SelectFilterItemModel item : mFilterList) {
                if (filterData.getFilterName().equals(item.getFilterName())) {
                    mInitialItem = item;
                    // Only the first filter with that name counts.
                    mStrength = filterData.getStrength();
                    break;
                }
            }
        }
    }

    public boolean isFilterDataAvailable() {
        return !mFilterList.isEmpty();
    }

    public void showDialog() {
        // Built once and reused, so later calls only show it again.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.CTMultipleVideosEditDialogStyle);
            mOperationView = new SelectFilterOperationView(mActivity);
            mDialog.setContentView(mOperationView);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.CTMultipleVideosEditDialogAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mOperationView.setFilterData(mFilterList, mCategoryNames, mCategoryIndex, mInitialItem);
            // The operation view answers the widget with no-ops; the manager renders instead.
            SelectFilterWidget widget = mOperationView.findViewById(R.id.select_filter_widget);
            widget.setFilterWidgetEventListener(this);
            // The top menu comes back whenever the dialog goes away, however it was dismissed.
            mDialog.setOnDismissListener(dialog -> mActivity.setTopMenuViewShow(true));
        }
        mActivity.setTopMenuViewShow(false);
        mDialog.show();
        // Called after show so the list can scroll to the current filter.
        mOperationView.onDialogShow();
    }

    @Override
    public void doRenderFilterStrength(float value) {
        // Kept for the result as well as sent to the player.
        mStrength = value;
        mActivity.getPlayerController().setFilterStrength(value);
    }

    @Override
    public void doRenderFilter(SelectFilterItemModel model, String filterPath) {
        mCurrentItem = model;
        // Any pick marks the editor as changed.
        mActivity.setHasEdited();
        // An empty path clears the filter; otherwise the lookup picture is decoded from the
        // downloaded file.
        mActivity.getPlayerController().setFilter(TextUtils.isEmpty(filterPath) ? null : BitmapFactory.decodeFile(filterPath));
    }

    @Override
    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /** The chosen filter for the result, or null when none was chosen. */
    public VideoFilterDataModel getFilterCallbackData() {
        // A pick made in this session wins over the earlier choice. The strength is whatever was
        // last stored, so an untouched earlier choice keeps its own strength.
        SelectFilterItemModel item = mCurrentItem != null ? mCurrentItem : mInitialItem;
        if (item == null) {
            return null;
        }
        VideoFilterDataModel model = new VideoFilterDataModel();
        model.setFilterName(item.getFilterName());
        model.setStrength(mStrength);
        return model;
    }
}
