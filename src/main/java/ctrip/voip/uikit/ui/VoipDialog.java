/*
 * A dialog with a title, a message and negative and positive buttons, built in code. The fluent
 * setters only store text and the listener, and onCreate reads them when the dialog is first
 * shown. They must therefore be called before show(); calling them later does not update the
 * views. Either button calls the matching listener method, if one is set, and then dismisses the
 * dialog.
 */
package ctrip.voip.uikit.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A two-button dialog in the call kit's style. */
public class VoipDialog extends Dialog {
    private String title;
    private String message;
    private String positive;
    private String negative;
    private OnClickBottomListener listener;
    /**
     * Package-visible, and null until onCreate has built them.
     */
    Button positiveButton;
    Button negativeButton;

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public VoipDialog(Context context) {
        super(context);
    }

    public VoipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public VoipDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public VoipDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public VoipDialog setNegative(String negative) {
        this.negative = negative;
        return this;
    }

    public VoipDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, not dp.
        root.setPadding(48, 48, 48, 24);
        TextView titleView = new TextView(c);
        titleView.setText(title);
        titleView.setTextSize(18);
        TextView messageView = new TextView(c);
        messageView.setText(message);
        LinearLayout buttons = new LinearLayout(c);
        negativeButton = new Button(c);
        negativeButton.setText(negative);
        positiveButton = new Button(c);
        positiveButton.setText(positive);
        // Negative is added first, so it sits left of positive in this horizontal row on a
        // left-to-right layout.
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button only dismisses.
                if (listener != null) {
                    listener.onPositiveClick();
                }
                dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
                dismiss();
            }
        });
    }
}
