/* Stand-in for the Alipay SDK (not served): it answers as a wallet where the user did not pay. */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
