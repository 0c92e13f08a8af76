package ctrip.android.pay.business.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.ui.text.CtripTextView;

/**
 * 文字超过一行时逐步缩小字号
 */
public class PayTakeSpendTextView extends CtripTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PayTakeSpendTextView(Context context) {
        super(context);
    }

    public PayTakeSpendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 25062, new Class[]{Canvas.class}, void.class).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // Shrinks the text by 1px per draw while it wraps. setTextSize triggers a new layout and
        // draw, so wrapping 16px text goes to 15, then 14, and so on until it fits on one line.
        // It stops at 1px and does not shrink text that contains a line break.
        int lines = getLineCount();
        float textSize = getTextSize();
        if (lines > 1 && textSize > 1 && getText().toString().indexOf('\n') < 0){
            setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize-1));
        }
    }
}
