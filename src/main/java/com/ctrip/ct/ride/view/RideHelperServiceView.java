/*
 * Horizontal row with a customer-service entry that forwards clicks to a callback set from
 * outside.
 */
package com.ctrip.ct.ride.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The helper row under the ride card: customer service. */
public class RideHelperServiceView extends LinearLayout {
    /**
     * Null until setAddCarInterface is called; taps before that are ignored.
     */
    private RideHelperCallBack helperCallBack;

    public interface RideHelperCallBack {
        void requestCustomer();

        /** Opens the claim page that cancels the order; location is "longitude|latitude" or "". */
        void goH5Claim(String location);
    }

    public RideHelperServiceView(Context context) {
        this(context, null);
    }

    public RideHelperServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView service = new TextView(context);
        service.setText("在线客服");
        // Only requestCustomer is triggered from this view; goH5Claim is left to whoever holds the
        // callback.
        service.setOnClickListener(v -> {
            if (helperCallBack != null) {
                helperCallBack.requestCustomer();
            }
        });
        addView(service);
    }

    /**
     * Passing null detaches the callback, so later taps do nothing.
     */
    public void setAddCarInterface(RideHelperCallBack helperCallBack) {
        this.helperCallBack = helperCallBack;
    }
}
