/* Stand-in for the Alipay SDK (not served): it answers as a wallet where the user did not pay. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The SDK's answer when the payment was not made: the user left the wallet (6001). */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** No wallet takes over the page's pay URL, so the web view goes on loading it. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
