package ctrip.base.ui.gallery.gallerylist.view.viewpagerItem;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The gap between the album's cells: space on the left and at the bottom of each. */
public class GalleryV2ItemListDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GalleryV2ItemListDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.bottom = space;
    }
}
