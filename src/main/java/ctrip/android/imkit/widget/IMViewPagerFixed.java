package ctrip.android.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ctrip.base.ui.gallery.ViewPagerFixed;

/**
 * A ViewPager that is as tall as its tallest page (unless height wrapping is switched off) and
 * drops the pointer-index errors ViewPager throws on some multi-touch sequences (as the gallery's
 * ViewPagerFixed does).
 */
public class IMViewPagerFixed extends ViewPagerFixed {
    private boolean heightWrap = true;

    public IMViewPagerFixed(Context context) {
        super(context);
    }

    public IMViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableHeightWrap() {
        heightWrap = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightWrap && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
