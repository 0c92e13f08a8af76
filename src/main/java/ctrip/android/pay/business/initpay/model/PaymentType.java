package ctrip.android.pay.business.initpay.model;

import java.io.Serializable;

/** How the order is paid: type bits, payee and automatic payment. Serialised with fastjson into the pay-token request. */
public class PaymentType implements Serializable {
    public int payType;
    public int payee;
    public boolean autoPay;
}
