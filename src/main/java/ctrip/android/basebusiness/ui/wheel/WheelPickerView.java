/*
 * Draws an adapter's rows as a vertical wheel of text and lets a drag move it to another row. The
 * constructor sizes two paints from a 16sp text size: grey for the other rows and black for the
 * current row. It also fixes the row height, and onMeasure and onDraw both use it. The fields
 * currentItem, dragOffset and downY are shared by the drawing and touch code: a move only shifts
 * the drawing, and a release commits whole rows to currentItem. Call setAdapter before
 * setCurrentItem, because setAdapter resets the index to 0.
 */
package ctrip.android.basebusiness.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of the rows of a {@link WheelAdapter}: the current row sits in the middle,
 * highlighted, with two rows above and below. Dragging moves the rows; on release the wheel
 * settles on the nearest row and reports it to the {@link OnItemSelectedListener}.
 */
public class WheelPickerView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPickerView picker, int position);
    }

    /**
     * The measured height asks for five rows, but onDraw draws rows -3 to 3 (half = 5 / 2 + 1 =
     * 3). The extra row on each side is drawn while it slides in during a drag.
     */
    private static final int VISIBLE_ROWS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean wrapSelectorWheel = true;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height is 2.4 times the text size: at 16sp and density 2 the text is 32 px, so a row is
     * (int) 76.8 = 76 px.
     */
    private final int rowHeight;
    private float downY;
    /**
     * Vertical distance of the current drag, added to the centre when drawing; it is reset to 0 on
     * touch down and on release.
     */
    private float dragOffset;

    public WheelPickerView(Context context) {
        this(context, null);
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The copy takes the size and centre alignment already set on textPaint, so it must come
        // before the colour is changed.
        selectedPaint.set(textPaint);
        selectedPaint.setColor(Color.BLACK);
        rowHeight = (int) (textSize * 2.4f);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Resets to the first row so an old index can't point past the new rows; the listener is
        // not told.
        currentItem = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Normalizes with the wrap setting in force now: with no adapter or no rows the index
        // becomes 0.
        currentItem = normalize(index);
        invalidate();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        // Doesn't re-normalize currentItem or redraw; later indexes are wrapped or clamped by the
        // new setting.
        wrapSelectorWheel = wrap;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Wraps the index round when the wheel wraps, else keeps it within the rows. */
    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (wrapSelectorWheel) {
            // Java's % keeps the sign, so count is added before the second modulo: with 5 rows, -1
            // gives 4 and 7 gives 2.
            return ((index % count) + count) % count;
        }
        // Without wrapping the index is clamped: with 5 rows, -1 gives 0 and 7 gives 4.
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize asks for five rows but takes an exact height from the parent, or a smaller
        // at-most limit.
        int height = resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        // Adding dragOffset moves every row with the finger; the highlight stays on currentItem,
        // not on the middle slot.
        float centerY = getHeight() / 2f + dragOffset;
        float x = getWidth() / 2f;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // When the wheel doesn't wrap, slots before the first row or after the last are left
            // blank instead of repeating rows.
            if (!wrapSelectorWheel && (index < 0 || index >= count)) {
                continue;
            }
            Object item = adapter.getItem(normalize(index));
            // Ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // and centres the text on the row's middle.
            float baseline = centerY + i * rowHeight - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(item), x, baseline, i == 0 ? selectedPaint : textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows the view takes no touches, so they go to other views.
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                // Stops scrolling parents from taking over the vertical drag once it has started
                // here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel settles the same way as a release, using the Y of the last event.
            case MotionEvent.ACTION_CANCEL:
                // Dragging up (negative offset) brings later rows to the middle.
                int steps = Math.round(-(event.getY() - downY) / rowHeight);
                dragOffset = 0;
                int old = currentItem;
                // Example with 76 px rows: a drag of -120 px gives round(120 / 76 = 1.58) = 2, so
                // the wheel moves two rows later, then wraps or clamps.
                currentItem = normalize(currentItem + steps);
                invalidate();
                // The listener hears only a real change, so dragging back to the same row, or
                // pushing against the end of a non-wrapping wheel, reports nothing.
                if (currentItem != old && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(this, currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
