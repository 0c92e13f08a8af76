/*
 * Builds its item list once in the constructor, so later changes to the share types or custom
 * items are not seen. Each row is a plain TextView with a drawn circle above its title. A click
 * passes the view itself to the listener, which reads the tag to learn the channel.
 */
package ctrip.business.share;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.share.util.CTUtil;

/**
 * The share channels: each standard channel whose bit is set in the share types, then the
 * caller's custom items. Each view's tag is its CTShareType or CTShareCustomItem.
 */
public class CTShareRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    private final Activity activity;
    /**
     * Holds a mix of CTShareType and CTShareCustomItem; onBindViewHolder tells them apart with
     * instanceof.
     */
    private final List<Object> items = new ArrayList<>();
    private final boolean grid;
    private OnItemClickListener onItemClickListener;

    public CTShareRecyclerAdapter(Activity activity, int shareTypes, int startIndex, ArrayList<CTShareCustomItem> customItems, boolean grid) {
        this.activity = activity;
        this.grid = grid;
        for (CTShare.CTShareType type : CTShare.CTShareType.values()) {
            // Types with value 0 (IM, Template) are never listed. The others follow enum order, so
            // shareTypes 5 gives SMS, then Copy link.
            if (type.getValue() != 0 && (shareTypes & type.getValue()) != 0) {
                items.add(type);
            }
        }
        if (customItems != null) {
            items.addAll(customItems);
        }
        if (startIndex > 0) {
            // Drops the first startIndex items, standard or custom. For example, 5 items with
            // startIndex 2 leave the last three. A startIndex past the size is clamped, which
            // empties the list.
            items.subList(0, Math.min(startIndex, items.size())).clear();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        // The 40dp icon size converted to pixels for this display.
        int icon = CTUtil.getPixelFromDip(activity.getResources().getDisplayMetrics(), 40);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF2E86DE);
        circle.setSize(icon, icon);
        view.setCompoundDrawablesWithIntrinsicBounds(null, circle, null, null);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(12);
        // In grid mode a cell spans its column's width; in the horizontal row each item wraps its
        // content.
        view.setLayoutParams(new RecyclerView.LayoutParams(grid ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item instanceof CTShare.CTShareType ? ((CTShare.CTShareType) item).getTitle() : ((CTShareCustomItem) item).title);
        // Listeners read this tag to know which channel was tapped.
        view.setTag(item);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
