/*
 * Feeds a RecyclerView strip of video frame thumbnails, with two view types chosen per FrameItem:
 * blank spacers and bitmap frames. setDataList copies the given items into the adapter's own list
 * but does not notify the RecyclerView, so the caller must do that. A blank item is half the
 * screen width and 1 px high. A frame item's width comes from a dimension resource, scaled by its
 * timeRange when showType is 1 or 2. A tap on a frame image reports that item together with the
 * ClipItemView passed to the constructor.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class ClipFrameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned by the adapter and never reassigned; setDataList copies into it rather than keeping
     * the caller's list.
     */
    private List<FrameItem> dataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private int VIEWTYPE_BLANK = 1;
    private int VIEWTYPE_BITMAP = 2;
    /**
     * Zero means the dimension resource has not been read yet; it is loaded on the first frame
     * bind and cached after that.
     */
    private int itemWidth;
    /**
     * Returned unchanged with every click, so the listener can tell which clip item the strip
     * belongs to.
     */
    private ClipItemView mClipViewItem;

    public interface OnItemClickListener {
        void onItemClick(FrameItem frameItem,ClipItemView itemView);
    }

    public ClipFrameListAdapter(ClipItemView clipItemView){
        this.mClipViewItem = clipItemView;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42509, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 42510, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // The view type depends only on the item's isBlank flag.
        if (dataList.get(position).isBlank) {
            return VIEWTYPE_BLANK;
        } else {
            return VIEWTYPE_BITMAP;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 42508, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final FrameItem frameItem = dataList.get(position);
        if (holder instanceof ClipFrameBlankItemViewHolder) {
            ((ClipFrameBlankItemViewHolder) holder).itemView.setLayoutParams(new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth() / 2, 1));
        } else {
            final ClipFrameItemViewHolder viewHolder = (ClipFrameItemViewHolder) holder;
            viewHolder.frameIv.setImageBitmap(frameItem.bitmap);
            ViewGroup.LayoutParams rootParam = viewHolder.frameItemRoot.getLayoutParams();
            FrameLayout.LayoutParams tempParam = (FrameLayout.LayoutParams) viewHolder.frameIv.getLayoutParams();
            if (itemWidth == 0) {
                itemWidth = viewHolder.frameItemRoot.getResources().getDimensionPixelOffset(R.dimen.multiple_video_editor_frame_item_width);
            }
            // showType 1 and 2 shorten the cell to itemWidth times timeRange; with itemWidth 100
            // and timeRange 0.4 the cell is 40 px wide. Type 1 pins the image to the right edge
            // and type 2 to the left edge. Any other showType gets the full itemWidth.
            if (frameItem.showType == 1) {
                rootParam.width = (int) (itemWidth * frameItem.timeRange);
                tempParam.gravity = Gravity.RIGHT;
            } else if (frameItem.showType == 2) {
                rootParam.width = (int) (itemWidth * frameItem.timeRange);
                tempParam.gravity = Gravity.LEFT;
            } else {
                rootParam.width = itemWidth;
                tempParam.gravity = Gravity.LEFT;
            }
            viewHolder.frameItemRoot.setLayoutParams(rootParam);
            viewHolder.frameIv.setLayoutParams(tempParam);

            // A new listener is set on each bind and captures this position's item, so a recycled
            // holder reports the item it was last bound to.
            viewHolder.frameIv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42511, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (ClipFrameListAdapter.this.mOnItemClickListener != null) {
                        ClipFrameListAdapter.this.mOnItemClickListener.onItemClick(frameItem,mClipViewItem);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 42507, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // Any view type other than blank gets the bitmap frame holder and its layout.
        return viewType == VIEWTYPE_BLANK ? new ClipFrameBlankItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_multiple_video_editor_frame_blank_item_view, parent, false)) : new ClipFrameItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_multiple_video_editor_clip_frame_item_layout, parent, false));
    }

    /**
     * A null list just empties the adapter.
     */
    public void setDataList(List<FrameItem> dataList) {
        if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 42506, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class ClipFrameBlankItemViewHolder extends RecyclerView.ViewHolder {

        public ClipFrameBlankItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the image view and its root FrameLayout; onBindViewHolder resizes the root and moves
     * the image's gravity inside it.
     */
    public class ClipFrameItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView frameIv;
        private FrameLayout frameItemRoot;
        public static ChangeQuickRedirect changeQuickRedirect;
        public ClipFrameItemViewHolder(@NonNull View itemView) {
            super(itemView);
            frameIv = itemView.findViewById(R.id.frame_item_iv);
            frameItemRoot = itemView.findViewById(R.id.frame_item_root);
        }
    }
}
