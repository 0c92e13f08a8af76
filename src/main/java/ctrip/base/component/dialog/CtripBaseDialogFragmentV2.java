/*
 * Draws a business dialog from a CtripDialogExchangeModel and builds its layout in code. SINGLE
 * shows the text and an OK button, CUSTOMER shows a caller's view, and PROGRESS shows a spinner.
 * The model, container and callback owner are set only through newInstance. Button presses reach
 * the callback owner only when it implements the matching interface.
 */
package ctrip.base.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A business dialog built from a CtripDialogExchangeModel: SINGLE shows the text and one button,
 * CUSTOMER shows the caller's view, PROGRESS a spinner with the text. The model decides whether
 * back and outside touches close it.
 */
public class CtripBaseDialogFragmentV2 extends DialogFragment {

    private CtripDialogExchangeModel model;
    private CtripDialogCallBackContainer container;
    /**
     * The fragment or activity that gets button presses and may supply custom views; it is kept as
     * an Object and tested with instanceof at each use.
     */
    private Object callbackOwner;

    static CtripBaseDialogFragmentV2 newInstance(CtripDialogExchangeModel model, CtripDialogCallBackContainer container, Object callbackOwner) {
        CtripBaseDialogFragmentV2 fragment = new CtripBaseDialogFragmentV2();
        fragment.model = model;
        fragment.container = container;
        fragment.callbackOwner = callbackOwner;
        return fragment;
    }

    public CtripDialogExchangeModel getModel() {
        return model;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (model == null) {
            // Re-created by the system without its model: nothing to show.
            dismissAllowingStateLoss();
            return;
        }
        // The model's backable flag becomes the fragment's cancelable setting, which the framework
        // applies to the dialog it creates.
        setCancelable(model.isBackable());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (model != null) {
            dialog.setCanceledOnTouchOutside(model.isSpaceable());
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        if (model == null) {
            return null;
        }
        Context context = requireContext();
        // 16dp in pixels: on a screen with density 3.0, (int)(16 * 3.0) = 48px of padding on every
        // side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        switch (model.getDialogType()) {
            case CUSTOMER: {
                // A view handed in through the container wins; the callback owner is asked for one
                // only when there is none.
                View custom = container != null ? container.customView : null;
                if (custom == null && callbackOwner instanceof CtripCustomerFragmentCallBack) {
                    custom = ((CtripCustomerFragmentCallBack) callbackOwner).getCustomerView(model.getTag());
                }
                // If neither source gives a view, the dialog shows only the padded empty layout.
                if (custom != null) {
                    // A view still attached elsewhere must be detached first, because adding a
                    // child that already has a parent throws IllegalStateException.
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                break;
            }
            case PROGRESS: {
                root.addView(new ProgressBar(context));
                if (model.getDialogContext() != null && model.getDialogContext().length() > 0) {
                    TextView text = new TextView(context);
                    text.setText(model.getDialogContext());
                    root.addView(text);
                }
                // Only PROGRESS dialogs read this flag. When it is set, a cancel button is added
                // that just dismisses the dialog, and nothing else is told.
                if (model.isBussinessCancleable()) {
                    Button cancel = new Button(context);
                    cancel.setText(android.R.string.cancel);
                    cancel.setOnClickListener(v -> dismissSelf());
                    root.addView(cancel);
                }
                break;
            }
            case SINGLE:
            default: {
                TextView text = new TextView(context);
                text.setText(model.getDialogContext());
                root.addView(text);
                Button ok = new Button(context);
                ok.setText(android.R.string.ok);
                // The button dismisses first. It then passes the model's tag to the owner if the
                // owner implements CtripSingleDialogFragmentCallBack; other owners get no notice.
                ok.setOnClickListener(v -> {
                    dismissSelf();
                    if (callbackOwner instanceof CtripSingleDialogFragmentCallBack) {
                        ((CtripSingleDialogFragmentCallBack) callbackOwner).onSingleBtnClick(model.getTag());
                    }
                });
                root.addView(ok);
                break;
            }
        }
        FrameLayout frame = new FrameLayout(context);
        frame.addView(root);
        return frame;
    }

    public void dismissSelf() {
        // A null fragment manager means the fragment is not attached, so the dismiss is skipped.
        // Allowing state loss lets a dismiss after onSaveInstanceState go through without
        // throwing.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
