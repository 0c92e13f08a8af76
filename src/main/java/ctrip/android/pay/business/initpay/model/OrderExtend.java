package ctrip.android.pay.business.initpay.model;

import java.io.Serializable;

/** Texts around the order: back tip, summary and help address. Serialised with fastjson into the pay-token request. */
public class OrderExtend implements Serializable {
    public String backTip;
    public String orderSummary;
    public String onlineHelpURL;
}
