package ctrip.android.pay.business.viewmodel;

import java.io.Serializable;

import ctrip.android.pay.foundation.viewmodel.PayOrderCommModel;
import ctrip.business.handle.PriceType;

/** The order of a payment: ids, amounts (fen) and currencies, and what the cashier shows of it. */
public class PayOrderInfoViewModel implements Serializable {
    public PayOrderCommModel payOrderCommModel = new PayOrderCommModel();
    public PriceType mainOrderAmount = new PriceType();
    public PriceType slaveOrderAmount = new PriceType();
    public String mainCurrency = "";
    public String slaveCurrency = "";
    public String recallTypeForPay = "";
    public boolean isAutoApplyBill;
    public String externalNOForGroup = "";
    public String orderDesc = "";
}
