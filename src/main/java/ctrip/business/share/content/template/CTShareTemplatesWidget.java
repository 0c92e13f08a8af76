/*
 * Replaces all rows with one TextView per template each time data is set. Each click hands its
 * captured template to the listener given with that data.
 */
package ctrip.business.share.content.template;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ctrip.business.share.content.bean.CTShareTemplateItem;

/** The list of ready-made share texts; a tap hands the template to the listener. */
public class CTShareTemplatesWidget extends LinearLayout {

    public CTShareTemplatesWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setTemplatesData(List<CTShareTemplateItem> items, final CTShareTemplatesAdapter.OnItemClickListener listener) {
        removeAllViews();
        // A null list throws here; an empty list leaves the widget empty.
        for (final CTShareTemplateItem item : items) {
            TextView view = new TextView(getContext());
            view.setText(item.title);
            view.setPadding(32, 20, 32, 20);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
            addView(view);
        }
    }
}
