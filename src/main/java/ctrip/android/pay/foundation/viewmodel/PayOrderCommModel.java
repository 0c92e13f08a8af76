/*
 * Holds the ids of one payment (order, request, merchant and pay token) plus whether the user is a
 * non-member. Strings start empty and orderId starts at 0, so an unfilled model yields empty ids,
 * but the setters accept null. Being Serializable, every field goes through Java serialization.
 */
package ctrip.android.pay.foundation.viewmodel;

import java.io.Serializable;

/** The ids shared by every request of one payment. */
public class PayOrderCommModel implements Serializable {
    private long orderId;
    private String requestId = "";
    private String merchantId = "";
    private String payToken = "";
    private boolean nonMemberLogin;

    public long getOrderId() { return orderId; }
    public void setOrderId(long orderId) { this.orderId = orderId; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public String getPayToken() { return payToken; }
    public void setPayToken(String payToken) { this.payToken = payToken; }
    public boolean getNonMemberLogin() { return nonMemberLogin; }
    public void setNonMemberLogin(boolean nonMemberLogin) { this.nonMemberLogin = nonMemberLogin; }
}
