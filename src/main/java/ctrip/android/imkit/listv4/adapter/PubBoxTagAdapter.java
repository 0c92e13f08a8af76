/*
 * Feeds a list of avatar URL strings to a RecyclerView. setData copies the list and redraws every
 * item. Each holder is an 18 dp square image cropped to fill, and binding hands its URL to the
 * image loader.
 */
package ctrip.android.imkit.listv4.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.imkit.utils.DensityUtils;
import ctrip.business.imageloader.CtripImageLoader;

/** The avatars of a public-account box's tag row, one small image per avatar URL. */
public class PubBoxTagAdapter extends RecyclerView.Adapter<PubBoxTagAdapter.TagHolder> {
    private final Context context;
    private final List<String> items = new ArrayList<>();

    public PubBoxTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list clears the adapter. The caller's list is copied, so later changes to it show
     * only after the next setData.
     */
    public void setData(List<String> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        int size = DensityUtils.dp2px(18);
        // RecyclerView.LayoutParams, because the image is a direct child of the RecyclerView.
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new TagHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        String url = items.get(position);
        // Stores the bound URL on the view as its tag.
        holder.image.setTag(url);
        CtripImageLoader.getInstance().displayImage(url, holder.image, null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        TagHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
