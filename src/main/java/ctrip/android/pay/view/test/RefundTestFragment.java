/*
 * Builds a bare white vertical screen in code with a JSON field and a button. Each tap sends the
 * field's current text to PayPublicProxy.showRefundWidget, along with a callback that shows a
 * toast.
 */
package ctrip.android.pay.view.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.base.component.CtripServiceFragment;
import ctrip.business.pay.bus.PayPublicProxy;

/** The console's refund screen: an order's refund JSON and "Show refund", which opens the refund widget. */
public class RefundTestFragment extends CtripServiceFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        EditText params = new EditText(inflater.getContext());
        params.setHint("refund JSON");
        Button show = new Button(inflater.getContext());
        show.setText("Show refund");
        // The text is read when the button is tapped, not when the view is built, so whatever was
        // typed up to the tap is what gets sent.
        show.setOnClickListener(v -> PayPublicProxy.showRefundWidget(getActivity(), params.getText().toString(),
                () -> CommonUtil.showToast("Refund widget closed")));
        root.addView(params);
        root.addView(show);
        return root;
    }
}
