package ctrip.business.pay.bus;

import android.app.Activity;
import android.os.Bundle;

import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.foundation.exception.CtripPayException;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;

/**
 * The older pay entries (a Bundle order for the cashier, a JSON order for fast pay). The SDK that
 * served them is not part of this app (stand-in): a committed payment ends cancelled / not paid.
 */
public class CtripPayProxy {

    /** A payment ready to start on an activity. */
    public interface PayCommit {
        void commit(Activity activity) throws CtripPayException;
    }

    public static PayCommit initPay(Bundle order, ICtripPayCallBack callBack) {
        return activity -> {
            if (order == null) {
                throw new CtripPayException("no order");
            }
            if (callBack != null) {
                callBack.ctripPayCancel(activity, 0);
            }
        };
    }

    public static PayCommit initFastPay(String order, int businessCode, int entry, IOnPayCallBack callBack) {
        return activity -> {
            if (order == null || order.isEmpty()) {
                throw new CtripPayException("no order");
            }
            if (callBack != null) {
                callBack.onResult(activity, "{\"resultStatus\":-3}");
            }
        };
    }
}
