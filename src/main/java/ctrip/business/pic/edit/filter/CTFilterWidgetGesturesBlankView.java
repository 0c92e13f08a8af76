package ctrip.business.pic.edit.filter;

import android.content.Context;
import android.util.AttributeSet;

import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterGesturesBlankView;

/** The filter picker's blank area: a tap closes it, a swipe moves to the next or previous filter. */
public class CTFilterWidgetGesturesBlankView extends SelectFilterGesturesBlankView {

    public interface TouchScrollChangeListener extends SelectFilterGesturesBlankView.TouchScrollChangeListener {
    }

    public CTFilterWidgetGesturesBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
