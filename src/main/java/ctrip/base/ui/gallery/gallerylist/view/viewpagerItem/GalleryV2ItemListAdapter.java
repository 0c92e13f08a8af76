/*
 * Shows one V2 album page in a RecyclerView. Each item's cellStyleType picks a header spacer, a
 * tips text or a picture. isOneSpan tells a span lookup which cells fill a whole row. Taps on tips
 * and pictures go to ImageItemClickListener. The data is a private copy filled through setData.
 */
package ctrip.base.ui.gallery.gallerylist.view.viewpagerItem;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.util.DeviceUtil;

/**
 * The cells of one V2 album page: an empty header as tall as the tag row above it, the pictures
 * (one column each) and the tips cell at the end (header and tips take the whole row).
 */
public class GalleryV2ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ImageItemClickListener {
        void onClickTips(int position);

        void onClickImage(String title, int position, GalleryV2ImageItem imageItem);

        void onClickMore(String title, int position);
    }

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TIPS = 2;

    private final ImageItemClickListener listener;
    private final GalleryV2SetInfo setInfo;
    private int headerHeight;
    private final List<GalleryV2ImageItem> data = new ArrayList<>();
    /**
     * All picture cells share these options: memory and disk cache, the loading drawable while
     * loading and on failure, and center crop.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.common_pic_loading_s)
            .showImageOnFail(R.drawable.common_pic_loading_s).setScaleType(ImageView.ScaleType.CENTER_CROP).build();

    public GalleryV2ItemListAdapter(GalleryV2ViewPagerItemView page, ImageItemClickListener listener, GalleryV2SetInfo setInfo, int headerHeight) {
        this.listener = listener;
        this.setInfo = setInfo;
        this.headerHeight = headerHeight;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter; null clears
     * it. It does not notify, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<GalleryV2ImageItem> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * The height is read only when a header is bound, so it shows only after the header is
     * rebound.
     */
    public void setHeaderHeght(int height) {
        this.headerHeight = height;
    }

    /** Header and tips cells fill the whole row. */
    public boolean isOneSpan(int position) {
        return getItemViewType(position) != TYPE_IMAGE;
    }

    /**
     * An unknown or null cellStyleType counts as a picture.
     */
    @Override
    public int getItemViewType(int position) {
        String type = data.get(position).getCellStyleType();
        if ("image_header".equals(type)) {
            return TYPE_HEADER;
        }
        return "tips_cell".equals(type) ? TYPE_TIPS : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = new View(parent.getContext());
        } else if (viewType == TYPE_TIPS) {
            TextView tips = new TextView(parent.getContext());
            tips.setGravity(Gravity.CENTER);
            tips.setTextColor(Color.GRAY);
            tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            int pad = DeviceUtil.getPixelFromDip(16.0f);
            tips.setPadding(pad, pad, pad, pad);
            view = tips;
        } else {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = image;
        }
        // Picture cells are 120 dp tall and fill their column. Header and tips wrap their content;
        // the header's height is set at bind.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewType == TYPE_IMAGE ? DeviceUtil.getPixelFromDip(120.0f) : ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty subclass serves as the holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GalleryV2ImageItem item = data.get(position);
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            // The header is only a spacer: its height, matching the tag row, goes into its layout
            // params, and it gets no click.
            holder.itemView.getLayoutParams().height = headerHeight;
            return;
        }
        // A null setInfo gives empty tips text.
        if (type == TYPE_TIPS) {
            ((TextView) holder.itemView).setText(setInfo == null ? "" : setInfo.getTipsText());
            // The position is read at tap time because the bound one can be stale. It is
            // NO_POSITION (-1) once the cell has left the adapter.
            holder.itemView.setOnClickListener(v -> listener.onClickTips(holder.getAdapterPosition()));
            return;
        }
        // The small URL is preferred; a null or empty one falls back to the large URL.
        String url = TextUtils.isEmpty(item.smallUrl) ? item.largeUrl : item.smallUrl;
        CtripImageLoader.getInstance().displayImage(url, (ImageView) holder.itemView, imageOptions);
        holder.itemView.setOnClickListener(v -> listener.onClickImage(item.tagName, holder.getAdapterPosition(), item));
    }
}
