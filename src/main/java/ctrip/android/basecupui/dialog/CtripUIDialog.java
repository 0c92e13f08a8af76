/*
 * Builds the dialog's view in code in onCreate from the given config: a centred 17sp title, then
 * two equal-width buttons. onCreate runs once, when the dialog is first created, so config changes
 * made after that are not shown. Null button texts fall back to the platform's Cancel and OK
 * strings. The primary button dismisses the dialog and then calls the config's listener, if there
 * is one. Back and outside-touch cancelling both follow the config's single cancelAble flag.
 */
package ctrip.android.basecupui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title with two buttons side by side: the minor button (left) closes the dialog, the primary
 * button (right) closes it and runs its listener.
 */
public class CtripUIDialog extends Dialog {

    private final CtripUIDialogConfig config;

    public CtripUIDialog(Context context, CtripUIDialogConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts 20dp to pixels: at density 3 the padding is 60 px, and the bottom is half of
        // that, 30 px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        title.setText(config.getTitle());
        root.addView(title);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // A zero width with weight 1 on both buttons makes them share the row equally, whatever
        // their texts.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        Button minor = new Button(context);
        minor.setText(config.getMinorBtn0Text() != null ? config.getMinorBtn0Text() : context.getString(android.R.string.cancel));
        minor.setOnClickListener(v -> dismiss());
        buttons.addView(minor, weight);

        Button primary = new Button(context);
        primary.setText(config.getPrimaryBtnText() != null ? config.getPrimaryBtnText() : context.getString(android.R.string.ok));
        primary.setOnClickListener(v -> {
            // Dismiss runs before the listener, so the listener can open another dialog without
            // this one still showing.
            dismiss();
            if (config.getPrimaryBtnClickListener() != null) {
                config.getPrimaryBtnClickListener().onClick();
            }
        });
        buttons.addView(primary, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
        // cancelAble is false unless it was set, and then only the two buttons close the dialog.
        setCancelable(config.isCancelAble());
        setCanceledOnTouchOutside(config.isCancelAble());
    }
}
