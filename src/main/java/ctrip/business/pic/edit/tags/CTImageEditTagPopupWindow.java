/*
 * Builds a horizontal row of three white text buttons on a black background at 0xE6 alpha (about
 * 90% opaque), shown as a wrap-content popup. Each button dismisses the popup and then calls its
 * listener method. The triangle position is only stored here, for whoever places the popup.
 */
package ctrip.business.pic.edit.tags;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The actions of a tapped tag: delete, edit (choose another place) and flip. */
public class CTImageEditTagPopupWindow extends PopupWindow {

    public interface EditTagPopupWindowListener {
        void onDelete();

        void onEdit();

        void onFlip();

        void onTouchMove();
    }

    private EditTagPopupWindowListener listener;
    private final LinearLayout content;
    private float trianglePosition;

    public CTImageEditTagPopupWindow(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(0xE6000000);
        // The lambdas read the listener field when they run, so a listener set after construction
        // is still used.
        addAction(context, "删除", () -> listener.onDelete());
        addAction(context, "编辑", () -> listener.onEdit());
        addAction(context, "翻转", () -> listener.onFlip());
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the popup closes it; being focusable also lets it take the back key.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void addAction(Context context, String text, final Runnable action) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(30, 18, 30, 18);
        button.setOnClickListener(v -> {
            // The popup is dismissed even when no listener is set; the action runs only if one is.
            dismiss();
            if (listener != null) {
                action.run();
            }
        });
        content.addView(button);
    }

    public void setEditTagPopupWindowListener(EditTagPopupWindowListener listener) {
        this.listener = listener;
    }

    /** The screen x the popup's pointer points at. */
    public void setTriangleViewPosition(float x) {
        trianglePosition = x;
    }

    public float getTriangleViewPosition() {
        return trianglePosition;
    }
}
