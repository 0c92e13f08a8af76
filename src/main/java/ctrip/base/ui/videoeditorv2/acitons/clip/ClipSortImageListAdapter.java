/*
 * Keeps its own list, copying what setData is given, and binds each cover to a 60dp square,
 * center-cropped ImageView with 4dp side margins. move reorders that list by adjacent swaps and
 * reports a single move, which is what a drag with ItemTouchHelper needs. getData returns the live
 * list, not a copy.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ctrip.foundation.util.DeviceUtil;

/**
 * The covers of the assets, in their order, for sorting.
 */
public class ClipSortImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<VideoCoverItemModel> mData = new ArrayList<>();

    /**
     * Only bitmap is drawn; id travels with the cover for the caller.
     */
    public static class VideoCoverItemModel {
        public String id;
        public Bitmap bitmap;
    }

    public void setData(List<VideoCoverItemModel> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<VideoCoverItemModel> getData() {
        return mData;
    }

    /** Moves the item at from to to. */
    public void move(int from, int to) {
        // Out-of-range indexes are ignored, such as -1 from a holder that no longer has an adapter
        // position.
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        // Adjacent swaps shift the items in between by one, the same as remove then insert. E.g.
        // [A,B,C,D] with move(0,2) becomes [B,A,C,D] and then [B,C,A,D].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        // One move notice, not a full refresh, lets the dragged view keep following the finger.
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        int size = DeviceUtil.getPixelFromDip(60);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.leftMargin = params.rightMargin = DeviceUtil.getPixelFromDip(4);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(mData.get(position).bitmap);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
