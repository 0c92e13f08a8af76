/*
 * Adds nothing to AppCompatTextView. Its three constructors pass straight to the superclass, so
 * the view can be built in code or inflated from layouts.
 */
package ctrip.android.kit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The IM kit's text view. */
public class IMTextView extends AppCompatTextView {

    public IMTextView(Context context) {
        super(context);
    }

    public IMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
