/*
 * Tracks one gesture across onInterceptTouchEvent and onTouchEvent, which share the down position
 * and the dragging flag. Interception claims a mostly vertical single-finger move beyond the touch
 * slop; onTouchEvent then moves and shrinks the view with the finger. On release, a long enough
 * drag calls the listener, and anything else animates back.
 */
package ctrip.base.ui.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A gallery page that follows a vertical drag and, dragged far enough (a quarter of its height),
 * asks to close; a shorter drag springs back. Dragging is off while setmCanMove(false).
 */
public class UpDownRelativeLayout extends RelativeLayout {

    public interface OnDragCloseListener {
        void onDragClose();
    }

    /**
     * Read on every move in both methods: false stops a new drag being claimed and makes
     * onTouchEvent refuse moves.
     */
    private boolean mCanMove = true;
    private float downX;
    private float downY;
    /**
     * Cleared on each down and on up or cancel; set once a drag is claimed or a move is handled.
     */
    private boolean dragging;
    private final int touchSlop;
    private OnDragCloseListener dragCloseListener;

    public UpDownRelativeLayout(Context context) {
        this(context, null);
    }

    public UpDownRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmCanMove(boolean canMove) {
        this.mCanMove = canMove;
    }

    public void setOnDragCloseListener(OnDragCloseListener listener) {
        this.dragCloseListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so this view's own translation during the drag does not
                // shift the reference point.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Example with a slop of 16px: dy 40 and dx 15 claims the drag (40 > 16 and 40 >
                // 30); dx 25 does not (40 < 50), so the child keeps the gesture.
                if (mCanMove && ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getRawX() - downX) * 2) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Taking the down keeps the gesture here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mCanMove) {
                    return false;
                }
                dragging = true;
                float dy = ev.getRawY() - downY;
                setTranslationY(dy);
                // Shrinks with distance, floored at half size: at height 2000, dy 500 gives 0.75,
                // and dy 1000 or more gives 0.5. Math.max(1, …) avoids dividing by zero before
                // layout.
                float scale = 1 - Math.min(0.5f, Math.abs(dy) / Math.max(1, getHeight()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                // The distance is measured in either direction: at height 2000, more than 500px
                // closes.
                if (wasDragging && Math.abs(ev.getRawY() - downY) > getHeight() / 4f && dragCloseListener != null) {
                    dragCloseListener.onDragClose();
                } else {
                    animate().translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                }
                // A finished drag consumes the up, so no click fires.
                return wasDragging || super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
