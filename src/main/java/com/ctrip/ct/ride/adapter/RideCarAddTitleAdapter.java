/*
 * Shows a list of arbitrary objects as plain TextViews. A fastjson JSONObject with a "name" key
 * shows that value, and anything else shows its String.valueOf text.
 */
package com.ctrip.ct.ride.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The car service types of the order, one line each (a type's "name", or its text). */
public class RideCarAddTitleAdapter extends RecyclerView.Adapter<RideCarAddTitleAdapter.Holder> {
    private final Context context;
    /**
     * The adapter's own list: setData replaces its contents, while the list object stays the same.
     */
    private final List<Object> data = new ArrayList<>();

    public RideCarAddTitleAdapter(Context context, ArrayList<Object> data) {
        this.context = context;
        setData(data);
    }

    /**
     * Null clears the list. This method does not notify the adapter, so callers must do that after
     * calling it.
     */
    public void setData(List<?> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(TextView view) {
            super(view);
            title = view;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the constructor's context as given.
        return new Holder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Object item = data.get(position);
        // Example: an object with name Taxi shows Taxi, a JSONObject without name shows its JSON
        // text, and a null item shows "null".
        String text = item instanceof JSONObject && ((JSONObject) item).containsKey("name")
                ? ((JSONObject) item).getString("name") : String.valueOf(item);
        holder.title.setText(text);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
