/*
 * Shows report entries in a RecyclerView, one text row per CTReportModel, and passes the tapped
 * model to a registered listener. setData replaces the backing list and forces a full rebind.
 * getItemCount, onCreateViewHolder and onBindViewHolder then read that list. Each row's click
 * handler reads the adapter's listener at click time, so a listener set after binding still gets
 * clicks. Every method except setOnItemClickListener first asks PatchProxy whether a patch handles
 * the call; if it does, the patch's result is used instead of the method's own body.
 */
package ctrip.base.ui.report.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.report.model.CTReportModel;

import java.util.ArrayList;

public class CTReportViewAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned by the adapter: setData copies the caller's entries into it, so later changes to the
     * caller's list are not shown until setData is called again.
     */
    private ArrayList<CTReportModel> reportModels = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called, and row taps are ignored while it is
     * null.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41950, new Class[0], Integer.TYPE);
        if (!result.isSupported) {
            return this.reportModels.size();
        }
        return ((Integer) result.result).intValue();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView reportNameTv;

        public ItemViewHolder(View view) {
            super(view);
            // The only view a row uses; it comes from the common_report_view_item layout inflated
            // in onCreateViewHolder.
            this.reportNameTv = (TextView) view.findViewById(R.id.common_report_item_name_tv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 41949, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The position is valid only while the list matches what RecyclerView last saw, which is
        // why setData ends with notifyDataSetChanged.
        final CTReportModel cTReportModel = this.reportModels.get(i);
        // The cast holds because onCreateViewHolder builds an ItemViewHolder for every view type
        // when no patch takes over.
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.reportNameTv.setText(cTReportModel.getReportName());
        // Binding sets a new listener that captures this position's model, so a recycled row
        // reports the model it now shows, not the one it showed before.
        itemViewHolder.reportNameTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 41951, new Class[]{View.class}, Void.TYPE).isSupported || CTReportViewAdapter.this.onItemClickListener == null) {
                    return;
                }
                CTReportViewAdapter.this.onItemClickListener.onItemClick(cTReportModel);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(CTReportModel cTReportModel);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 41948, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView while leaving attachment to the RecyclerView itself.
        return !result.isSupported ? new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_report_view_item, viewGroup, false)) : (RecyclerView.ViewHolder) result.result;
    }

    public void setData(ArrayList<CTReportModel> arrayList) {
        if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 41947, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list leaves the adapter empty.
        this.reportModels.clear();
        if (arrayList != null) {
            this.reportModels.addAll(arrayList);
        }
        // A full refresh is used because any number of rows may have been added, removed or
        // changed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
