/*
 * Draws one centred vertical bar per value from a list of 0..1 heights, offset by a start gap and
 * followed by an end gap, and measures its own width from that list. Entries equal to
 * SPLIT_LINE_NUM draw as a thin full-height line instead of a bar. Neither setter asks for layout
 * or a redraw, so callers must do that after changing the data or the highlight.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ctrip.foundation.util.DeviceUtil;

/**
 * The music's waveform as vertical bars (one per value, 0..1 of the height), after a start gap
 * and before an end gap in px. SPLIT_LINE_NUM marks where a repeat of the music begins. Bars in
 * the highlight range are coloured, those already played more strongly.
 */
public class SpectrumView extends View {
    public static int mLineWidth = DeviceUtil.getPixelFromDip(2);
    public static int mSpaceX = DeviceUtil.getPixelFromDip(2);
    public static Float SPLIT_LINE_NUM = -1f;

    private final List<Float> mData = new ArrayList<>();
    private int mStartGap;
    private int mEndGap;
    /**
     * All three are -1 by default, which leaves no index inside any highlight range.
     */
    private int mHighlightStart = -1, mHighlightCurrent = -1, mHighlightEnd = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpectrumView(Context context) {
        super(context);
    }

    public SpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Float> data, int startGap, int endGap) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mStartGap = startGap;
        mEndGap = endGap;
    }

    public void setHighlightRange(int start, int current, int end) {
        mHighlightStart = start;
        mHighlightCurrent = current;
        mHighlightEnd = end;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each value takes one bar plus one space. With both at 4 px, 50 values and gaps of 100 px
        // give 100 + 50 × 8 + 100 = 600 px.
        int width = mStartGap + mData.size() * (mLineWidth + mSpaceX) + mEndGap;
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        for (int i = 0; i < mData.size(); i++) {
            float value = mData.get(i);
            float left = mStartGap + i * (mLineWidth + mSpaceX);
            if (SPLIT_LINE_NUM.equals(value)) {
                mPaint.setColor(0xFFFFFFFF);
                canvas.drawRect(left, 0, left + 1, h, mPaint);
                continue;
            }
            // Each range is open at start and closed at current or end. With start 4, current 9
            // and end 20, bars 5..9 get the strong colour and bars 10..20 the light one.
            if (i > mHighlightStart && i <= mHighlightCurrent) {
                mPaint.setColor(0xFF00B87A);
            } else if (i > mHighlightStart && i <= mHighlightEnd) {
                mPaint.setColor(0xFF99E3CA);
            } else {
                mPaint.setColor(0x99FFFFFF);
            }
            // At least 1 px, so silent parts still show. With h 100 and value 0.3, the bar spans
            // 35..65.
            float barHeight = Math.max(1, value * h);
            canvas.drawRect(left, (h - barHeight) / 2, left + mLineWidth, (h + barHeight) / 2, mPaint);
        }
    }
}
