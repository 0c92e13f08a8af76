/*
 * A touch-only blank view that classifies each finished gesture as a tap or a horizontal swipe and
 * reports it through TouchScrollChangeListener. ACTION_DOWN stores the start point, and ACTION_UP
 * compares the end point and elapsed time against the thresholds. Other actions are ignored, and
 * the return value is left to the base View.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.DeviceUtil;

/**
 * 滤镜页手势空白透传view
 */
public class SelectFilterGesturesBlankView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 滑动超时时间【构成滑动的最大时间】
     */
    private final int SCROLL_TIMEOUT = 3000;
    /**
     * 手指移动距离的最小值
     */
    private int touchslop = (int) DeviceUtil.getPixelFromDip(5);

    /**
     * Maximum press length, in milliseconds, for a gesture to still count as a tap.
     */
    private int tapTimeout = 500;

    private float downX;
    private float downY;

    public interface TouchScrollChangeListener {
        void onTopBlankViewClick();

        void TopBlankTouchScrollChange(boolean isNext);

    }

    /**
     * Optional receiver; every callback is guarded against null.
     */
    private TouchScrollChangeListener listener;

    public SelectFilterGesturesBlankView(@NonNull Context context) {
        super(context);
    }

    public SelectFilterGesturesBlankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectFilterGesturesBlankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 42637,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (event.getActionMasked()) {
            /**
             * 手指按下
             */
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            /**
             * 手指离开
             */
            case MotionEvent.ACTION_UP:

                float upX = event.getX();
                float upY = event.getY();

                float deltaX = Math.abs(upX - downX);
                float deltaY = Math.abs(upY - downY);

                // Elapsed milliseconds from the original ACTION_DOWN to this ACTION_UP.
                long durationTime = event.getEventTime() - event.getDownTime();

                // A tap needs both axes to move no more than touchslop (5dp converted to pixels)
                // and to last under 500 ms.
                boolean isClick =
                        (deltaX <= touchslop)
                                && (deltaY <= touchslop)
                                && (durationTime < tapTimeout);

                if (isClick) {
                    if (null != listener) {
                        listener.onTopBlankViewClick();
                    }
                } else {
                    // A swipe needs more than 50px of horizontal travel, less than 200px vertical
                    // drift and under 3000 ms. For example, a gesture from x=300 to x=200 is a
                    // left swipe and reports isNext true, while a move from 200 to 300 reports
                    // false; the two checks cannot both pass.
                    if (downX - upX > 50 && deltaY < 200 && durationTime < SCROLL_TIMEOUT) {
                        //向左滑动
                        if (null != listener) {
                            listener.TopBlankTouchScrollChange(true);
                        }
                    }
                    if (upX - downX > 50 && deltaY < 200 && durationTime < SCROLL_TIMEOUT) {
                        //向右滑动
                        if (null != listener) {
                            listener.TopBlankTouchScrollChange(false);
                        }
                    }
                }
                break;
        }

        // The base View decides consumption, and ACTION_UP only arrives here if the base consumes
        // ACTION_DOWN, as a clickable View does.
        return super.onTouchEvent(event);
    }


    public void setTouchScrollChangeListener(TouchScrollChangeListener listener) {
        this.listener = listener;
    }


}
