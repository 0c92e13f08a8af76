package ctrip.android.pay.business.initpay.model;

import java.io.Serializable;

/** The caller of an order: request, user and channel. Serialised with fastjson into the pay-token request. */
public class RequestHeader implements Serializable {
    public String requestId;
    public String uid;
    public String scene;
    public String uidChannel;
    public String uidOriginalChannel;
}
