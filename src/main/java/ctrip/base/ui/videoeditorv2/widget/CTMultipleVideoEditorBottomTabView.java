/*
 * Lays out one text tab per model in a horizontal row, icon above title. Each tab carries its
 * model as its tag and, on click, passes that model to the given listener. Every tab gets the same
 * fixed width: the screen width divided by the tab count.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorTabModel;
import ctrip.foundation.util.DeviceUtil;

/**
 * The editor's bottom tabs (icon over title), sharing the screen width.
 */
public class CTMultipleVideoEditorBottomTabView extends LinearLayout {
    public interface OnTabSelectedListener {
        void onBottomTabSelected(CTMultipleVideoEditorTabModel tabModel);
    }

    private final List<View> mTabViews = new ArrayList<>();

    public CTMultipleVideoEditorBottomTabView(Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTabItems(List<CTMultipleVideoEditorTabModel> tabs, final OnTabSelectedListener listener) {
        // Old tabs are removed first, so each call replaces the row rather than adding to it.
        removeAllViews();
        mTabViews.clear();
        for (final CTMultipleVideoEditorTabModel tab : tabs) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextColor(0xFFFFFFFF);
            tabView.setText(tab.getTitle());
            tabView.setCompoundDrawablesWithIntrinsicBounds(0, tab.getIconRes(), 0, 0);
            tabView.setCompoundDrawablePadding(DeviceUtil.getPixelFromDip(4));
            tabView.setTag(tab);
            tabView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBottomTabSelected(tab);
                }
            });
            mTabViews.add(tabView);
            addView(tabView);
        }
        refreshWidth();
    }

    /** Gives every tab an equal share of the screen width. */
    public void refreshWidth() {
        if (mTabViews.isEmpty()) {
            return;
        }
        // Integer division: 1080 px over 7 tabs gives 154 px each, leaving 2 px unused. The screen
        // width is read at call time, so calling this again after the screen changes resizes the
        // tabs.
        int width = DeviceUtil.getScreenWidth() / mTabViews.size();
        for (View tabView : mTabViews) {
            tabView.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }
}
