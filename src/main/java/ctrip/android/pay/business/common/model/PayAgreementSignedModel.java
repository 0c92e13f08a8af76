package ctrip.android.pay.business.common.model;

import java.io.Serializable;

/** A quick-pay agreement to sign: the business, the wallet brand and the order. */
public class PayAgreementSignedModel implements Serializable {
    public int busType;
    public String brandId = "";
    public int subType;
    public String bizParam = "";
    public String requestId = "";
    public long orderId;
}
