package ctrip.business.pay.bus;

import android.app.Activity;

import ctrip.business.pay.IOnReundCallback;

/**
 * The refund widget of the pay SDK, a payment service not part of this app (stand-in): nothing
 * is refunded and the widget closes at once.
 */
public class PayPublicProxy {
    public static void showRefundWidget(Activity activity, String params, IOnReundCallback callback) {
        if (callback != null) {
            callback.onRefundCallback();
        }
    }
}
