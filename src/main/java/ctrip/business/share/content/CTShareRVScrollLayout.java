package ctrip.business.share.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the share sheet's horizontal channel row. */
public class CTShareRVScrollLayout extends FrameLayout {

    public CTShareRVScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
