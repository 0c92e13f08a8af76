/*
 * A horizontal scroller that rebuilds a row of text tabs from a list of names each time
 * setCategorys runs. A tap on a tab rebuilds the whole row with that index selected and then
 * reports the name and index to the listener, so the highlight has already moved when the listener
 * runs.
 */
package ctrip.base.ui.gallery;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/** A scrolling row of category names; the chosen one is highlighted and reported. */
public class CategoryContainer extends HorizontalScrollView {

    public interface OnCategoryChangeListener {
        void onCategoryChange(String categoryName, int currentIndex);
    }

    private final LinearLayout row;
    private OnCategoryChangeListener listener;

    public CategoryContainer(Context context) {
        this(context, null);
    }

    public CategoryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setOnCategoryChangeListener(OnCategoryChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the names with the one at selected highlighted. */
    public void setCategorys(ArrayList<String> categories, int selected) {
        row.removeAllViews();
        // A null list leaves an empty row; an out-of-range selected highlights nothing.
        if (categories == null) {
            return;
        }
        // 12 dp in pixels: at density 2.0, 24 px on the sides and 12 px top and bottom.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < categories.size(); i++) {
            final int index = i;
            final String name = categories.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(name);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setTextColor(i == selected ? Color.WHITE : Color.GRAY);
            tab.setSelected(i == selected);
            tab.setOnClickListener(v -> {
                // Rebuilding replaces every tab, including the one tapped, using the same captured
                // list.
                setCategorys(categories, index);
                if (listener != null) {
                    listener.onCategoryChange(name, index);
                }
            });
            row.addView(tab);
        }
    }
}
