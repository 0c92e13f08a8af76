package ctrip.android.pay.business.initpay.model;

import java.io.Serializable;
import java.math.BigDecimal;

/** The order to pay: ids, amount, currency and the titles shown. Serialised with fastjson into the pay-token request. */
public class OrderInfo implements Serializable {
    public String orderId;
    public String externalNo;
    public BigDecimal orderAmount;
    public String orderCurrency;
    public String orderTitle;
    public String paySubTitle;
    public String autoApplyBill;
    public String subOrderType;
    public boolean showOrderAmount;
    public String promiseNo;
    public String exchangeRate;
    public String payDeadLine;
    public String orderAvailableTime;
    public String displayTitle;
    public String displayAmount;
    public String displayCurrency;
}
