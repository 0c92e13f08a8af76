package ctrip.android.pay.business.initpay.model;

import java.io.Serializable;
import java.math.BigDecimal;

/** One product of the order (e.g. an insurance). Serialised with fastjson into the pay-token request. */
public class ProductInfo implements Serializable {
    public BigDecimal amount;
    public String provider;
    public String currency;
}
