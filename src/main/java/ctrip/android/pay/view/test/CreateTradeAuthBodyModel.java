/*
 * Plain data holder with public fields and no behavior. It holds identifiers, amounts and product
 * text for a trade authorization, and three nested ViewModel types group the credit-score service
 * times, fee details and display texts.
 */
package ctrip.android.pay.view.test;

import ctrip.business.ViewModel;

import java.math.BigDecimal;

public class CreateTradeAuthBodyModel extends ViewModel {
    public String uid;
    /**
     * Declared Integer rather than int, so like feeCount it can stay null, while
     * selectedPayCategory and paySdkType default to 0.
     */
    public Integer authType;
    public String merchId;
    public String outTradeNo;
    /**
     * Amounts use BigDecimal so decimal values keep their exact digits.
     */
    public BigDecimal riskAmount;
    public String notifyUrl;
    public String prodName;
    public String prodDetail;
    public String extdJson2nd;
    public CreditScoreServiceDto creditScoreService;
    public CreditScoreFeeDto creditScoreFee;
    public CreditScoreDisplayDto creditScoreDisplay;
    public String subOrderType;

    public String selectedCardInfoId;
    public int selectedPayCategory;
    public int paySdkType;

    public BigDecimal authAmount;
    public String authCurrency;
    public String authTransId;

    public static class CreditScoreServiceDto extends ViewModel {
        public String serviceStartTime;
        public String serviceEndTime;
    }
    public static class CreditScoreFeeDto extends ViewModel {
        public BigDecimal feeAmount;
        public Integer feeCount;
        public String feeDesc;
        public String feeName;
    }
    public static class CreditScoreDisplayDto extends ViewModel {
        public int showDirectPay;
        public int showOrderAmount;
        public String payTitle;//支付标题
        public String payNote;//支付备注
        public String authFailTip;//授权失败补充说明
    }

}
