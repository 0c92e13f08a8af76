/*
 * Measures and draws its range with a copy of the paint at its own size. It places the baseline so
 * that the text's own vertical middle sits on the middle of the surrounding line.
 */
package ctrip.base.ui.gallery;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/** Draws its text at the given size, centred on the line's middle (for "3/10" counters). */
public class VerticalCenterSpan extends ReplacementSpan {

    private final int textSizePx;

    public VerticalCenterSpan(int textSizePx) {
        this.textSizePx = textSizePx;
    }

    /**
     * A copy, so the shared paint keeps its size for the rest of the text.
     */
    private Paint sized(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSizePx);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Leaves fm untouched, so line height comes from the surrounding text.
        return (int) sized(paint).measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = sized(paint);
        Paint.FontMetricsInt own = p.getFontMetricsInt();
        Paint.FontMetricsInt line = paint.getFontMetricsInt();
        float lineMiddle = y + (line.ascent + line.descent) / 2f;
        // Example: line ascent -40 and descent 10 give a middle at y-15; own ascent -20 and
        // descent 5 give a baseline at y-7.5.
        float baseline = lineMiddle - (own.ascent + own.descent) / 2f;
        canvas.drawText(text, start, end, x, baseline, p);
    }
}
