/*
 * A flat set of optional pay settings for an order. All fields are public and keep their defaults
 * (null, 0, false) until set. It nests InvoiceInfo and AccountInfo, the latter for the account and
 * for a traveller list.
 */
package ctrip.android.pay.business.initpay.model;


import ctrip.android.pay.business.auth.model.AccountInfo;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/** The order's extra pay settings. Serialised with fastjson into the pay-token request. */
public class PayExtend implements Serializable {
    public String activityKey;
    public int activityMaxCount;
    public boolean allowWechatDaifu;
    public String attach;
    public String authFailMsg;
    public String bizParam;
    public String buSelectedDiscountKey;
    public int cashReceiveSite;
    public int cashReceiverRanch;
    public String couponId;
    public boolean disableDiscount;
    public String goodstag;
    /**
     * Amounts are BigDecimal, so decimal values stay exact.
     */
    public BigDecimal integralGuranteeAmount;
    public InvoiceInfo invoiceInfo;
    public String isIntegralGurantee;
    public String loanPayBusType;
    public String loanPayStageCount;
    public AccountInfo myAccountinfo;
    public BigDecimal participateDiscAmount;
    public String payMode;
    public String payRemind;
    public String preAuthCategory;
    /**
     * A raw List with no element type, so its contents are not checked at compile time.
     */
    public List productList;
    public String selectedCardInfoId;
    public String selectedCardInstallmentBrand;
    public String selectedCardInstallmentNum;
    public int selectedPayCategory;
    public boolean supportNormalPay;
    public String supportedDiscountIds;
    public String thirdPayExtendJson;
    public List<AccountInfo> travelerList;
}
