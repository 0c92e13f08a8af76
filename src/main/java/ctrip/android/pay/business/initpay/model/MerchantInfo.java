package ctrip.android.pay.business.initpay.model;

import java.io.Serializable;

/** The merchant of the order and its notify/recall addresses. Serialised with fastjson into the pay-token request. */
public class MerchantInfo implements Serializable {
    public String busType;
    public String merchantId;
    public String notifyUrl;
    public String recallUrl;
}
