/*
 * One page of the sticker menu: a custom recycler view with a four-column grid and an adapter
 * created with the page. setData pushes a group's items, type and title into that adapter along
 * with the click listener, then refreshes the whole list. The scroll listener is passed on to the
 * recycler view's setTouchAble.
 */
package ctrip.business.pic.edit.stickerv2.menu;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import ctrip.business.pic.edit.stickerv2.model.StickerGroupModel;

/** One page of the sticker menu: the group's stickers in a grid of four columns. */
public class CTImageEditStickerListItemView extends FrameLayout {

    public interface OnScrolledChangedListener {
        /** True while the menu itself moves, when the list takes no touches. */
        boolean isAnimating();
    }

    private final StickerListRecyclerView recyclerView;
    private final StickerListAdapter adapter = new StickerListAdapter();

    public CTImageEditStickerListItemView(Context context) {
        super(context);
        recyclerView = new StickerListRecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(StickerGroupModel group, StickerListAdapter.OnItemClickListener listener) {
        // Replaces the adapter's data and then redraws every row, so calling it again swaps the
        // page contents.
        adapter.setDataList(group.getItems(), group.getType(), group.getTitle());
        adapter.setOnItemClickListener(listener);
        adapter.notifyDataSetChanged();
    }

    public void setOnScrolledChangedListener(OnScrolledChangedListener listener) {
        recyclerView.setTouchAble(listener);
    }

    public void scrollToTop() {
        // Jumps to the first item without animation.
        recyclerView.scrollToPosition(0);
    }

    public StickerListRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
