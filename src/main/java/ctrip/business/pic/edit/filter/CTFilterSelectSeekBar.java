package ctrip.business.pic.edit.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The strength slider; it redraws at each change so the thumb follows the strength. */
public class CTFilterSelectSeekBar extends SeekBar {

    public CTFilterSelectSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onMyProgressChanged() {
        invalidate();
    }
}
