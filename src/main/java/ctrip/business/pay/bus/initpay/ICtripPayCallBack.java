/*
 * Callback interface for Bundle-based pay results, covering both its own and third-party outcomes;
 * CtripPayProxy.initPay's commit answers only with ctripPayCancel and code 0.
 */
package ctrip.business.pay.bus.initpay;

import android.app.Activity;
import android.os.Bundle;

/** The pay SDK's answers to a Bundle-style caller. */
public interface ICtripPayCallBack {
    void ctripPaySuccess(Activity activity, Bundle bundle);

    boolean ctripPayFailed(Activity activity, Bundle bundle, int errorCode, String errorMessage);

    void ctripPayCancel(Activity activity, int code);

    void thirdPaySuccess(Activity activity, Bundle bundle);

    void thirdPayCancel(Activity activity, Bundle bundle);

    void thirdPayFail(Activity activity, Bundle bundle);
}
