/*
 * A padded title sits above a single-choice ListView, whose ArrayAdapter is built over datas, so
 * each row shows its item's toString. Row taps report the position and the item at that index of
 * datas. setSelected only checks a row and does not call the listener.
 */
package ctrip.base.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/** A titled list to pick one entry from (shown in a dialog); a tap reports the row and its item. */
public class CtripDropdownListView extends LinearLayout {

    public interface OnDropdownItemClickListener {
        void onDropdownItemClick(int position, Object childObj);
    }

    private final TextView titleView;
    private final ListView listView;
    private ArrayList<?> datas = new ArrayList<>();
    private OnDropdownItemClickListener listener;

    public CtripDropdownListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setPadding(24, 24, 24, 24);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addView(titleView);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The position indexes datas directly, which holds because setDatas builds the
                // adapter over this same list.
                listener.onDropdownItemClick(position, datas.get(position));
            }
        });
    }

    public void setDatas(ArrayList<?> datas) {
        // null becomes an empty list; otherwise the caller's list itself is kept and backs the
        // adapter.
        this.datas = datas == null ? new ArrayList<>() : datas;
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, this.datas));
    }

    public void setSelected(int position) {
        // Out-of-range positions are ignored, including the -1 that indexOf returns for an item
        // not in the list.
        if (position >= 0 && position < datas.size()) {
            listView.setItemChecked(position, true);
        }
    }

    public void setSelected(Object item) {
        setSelected(datas.indexOf(item));
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setListDividerHeight(int height) {
        // Each call sets a light grey divider before the height, because a divider height alone
        // shows nothing without a divider drawable.
        listView.setDivider(new ColorDrawable(Color.LTGRAY));
        listView.setDividerHeight(height);
    }

    public void setOnDropdownItemClickListener(OnDropdownItemClickListener listener) {
        this.listener = listener;
    }
}
