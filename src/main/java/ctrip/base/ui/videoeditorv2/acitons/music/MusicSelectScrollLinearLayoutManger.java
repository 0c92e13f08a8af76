/*
 * Smooth-scrolls a list to a position, either centring the target view or snapping it to the
 * start, at a slow or fast speed. setIsScrollCenter stores both choices, and each call to
 * smoothScrollToPosition reads them through a new scroller, so it must be called before scrolling.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MusicSelectScrollLinearLayoutManger extends LinearLayoutManager {
    public MusicSelectScrollLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
    private boolean isScrollCenter = false;
    private boolean isFast = false;

    public void setIsScrollCenter(boolean isScrollCenter, boolean isFast) {
        this.isScrollCenter = isScrollCenter;
        this.isFast = isFast;

    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Centring aligns the view's midpoint with the box's midpoint. For a box
                        // of 0..1000 and a view at 100..300, ditA is 500, ditB is 100 and the
                        // result is 300, moving the view to 400..600.
                        if (isScrollCenter) {
                            int ditA = (boxEnd - boxStart) / 2;
                            int ditB = (viewEnd - viewStart) / 2;
                            int realMove = (boxStart + ditA) - (viewStart + ditB);
                            return realMove;
                        } else {
                            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
                        }
                    }

                    @Override
                    public int getVerticalSnapPreference() {
                        // Without centring, the target is aligned with the start edge on either
                        // axis.
                        return LinearSmoothScroller.SNAP_TO_START;
                    }

                    @Override
                    public int getHorizontalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        //方法用于计算，平滑移动1英寸的像素所需要的时间
                        return isFast ? 30f / (displayMetrics.densityDpi) : 100f / (displayMetrics.densityDpi);
                    }

                    @Override
                    public int calculateTimeForScrolling(int dx) {
                        //方法用于计算一个View完成整个平滑的移动，所需要的时间
                        if (dx <= 300) {
                            isFast = false;
                        }
                        // Distances above 5000 pixels are timed as 5000, which caps the duration
                        // of long scrolls.
                        dx = dx >= 5000 ? 5000 : dx;
                        return super.calculateTimeForScrolling(dx);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
