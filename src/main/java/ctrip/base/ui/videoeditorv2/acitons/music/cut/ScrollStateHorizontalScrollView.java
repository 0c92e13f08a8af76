/*
 * Horizontal scroller that reports whether it is being dragged, still moving, or at rest. A finger
 * move reports TOUCH_SCROLL and cancels any pending check. Lifting or cancelling the touch starts
 * a check that compares scrollX every 50 ms. It reports FLING while the position changes and IDLE
 * once two readings match.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScrollStateHorizontalScrollView extends HorizontalScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ScrollStateHorizontalScrollView";
    /**
     * Handler on the creating thread; runs the 50 ms position checks.
     */
    private Handler mHandler;

    /**
     * scrollX from the previous check, seeded far out of range in the constructor so the first
     * check after a release sees a change.
     */
    private int currentX;
    private ScrollState mCurrentScrollState;

    public enum ScrollState {
        IDLE, TOUCH_SCROLL, FLING;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private Runnable scrollRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42788, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Unchanged position means scrolling has stopped, so IDLE is reported and checking
            // ends. A tap that did not move the view ends here on the first check.
            if (getScrollX() == ScrollStateHorizontalScrollView.this.currentX) {
                mCurrentScrollState = ScrollState.IDLE;
                if (null != mOnScrollStateChangeListener) {
                    mOnScrollStateChangeListener.onScrollStateChanged(mCurrentScrollState);
                }
                mHandler.removeCallbacks(this);
                return;
            }
            mCurrentScrollState = ScrollState.FLING;
            if (null != mOnScrollStateChangeListener) {
                mOnScrollStateChangeListener.onScrollStateChanged(mCurrentScrollState);
            }
            // Stores the reading for the next comparison and checks again after 50 ms.
            currentX = getScrollX();
            mHandler.postDelayed(this, 50);
        }
    };

    public ScrollStateHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentX = -9999999;
        mCurrentScrollState = ScrollState.IDLE;
        mHandler = new Handler();
    }

    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Drops pending checks so none run after the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 42787, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: //0
                break;
            case MotionEvent.ACTION_MOVE: //2
                // Each move event reports TOUCH_SCROLL and cancels a running check, so IDLE is not
                // reported mid-drag.
                mCurrentScrollState = ScrollState.TOUCH_SCROLL;
                if (mOnScrollStateChangeListener != null) {
                    mOnScrollStateChangeListener.onScrollStateChanged(mCurrentScrollState);
                }
                mHandler.removeCallbacks(this.scrollRunnable);
                break;
            case MotionEvent.ACTION_UP://1
            case MotionEvent.ACTION_CANCEL://3
                // Starts the position check immediately; the superclass still handles the event
                // and its fling.
                mHandler.post(this.scrollRunnable);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollStateChangeListener {
        void onScrollStateChanged(ScrollStateHorizontalScrollView.ScrollState scrollState);
    }

    private OnScrollStateChangeListener mOnScrollStateChangeListener;

    public void setOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        mOnScrollStateChangeListener = listener;
    }
}
