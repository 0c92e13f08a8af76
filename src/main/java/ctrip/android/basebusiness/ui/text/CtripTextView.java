package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView that can place one compound drawable at a given size. */
public class CtripTextView extends AppCompatTextView {

    public CtripTextView(Context context) {
        super(context);
    }

    public CtripTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtripTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows drawable on one side: direction 0 left, 1 top, 2 right, 3 bottom. A width or height
     * of 0 takes the drawable's own size. A null drawable clears the compound drawables.
     */
    public void setCompoundDrawable(Drawable drawable, int direction, int width, int height) {
        if (drawable == null) {
            setCompoundDrawables(null, null, null, null);
            return;
        }
        int w = width > 0 ? width : drawable.getIntrinsicWidth();
        int h = height > 0 ? height : drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        switch (direction) {
            case 1:
                setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }
}
