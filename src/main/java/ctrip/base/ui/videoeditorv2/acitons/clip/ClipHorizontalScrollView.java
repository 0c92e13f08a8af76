/*
 * A horizontal scroll view that tells a listener about each finger move before normal scrolling
 * handles the touch.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ClipHorizontalScrollView extends HorizontalScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HorizontalScrollViewEventListener mListener;

    public ClipHorizontalScrollView(Context context) {
        super(context);
    }

    public ClipHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 42512, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only move events notify the listener; down, up and cancel pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (mListener != null) {
                mListener.onScrollViewTouchMove();
            }
        }
        // Always returns the superclass result, so the listener callback never changes how the
        // view scrolls.
        return super.onTouchEvent(ev);
    }

    public void setScrollViewEventListener(HorizontalScrollViewEventListener listener) {
        this.mListener = listener;
    }

    /**
     * Called once per move event, and possibly many times during a single drag.
     */
    public interface HorizontalScrollViewEventListener {
        void onScrollViewTouchMove();
    }
}
