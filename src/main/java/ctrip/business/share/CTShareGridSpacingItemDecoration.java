/*
 * Sets each item's offsets in a grid of spanCount columns, with horizontal space shared so that
 * every column keeps the same width and neighbouring items are always spacing apart. The item's
 * column is taken from its adapter position, and the column decides its left and right share.
 * Vertical space is a fixed 12dp.
 */
package ctrip.business.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.foundation.util.DeviceUtil;

public class CTShareGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int spacingHeight = DeviceUtil.getPixelFromDip(12);

    public CTShareGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 47944, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        int position = parent.getChildAdapterPosition(view); // item position
        // The column is position modulo spanCount: with 5 columns, position 7 falls in column 2.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With includeEdge, spanCount 5 and spacing 10, column 0 gets left 10 and right 2,
            // column 1 gets left 8 and right 4, and column 4 gets left 2 and right 10, so every
            // gap and both outer edges add up to 10.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Every item gets 12dp above and below, so rows are 24dp apart.
            outRect.bottom = outRect.top = spacingHeight;
        } else {
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            // Without edges, spacing 10 over 5 columns gives column 0 left 0 and right 8, and
            // column 1 left 2, so the gap is still 10 but the outer edges get none; only rows
            // after the first get a top offset.
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacingHeight; // item top
            }
        }
    }
}
