/*
 * A horizontal RecyclerView shows the covers through a ClipSortImageListAdapter. An
 * ItemTouchHelper allows dragging left and right and no swipe; with the helper's default, a long
 * press starts the drag. Each move during a drag is applied to the adapter at once, so its list
 * always holds the shown order. getData returns a copy of it.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the assets' covers; dragging a cover sideways changes the order.
 */
public class ClipSortView extends FrameLayout {
    private final ClipSortImageListAdapter mAdapter = new ClipSortImageListAdapter();

    public ClipSortView(@NonNull Context context) {
        this(context, null);
    }

    public ClipSortView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        // LEFT | RIGHT are the drag directions; the 0 turns swiping off.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                // Adapter positions at the moment of the move; returning true tells the helper the
                // move took place, so the drag goes on from the new slot.
                mAdapter.move(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            // With no swipe directions this is not reached.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_VERTICAL));
    }

    public List<ClipSortImageListAdapter.VideoCoverItemModel> getData() {
        // A new list, so the caller's changes to it leave the adapter's order alone; the cover
        // objects themselves are shared.
        return new ArrayList<>(mAdapter.getData());
    }

    public void setData(List<ClipSortImageListAdapter.VideoCoverItemModel> data) {
        mAdapter.setData(data);
    }
}
