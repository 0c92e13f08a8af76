/*
 * Adds a fixed left inset, in pixels, before each RecyclerView item; the other sides are not set
 * here.
 */
package ctrip.business.pic.edit.filter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap left of every item. */
public class CTLeftSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public CTLeftSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
    }
}
