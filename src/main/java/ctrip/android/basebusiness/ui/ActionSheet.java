/*
 * Builds a full-width dialog in code and places it at the bottom of the screen. It holds a
 * vertical list of items added by addMenuItem above a fixed cancel item. A click on an item goes
 * to the MenuListener with that item's index. The cancel item, and any other cancel of the dialog,
 * reaches onCancel through the cancel listener.
 */
package ctrip.android.basebusiness.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A sheet of menu items at the bottom of the screen with a cancel item under them. */
public class ActionSheet extends Dialog {

    public interface MenuListener {
        void onItemSelected(int position, String title);

        void onCancel();
    }

    private final LinearLayout items;
    private MenuListener menuListener;
    private int count;

    public ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        TextView cancel = item("取消");
        // cancel() rather than dismiss(), so the OnCancelListener below fires and the listener
        // hears onCancel.
        cancel.setOnClickListener(v -> cancel());
        root.addView(cancel);
        setContentView(root);
        setOnCancelListener(d -> {
            if (menuListener != null) {
                menuListener.onCancel();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(String title) {
        TextView view = new TextView(getContext());
        // 14 dp converted to pixels and truncated; at density 2.0 that is 28 px on every side.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText(title);
        return view;
    }

    public void addMenuItem(final String title) {
        // Positions follow the order items are added, starting at 0; the lambda captures this
        // value, so later additions don't change it.
        final int position = count++;
        TextView view = item(title);
        view.setOnClickListener(v -> {
            // The listener is read at click time, so a listener set after the items were added
            // still receives clicks.
            if (menuListener != null) {
                menuListener.onItemSelected(position, title);
            }
        });
        items.addView(view);
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }
}
