/*
 * Binds a list of Ext items to centred TextViews built in code, each showing its title under the
 * drawable named by its id. Taps send the title to an optional listener.
 */
package com.ctrip.ct.ride.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.ct.model.dto.Ext;

import java.util.ArrayList;

/** The in-trip actions as icon-over-title cells; a tap reports the action's title. */
public class RideCarAddExtAdapter extends RecyclerView.Adapter<RideCarAddExtAdapter.Holder> {
    private final Context context;
    private final ArrayList<Ext> data;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    public RideCarAddExtAdapter(Context context, ArrayList<Ext> data) {
        this.context = context;
        // A null list becomes empty, so getItemCount and binding never meet null.
        this.data = data != null ? data : new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView cell;

        Holder(TextView view) {
            super(view);
            cell = view;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given.
        TextView cell = new TextView(context != null ? context : parent.getContext());
        cell.setGravity(Gravity.CENTER);
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Ext ext = data.get(position);
        holder.cell.setText(ext.getTitle());
        // The Ext id is used as a drawable resource in the top slot; 0 in the other slots leaves
        // them empty, and an id of 0 shows no icon.
        holder.cell.setCompoundDrawablesWithIntrinsicBounds(0, ext.getId(), 0, 0);
        // The listener is read at tap time, so a listener set after binding still receives taps.
        holder.cell.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(ext.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
