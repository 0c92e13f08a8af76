/*
 * Scroller that always uses the duration set with setFixedDuration, 250 ms by default, for both
 * startScroll overloads, whatever duration the caller asks for.
 */
package ctrip.base.ui.gallery;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** A scroller whose every scroll takes the same, set duration (0 jumps at once). */
public class FixedSpeedScroller extends Scroller {

    private int duration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setFixedDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        // The fifth argument is dropped, so the caller's requested duration never applies.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
