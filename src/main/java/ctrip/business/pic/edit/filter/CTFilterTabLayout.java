/*
 * Builds a horizontal strip of text tabs from category names and keeps one name as the selection.
 * setTabItems rebuilds every tab and marks the given name; a click marks its tab first and then
 * notifies the listener, so getSelectedTab already returns the clicked name inside onSelected.
 * Matching is by the name stored as each tab's tag.
 */
package ctrip.business.pic.edit.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ctrip.business.pic.edit.imagesedit.manager.CTMultipleImagesThemeColorManager;

/** The filter categories as a row of tabs; the selected one takes the theme colour. */
public class CTFilterTabLayout extends LinearLayout {

    public interface OnFilterTabClickListener {
        void onSelected(String categoryName);
    }

    private OnFilterTabClickListener listener;
    /**
     * Stays white until setTabItems gets a theme manager; a null manager keeps the previous
     * colour.
     */
    private int selectedColor = Color.WHITE;
    private String selected;

    public CTFilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItems(List<String> names, String selectedName, CTMultipleImagesThemeColorManager themeColorManager) {
        removeAllViews();
        if (themeColorManager != null) {
            selectedColor = themeColorManager.getSelectedColor();
        }
        for (final String name : names) {
            TextView tab = new TextView(getContext());
            tab.setText(name);
            tab.setTag(name);
            tab.setGravity(Gravity.CENTER);
            // Padding is in raw pixels.
            tab.setPadding(24, 8, 24, 8);
            tab.setOnClickListener(v -> {
                updateSelectTab(name);
                if (listener != null) {
                    listener.onSelected(name);
                }
            });
            addView(tab);
        }
        updateSelectTab(selectedName);
    }

    public void setOnFilterTabClickListener(OnFilterTabClickListener listener) {
        this.listener = listener;
    }

    /** Marks the tab of that category (none for null). */
    public void updateSelectTab(String name) {
        selected = name;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Equal names all light up; a name matching no tab, or null, leaves every tab in the
            // unselected translucent white, yet is still stored as selected.
            tab.setTextColor(tab.getTag().equals(name) ? selectedColor : 0x99FFFFFF);
        }
    }

    public String getSelectedTab() {
        return selected;
    }
}
