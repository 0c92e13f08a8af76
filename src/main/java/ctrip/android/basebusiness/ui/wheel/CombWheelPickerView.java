/*
 * A multi-column cascading wheel picker. After inflation it wires the cancel and confirm buttons.
 * Callers pass raw and sort JSON to setWheelDataJSON and then call updatePickerView, which parses
 * on a background thread into one WheelDataAdapter per mark key. Back on the UI thread it builds
 * one wheel per comp, and each wheel after the first gets the adapter keyed by the previous
 * wheel's mark key plus its selected rid. Scrolling a wheel re-keys the later wheels, confirm
 * reports each wheel's combIndex mapped to its selected rid, and parse or build failures are
 * reported through the cancel callback.
 */
package ctrip.android.basebusiness.ui.wheel;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusinessui.R;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CombWheelPickerView extends LinearLayout implements View.OnClickListener {

    /**
     * Adapters keyed by mark key; the whole map is replaced on the UI thread after each parse, and
     * the cascade looks up replacement adapters here.
     */
    private HashMap<String, WheelDataAdapter> mWheelAdapterMap = new HashMap<>();
    /**
     * Wheels in column order; a wheel's position here equals the tag set on it, which the cascade
     * listener uses to find the wheels after it.
     */
    private List<WheelPickerView> mPickerViewList = new ArrayList<>();

    private TextView mPickerTitle;
    private TextView mPickerTips;
    private LinearLayout mPickerContent;

    private OnWheelPickerCallback mOnWheelPickerCallback;
    private JSONObject mRawDataJSON;
    private JSONObject mSortDataJSON;
    private WheelModelManager.WheelDataModel mWheelDataModel;

    public CombWheelPickerView(Context context) {
        super(context);
    }

    public CombWheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombWheelPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CombWheelPickerView(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Rows for one column. markKey is the map key it is stored under, and selectedIndex and
     * selectedRid are the default selection applied whenever this adapter is placed on a wheel.
     */
    public static class WheelDataAdapter implements WheelAdapter {

        public String markKey;
        public int selectedIndex = 0;
        public String selectedRid;

        public List<WheelModelManager.WheelRowModel> rows;

        public WheelDataAdapter(List<WheelModelManager.WheelRowModel> rows) {
            this.rows = rows;

        }

        @Override
        public int getItemsCount() {
            return rows.size();
        }

        @Override
        public int indexOf(Object o) {
            return rows.indexOf(o);
        }

        @Override
        public Object getItem(int i) {
            return getRowModel(i);
        }

        public WheelModelManager.WheelRowModel getRowModel(int index) {
            // Behaves like List.get, so an index outside rows throws IndexOutOfBoundsException.
            return rows.get(index);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain both buttons, since their listeners are set without a
        // null check.
        mPickerTitle = (TextView) findViewById(R.id.picker_view_title);
        mPickerTips = (TextView) findViewById(R.id.picker_tips_text);
        mPickerContent = (LinearLayout) findViewById(R.id.picker_content);
        View cancelButton = findViewById(R.id.picker_cancel_btn);
        cancelButton.setOnClickListener(this);
        View confirmButton = findViewById(R.id.picker_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.picker_cancel_btn) {
            if (mOnWheelPickerCallback != null) {
                mOnWheelPickerCallback.onWheelPickerCancel();
            }
        } else if (viewId == R.id.picker_confirm_btn) {
            if (mOnWheelPickerCallback != null) {
                // With no wheels built, success is reported with null rather than an empty map.
                if (mPickerViewList != null && !mPickerViewList.isEmpty()) {
                    HashMap<String, String> selectedMap = new HashMap<>();
                    for (int i = 0; i < mPickerViewList.size(); ++i) {
                        int index = mPickerViewList.get(i).getCurrentItem();
                        WheelAdapter adapter = mPickerViewList.get(i).getAdapter();
                        if (adapter != null) {
                            WheelModelManager.WheelRowModel rowModel = ((WheelDataAdapter) adapter).getRowModel(index);
                            if (rowModel != null) {
                                // Keys are combIndex as text, so a later wheel with the same
                                // combIndex overwrites the earlier entry.
                                selectedMap.put(String.valueOf(rowModel.combIndex), rowModel.rid);
                            }
                        }
                    }
                    mOnWheelPickerCallback.onWheelPickerSuccess(selectedMap);
                } else {
                    mOnWheelPickerCallback.onWheelPickerSuccess(null);
                }
            }
        }
    }


    /**
     * A colour string that Color.parseColor rejects throws IllegalArgumentException, which is
     * caught so the view keeps its previous colour. A fontSize of zero or less leaves the size as
     * is; positive sizes are applied in sp.
     */
    private void bindTextModelToView(TextView view, WheelModelManager.WheelTextModel textModel) {
        if (view == null || textModel == null) {
            return;
        }
        view.setText(textModel.text);
        try {
            view.setTextColor(Color.parseColor(textModel.textColor));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (textModel.fontSize > 0) {
            view.setTextSize(textModel.fontSize);
        }
    }

    public void setOnWheelPickerCallback(OnWheelPickerCallback onWheelPickerCallback) {
        mOnWheelPickerCallback = onWheelPickerCallback;
    }

    /**
     * Only stores the JSON; nothing changes until the next updatePickerView.
     */
    public void setWheelDataJSON(JSONObject rawDataJSON, JSONObject sortDataJSON) {
        mRawDataJSON = rawDataJSON;
        mSortDataJSON = sortDataJSON;
    }

    /**
     * Posts to the UI thread because it is also called from the background parsing thread.
     */
    private void callbackFail() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnWheelPickerCallback != null) {
                    mOnWheelPickerCallback.onWheelPickerCancel();
                }
            }
        });
    }

    /**
     * Clears the current wheels synchronously, then parses on a new thread; the JSON fields are
     * read from that thread.
     */
    public void updatePickerView() {
        if (mPickerContent != null) {
            mPickerContent.removeAllViews();
        }
        mPickerViewList.clear();

        new Thread() {
            @Override
            public void run() {

                final HashMap<String, WheelDataAdapter> adapterMap = new HashMap<>();
                final WheelModelManager.WheelDataModel model;
                try {

                    if (mRawDataJSON == null) {
                        callbackFail();
                        return;
                    }
                    // The raw JSON is round-tripped through its string form into the parser.
                    model = WheelModelManager.parseWheelData(mRawDataJSON.toString());
                    if (model == null) {
                        callbackFail();
                        return;
                    }
                    HashMap<String, List<WheelModelManager.WheelRowModel>> sortRawData = WheelModelManager.getSortWheelRowData(model, mSortDataJSON);
                    // Both the sorted row data and the comps list must be non-empty, or the picker
                    // reports cancel.
                    if (sortRawData == null || sortRawData.isEmpty() || model.comps == null || model.comps.isEmpty()) {
                        callbackFail();
                        return;
                    }

                    for (Map.Entry<String, List<WheelModelManager.WheelRowModel>> entry : sortRawData.entrySet()) {
                        WheelDataAdapter adapter = new WheelDataAdapter(entry.getValue());
                        // The default selection comes from the first row's the_showId. For
                        // example, rows with rids A, B and C whose first row carries the_showId
                        // "B" give index 1 and rid "B". If no row matches, the index stays 0 while
                        // selectedRid still holds the_showId.
                        String the_showId = entry.getValue() != null && !entry.getValue().isEmpty() ? entry.getValue().get(0).the_showId : null;
                        int indexTemp = 0;
                        if (!TextUtils.isEmpty(the_showId) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                            for (int i = 0; i < entry.getValue().size(); ++i) {
                                if (entry.getValue().get(i) != null && the_showId.equals(entry.getValue().get(i).rid)) {
                                    indexTemp = i;
                                    break;
                                }
                            }
                        }
                        adapter.markKey = entry.getKey();
                        adapter.selectedRid = the_showId;
                        adapter.selectedIndex = indexTemp;
                        adapterMap.put(entry.getKey(), adapter);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    callbackFail();
                    return;
                }
                // Results are assigned only on the UI thread, so the listener and builder never
                // see a half-built map.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWheelAdapterMap = adapterMap;
                        mWheelDataModel = model;
                        updatePickerViewUI();
                    }
                });
            }
        }.start();

    }

    /**
     * Rebuilds every wheel from mWheelDataModel in comps order; it runs through runOnUiThread
     * because it touches views.
     */
    private void updatePickerViewUI() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mPickerContent.removeAllViews();
                    mPickerViewList.clear();
                    bindTextModelToView(mPickerTitle, mWheelDataModel.title);
                    bindTextModelToView(mPickerTips, mWheelDataModel.tip);

                    // Once the first wheel has no title, all wheel titles stay hidden
                    boolean needHidePickerTitle = false;
                    for (int i = 0; i < mWheelDataModel.comps.size(); i++) {
                        final View wheelItemView = View.inflate(getContext(), R.layout.common_wheel_single_view, null);
                        WheelPickerView wheelPicker = wheelItemView.findViewById(R.id.picker_wheel);
                        TextView pickerItemTitle = wheelItemView.findViewById(R.id.picker_item_title);

                        WheelModelManager.WheelItemModel curItemModel = mWheelDataModel.comps.get(i);
                        // Only the first comp is checked; once its title is empty, every wheel
                        // title is hidden, whatever later comps contain.
                        if (i == 0 && (curItemModel.title == null || TextUtils.isEmpty(curItemModel.title.text))) {
                            needHidePickerTitle = true;
                        }
                        if (needHidePickerTitle) {
                            pickerItemTitle.setVisibility(GONE);
                        } else {
                            pickerItemTitle.setVisibility(VISIBLE);
                            bindTextModelToView(pickerItemTitle, curItemModel.title);
                        }

                        // Zero width plus weight makes columns share the row by flex, and a flex
                        // of zero or less counts as 1. For example, flex 2 and 1 give two thirds
                        // and one third.
                        LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.weight = curItemModel.flex > 0 ? curItemModel.flex : 1;
                        wheelItemView.setLayoutParams(layoutParams);
                        mPickerViewList.add(wheelPicker);
                        mPickerContent.addView(wheelItemView);
                        // The column index is stored as the tag and read back in the listener to
                        // know where the cascade starts.
                        wheelPicker.setTag(i);
                        wheelPicker.setWrapSelectorWheel(false);
                        wheelPicker.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPickerView picker, int position) {
                                // Walks each later wheel, building its key from the previous
                                // column's markKey and rid. If no adapter exists for that key, or
                                // the wheel already shows it, the wheel is kept and the walk
                                // continues from its current row. Otherwise the new adapter is
                                // swapped in and reset to its default row, and the walk continues
                                // from that adapter's selectedRid.
                                int curIndex = (int) picker.getTag();
                                WheelDataAdapter curDataAdapter = (WheelDataAdapter) picker.getAdapter();
                                String curRid = curDataAdapter.getRowModel(position).rid;
                                String curMarkKey = curDataAdapter.markKey;
                                // Cascade the selection to every following wheel
                                for (int j = curIndex + 1; j < mPickerViewList.size(); ++j) {
                                    WheelPickerView nextPickerView = mPickerViewList.get(j);
                                    WheelDataAdapter nextDataAdapter = (WheelDataAdapter) nextPickerView.getAdapter();
                                    String nextMarkKey = WheelModelManager.getMarkKey(curMarkKey, curRid);
                                    WheelDataAdapter tempAdapter = mWheelAdapterMap.get(nextMarkKey);
                                    if (tempAdapter == null || tempAdapter == nextDataAdapter) {
                                        curRid = nextDataAdapter.getRowModel(nextPickerView.getCurrentItem()).rid;
                                        curMarkKey = nextDataAdapter.markKey;
                                    } else {
                                        nextPickerView.setAdapter(tempAdapter);
                                        nextPickerView.setCurrentItem(tempAdapter.selectedIndex);
                                        curRid = tempAdapter.selectedRid;
                                        curMarkKey = tempAdapter.markKey;
                                    }
                                }
                            }
                        });
                        WheelDataAdapter curDataAdapter;
                        if (i == 0) {
                            // The first column is always keyed by FIRST_KEY with an empty rid.
                            curDataAdapter = mWheelAdapterMap.get(WheelModelManager.getMarkKey(WheelModelManager.FIRST_KEY, ""));
                        } else {
                            // Later columns derive their key from the previous adapter's default
                            // selectedRid, which matches its shown row during the initial build.
                            curDataAdapter = (WheelDataAdapter) mPickerViewList.get(i - 1).getAdapter();
                            String tempMark = curDataAdapter.markKey;
                            String tempRid = curDataAdapter.selectedRid;
                            curDataAdapter = mWheelAdapterMap.get(WheelModelManager.getMarkKey(tempMark, tempRid));
                        }
                        // If the map has no adapter for the key, the next line throws, and the
                        // catch below turns that into a cancel callback.
                        wheelPicker.setAdapter(curDataAdapter);
                        wheelPicker.setCurrentItem(curDataAdapter.selectedIndex);
                    }
                    HashMap<String, String> logMap = new HashMap<>();
                    // The metric is logged only after every wheel has been built.
                    logMap.put("type", "2");
                    UBTLogUtil.logMetric("o_base_comb_wheel_picker", 0, logMap);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // Wheels already added before the exception stay in the layout while the
                    // caller is told to cancel.
                    callbackFail();
                }
            }
        });
    }
}
