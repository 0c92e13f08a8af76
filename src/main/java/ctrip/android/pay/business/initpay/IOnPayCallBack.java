package ctrip.android.pay.business.initpay;

import android.app.Activity;

/** The end of a fast pay started with CtripPayProxy.initFastPay; true when the caller took over the page. */
public interface IOnPayCallBack {
    boolean onResult(Activity activity, String result);
}
