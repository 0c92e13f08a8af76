/*
 * Draws the clip frame and turns thumb drags into listener calls. A press within two thumb widths
 * of either edge starts a drag and fires onKeyDown. Each move reports a delta in raw screen
 * coordinates, and only a delta the listener accepts is added to the running distance. Release or
 * cancel ends the drag and fires onKeyUp. mDraggingThumb, mLastRawX and mDistanceX hold the state
 * of one gesture across these steps, and showDurationText sets the label that onDraw centers in
 * the frame.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

import ctrip.foundation.util.DeviceUtil;

/**
 * The clip frame over the selected asset: two 14dp thumbs at its ends. Dragging a thumb reports
 * (delta of this move, current frame width, distance dragged since the press); the listener
 * resizes and moves the frame.
 */
public class RangeSlider extends View {
    public enum ThumbType {
        LEFT, RIGHT
    }

    public interface OnRangeChangeListener {
        boolean onDrag(ThumbType thumbType, float leftX, float rightX, float distanceX);

        void onKeyDown(ThumbType thumbType);

        void onKeyUp(ThumbType thumbType, float leftX, float x);
    }

    /**
     * Thumb width in pixels. The touch zone at each end is twice this: at 3x density the thumb is
     * 42px, so the zone is 84px.
     */
    private final int mThumbWidth = DeviceUtil.getPixelFromDip(14);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangeListener mListener;
    /**
     * Null when no drag is in progress; isDragging reads this.
     */
    private ThumbType mDraggingThumb;
    /**
     * Screen x of the last accepted move. A refused delta is measured again from this same point
     * on the next move.
     */
    private float mLastRawX;
    /**
     * Sum of the accepted deltas since the press. It is passed to onDrag as the would-be total and
     * to onKeyUp as the final total.
     */
    private float mDistanceX;
    private String mDurationText = "";

    public RangeSlider(Context context) {
        this(context, null);
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setStrokeWidth(DeviceUtil.getPixelFromDip(2));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(DeviceUtil.getPixelFromDip(11));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        mListener = listener;
    }

    public boolean isDragging() {
        return mDraggingThumb != null;
    }

    public void showDurationText(long durationMs) {
        // Locale.US keeps the decimal point a dot, so 1500 ms shows as 1.5s.
        mDurationText = String.format(Locale.US, "%.1fs", durationMs / 1000f);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Left is tested first, so when the view is narrower than four thumb widths the
                // overlapping zone picks LEFT. A press in the middle returns false, and the view
                // then gets no further events of that gesture.
                if (event.getX() <= mThumbWidth * 2) {
                    mDraggingThumb = ThumbType.LEFT;
                } else if (event.getX() >= getWidth() - mThumbWidth * 2) {
                    mDraggingThumb = ThumbType.RIGHT;
                } else {
                    return false;
                }
                mLastRawX = event.getRawX();
                mDistanceX = 0;
                // Keeps the parent from taking over the gesture while a thumb is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onKeyDown(mDraggingThumb);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingThumb == null) {
                    return false;
                }
                // Raw screen coordinates stay steady while the listener moves this view, whereas a
                // local x would shift along with it.
                float delta = event.getRawX() - mLastRawX;
                // The listener resizes this view; a size set but not yet laid out counts.
                int width = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : getWidth();
                // The running distance and the anchor advance only when the listener returns true.
                // With the anchor at 100, a refused move to 105 followed by a move to 110 reports
                // a delta of 10.
                if (delta != 0 && mListener != null && mListener.onDrag(mDraggingThumb, delta, width, mDistanceX + delta)) {
                    mDistanceX += delta;
                    mLastRawX = event.getRawX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDraggingThumb == null) {
                    return false;
                }
                ThumbType thumb = mDraggingThumb;
                // Cleared before onKeyUp runs, so isDragging is already false inside the callback.
                mDraggingThumb = null;
                if (mListener != null) {
                    // Passes the total accepted distance and the release x in this view's own
                    // coordinates.
                    mListener.onKeyUp(thumb, mDistanceX, event.getX());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The thumbs are filled rects at both ends, and the top and bottom edges are 2dp lines
        // drawn between them.
        canvas.drawRect(0, 0, mThumbWidth, h, mThumbPaint);
        canvas.drawRect(w - mThumbWidth, 0, w, h, mThumbPaint);
        canvas.drawLine(mThumbWidth, 0, w - mThumbWidth, 0, mThumbPaint);
        canvas.drawLine(mThumbWidth, h, w - mThumbWidth, h, mThumbPaint);
        // The y value is the text baseline, so the label sits just above the vertical center.
        canvas.drawText(mDurationText, w / 2f, h / 2f, mTextPaint);
    }
}
