/*
 * Mutable holder for the risk SMS call: ids, business and pay types, amount, phone numbers,
 * tokens, rules and a nested card description. Strings start empty and objects are pre-created, so
 * no field is null until one is set to null.
 */
package ctrip.android.pay.business.risk;

import ctrip.business.handle.PriceType;

/** What the risk SMS request carries about the payment. */
public class RiskSubmitRequestInfo {
    public long orderID;
    public String requestID = "";
    public int buzTypeEnum;
    public int payType;
    /**
     * Each instance gets its own PriceType and card model.
     */
    public PriceType amount = new PriceType();
    public String showPhoneNumber = "";
    public String phoneNumber = "";
    public String payToken = "";
    public int exRateTransType;
    public boolean isGiftCardFull;
    public String riskCode = "";
    public String vChainToken = "";
    public String riskControlVerifyCodeRule = "";
    public MsgCardInformationModel msgCardInformationModel = new MsgCardInformationModel();

    public static class MsgCardInformationModel {
        public int brandId;
        public String brandType = "";
        public int channelId;
        public String bindId = "";
        public String sCardInfoId = "";
        public String currency = "";
        public int paymentWayID;
        public int cardTypeID;
        public String bankcode = "";
    }
}
