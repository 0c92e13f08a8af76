package ctrip.android.imkit.widget;

import android.content.Context;
import android.widget.GridView;

/** A GridView that shows all its rows (it does not scroll), for use inside a pager page. */
public class IMKitGridView extends GridView {

    public IMKitGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
