package ctrip.android.imkit.widget.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import ctrip.android.imkit.utils.DensityUtils;

/** A row of page dots: the dot of the current page is dark, the others light. */
public class IMKitIndicator extends LinearLayout {
    private static final int SELECTED = Color.parseColor("#FF666666");
    private static final int NORMAL = Color.parseColor("#FFD0D0D0");

    public IMKitIndicator(Context context) {
        this(context, null);
    }

    public IMKitIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows one dot per page, the first selected. */
    public void initIndicator(int count) {
        removeAllViews();
        int size = DensityUtils.dp2px(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            dot.setBackground(dotDrawable(i == 0));
            dot.setSelected(i == 0);
            addView(dot, lp);
        }
    }

    /** Moves the selection from the dot of page start to the dot of page next. */
    public void playByStartPointToNext(int start, int next) {
        if (start >= 0 && start < getChildCount()) {
            getChildAt(start).setSelected(false);
            getChildAt(start).setBackground(dotDrawable(false));
        }
        if (next >= 0 && next < getChildCount()) {
            getChildAt(next).setSelected(true);
            getChildAt(next).setBackground(dotDrawable(true));
        }
    }

    private static GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(selected ? SELECTED : NORMAL);
        return d;
    }
}
