/*
 * Builds a horizontal row in code. The title has zero width and weight 1, so it takes all the
 * width the switch leaves, and the switch wraps its content. The listener goes straight onto the
 * Switch, so setSwitchChecked fires it too when the state changes.
 */
package ctrip.android.basebusiness.ui.switchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/** A settings row: a title and a switch whose changes go to the listener. */
public class CtripSettingSwitchBar extends LinearLayout {
    private final TextView titleView;
    private final Switch switchView;

    public CtripSettingSwitchBar(Context context) {
        this(context, null);
    }

    public CtripSettingSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        switchView = new Switch(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The title is the raw android:text value from the XML; without attributes it is null,
        // which TextView shows as empty.
        titleView.setText(attrs != null ? attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text") : null);
    }

    public void setOnCheckdChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
    }

}
