package ctrip.android.pay.view.bus;

import android.app.Activity;

import ctrip.business.pay.ThirdPayResultCallback;

/**
 * Hands a payment straight to a wallet app (Alipay, WeChat Pay, UnionPay). No wallet SDK is part
 * of this app (stand-in): the wallet answers "cancelled" (code 2).
 */
public class PaymentBusProxy {
    public static void buildThirdPay(Activity activity, String payJson, ThirdPayResultCallback callback) {
        if (callback != null) {
            callback.onResult(2, "cancel");
        }
    }
}
