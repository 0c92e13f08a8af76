/*
 * Removes all rows and rebuilds one TextView per contact each time data is set or
 * notifyDataSetChanged runs. Each row's click captures its own contact and reads the current
 * listener only when tapped.
 */
package ctrip.business.share.content.imlist;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ctrip.business.share.content.bean.CTShareIMUserItem;

/** A row of IM contacts; a tap hands the contact to the listener. */
public class CTShareIMListWidget extends LinearLayout {
    private List<CTShareIMUserItem> users;
    private CTShareIMListAdapter.OnItemClickListener listener;

    public CTShareIMListWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setIMListData(List<CTShareIMUserItem> users, CTShareIMListAdapter.OnItemClickListener listener) {
        this.users = users;
        this.listener = listener;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        // A null list leaves the row empty.
        if (users == null) {
            return;
        }
        for (final CTShareIMUserItem user : users) {
            TextView view = new TextView(getContext());
            // A contact with no name shows its imID.
            view.setText(user.name != null ? user.name : user.imID);
            view.setPadding(24, 16, 24, 16);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(user);
                }
            });
            addView(view);
        }
    }
}
