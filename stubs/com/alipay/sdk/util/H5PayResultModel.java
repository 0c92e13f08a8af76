/* Stand-in for the Alipay SDK (not served): it answers as a wallet where the user did not pay. */
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String resultCode = "6001";
    private String returnUrl = "";

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
