/*
 * A consent dialog that can be closed only through its two buttons. Each button passes its click
 * to a listener set from outside.
 */
package com.ctrip.ct.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ctrip.ct.R;

/** The consent (privacy) dialog on the splash: agree or disagree, nothing else closes it. */
public class BootPermissionDialog extends Dialog {
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public BootPermissionDialog(Context context) {
        super(context);
        // Neither the back key nor a touch outside closes the dialog, so only the buttons can end
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_boot_permission);
        Window window = getWindow();
        if (window != null) {
            // A transparent window lets the layout's own background show; the dialog spans the
            // full width and takes only the height it needs.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The listener is read when the button is clicked, so a setter called after show still
        // takes effect; with no listener, the click does nothing.
        findViewById(R.id.boot_permission_positive).setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        });
        findViewById(R.id.boot_permission_negative).setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
        });
    }

    public void setOnPositiveButtonClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setOnNegativeButtonClickListener(View.OnClickListener listener) {
        negativeListener = listener;
    }
}
