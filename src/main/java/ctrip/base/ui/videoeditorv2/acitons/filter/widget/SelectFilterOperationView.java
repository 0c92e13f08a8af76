/*
 * A container that inflates a layout holding a SelectFilterWidget and a
 * SelectFilterGesturesBlankView and wires them together. Horizontal swipes on the blank view step
 * the widget's filter through preDoClickFilterItem, and this view also registers as the widget's
 * event listener. Filter data, dialog-show notices and current-selection queries pass straight to
 * the widget. The render callbacks and the blank-area tap are empty here, and isDialogShowing
 * always returns false.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;

import java.util.List;
import java.util.Map;

public class SelectFilterOperationView extends FrameLayout implements SelectFilterGesturesBlankView.TouchScrollChangeListener, SelectFilterWidget.FilterWidgetEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SelectFilterWidget mSelectFilterWidget;
    private SelectFilterGesturesBlankView mGesturesBlankView;

    public SelectFilterOperationView(@NonNull Context context) {
        super(context);
        // Every constructor runs init, so the child views and listeners exist however the view is
        // created.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42638, new Class[0], void.class).isSupported) {
            return;
        }
        // attachToRoot true makes the layout's children direct children of this FrameLayout. The
        // casts below require the layout to declare these ids with these types.
        LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_media_editor_select_filter_operation_view, this, true);

        mSelectFilterWidget = (SelectFilterWidget) findViewById(R.id.select_filter_widget);
        mGesturesBlankView = (SelectFilterGesturesBlankView) findViewById(R.id.select_filter_widget_gestures_blank_view);

        // Listeners are registered only after both children are found, so callbacks never hit a
        // null field.
        mGesturesBlankView.setTouchScrollChangeListener(this);
        mSelectFilterWidget.setFilterWidgetEventListener(this);
    }

    public SelectFilterOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectFilterOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onTopBlankViewClick() {
    }

    @Override
    public void TopBlankTouchScrollChange(boolean isNext) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNext ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42641,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // The swipe direction passes through unchanged: a left swipe (isNext true) and a right
        // swipe (false) are both interpreted by the widget.
        mSelectFilterWidget.preDoClickFilterItem(isNext);
    }

    @Override
    public void doRenderFilterStrength(float value) {
    }

    @Override
    public void doRenderFilter(SelectFilterItemModel model, String filterPath) {
    }

    public SelectFilterItemModel getCurrentFilterItemModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42642, new Class[0],
                SelectFilterItemModel.class);
        if (result.isSupported) {
            return (SelectFilterItemModel) result.result;
        }
        // The answer comes from the widget, so this view keeps no selection state of its own.
        return mSelectFilterWidget.getCurrentFilterItemModel();
    }

    @Override
    public boolean isDialogShowing() {
        return false;
    }

    public void onDialogShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42640, new Class[0], void.class).isSupported) {
            return;
        }
        // Lets the widget react when its hosting dialog appears.
        mSelectFilterWidget.onDialogShow();
    }

    public void setFilterData(List<SelectFilterItemModel> selectFilterItemModelList, List<String> popupNameText, Map<String, Integer> categoryIndexItemMap, SelectFilterItemModel selectFilterItemModel) {
        if (PatchProxy.proxy(new Object[]{selectFilterItemModelList, popupNameText, categoryIndexItemMap, selectFilterItemModel}, this, changeQuickRedirect, false, 42639,
                new Class[]{List.class, List.class, Map.class, SelectFilterItemModel.class}, void.class).isSupported) {
            return;
        }
        // All four arguments go to the widget unchanged, including the category-index map used for
        // section spacers and the model to show as selected.
        mSelectFilterWidget.setFilterData(selectFilterItemModelList, popupNameText, categoryIndexItemMap, selectFilterItemModel);
    }
}
