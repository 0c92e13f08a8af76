/*
 * Builds a bar of two text buttons in code: close pinned to the start edge and confirm to the end,
 * both vertically centred with 12 dp padding. Both use this view as their click listener, and each
 * click is routed to the bottom-menu listener according to which button was hit.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.foundation.util.DeviceUtil;

/**
 * The bottom bar of an edit panel: close on the left, confirm on the right.
 */
public class CTMultipleVideoEditorBottomConfirmView extends FrameLayout implements View.OnClickListener {
    public interface OnBottomMenuClickListener {
        void onBottomCloseBtnClick();

        void onBottomConfirmBtnClick();
    }

    private final TextView mCloseBtn;
    private final TextView mConfirmBtn;
    private OnBottomMenuClickListener mListener;

    public CTMultipleVideoEditorBottomConfirmView(Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorBottomConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DeviceUtil.getPixelFromDip(12);
        mCloseBtn = new TextView(context);
        mCloseBtn.setText("\u2715");
        mCloseBtn.setTextColor(0xFFFFFFFF);
        mCloseBtn.setPadding(padding, padding, padding, padding);
        mCloseBtn.setOnClickListener(this);
        // START and END are used rather than LEFT and RIGHT, so the buttons swap sides in
        // right-to-left layouts.
        addView(mCloseBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mConfirmBtn = new TextView(context);
        mConfirmBtn.setText("\u2713");
        mConfirmBtn.setTextColor(0xFFFFFFFF);
        mConfirmBtn.setPadding(padding, padding, padding, padding);
        mConfirmBtn.setOnClickListener(this);
        addView(mConfirmBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setBottomMenuClickListener(OnBottomMenuClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are silently ignored. The listener is read on each click,
        // so it can be set or replaced at any time.
        if (mListener == null) {
            return;
        }
        if (v == mCloseBtn) {
            mListener.onBottomCloseBtnClick();
        } else if (v == mConfirmBtn) {
            mListener.onBottomConfirmBtnClick();
        }
    }
}
