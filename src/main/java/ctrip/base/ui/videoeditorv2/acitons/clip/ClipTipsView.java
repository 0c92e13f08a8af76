/*
 * A plain text view for a one-line hint. Both constructors only pass through to AppCompatTextView,
 * so the text and its styling come from the layout or from callers.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line hint over the clip panel.
 */
public class ClipTipsView extends AppCompatTextView {
    public ClipTipsView(Context context) {
        super(context);
    }

    public ClipTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
