package ctrip.android.pay.business.initpay.model;

import java.io.Serializable;

/** Whether an invoice is wanted and its delivery fee. Serialised with fastjson into the pay-token request. */
public class InvoiceInfo implements Serializable {
    public boolean needInvoice;
    public String invoiceDeliveryFee;
    public boolean includeInTotalPrice;
}
