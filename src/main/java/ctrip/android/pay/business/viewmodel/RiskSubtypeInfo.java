package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;

/** The risk check of one payment method, and the code the user typed for it. */
public class RiskSubtypeInfo {
    public BasicPayTypeEnum risk_PayType = BasicPayTypeEnum.NULL;
    public String cardInfoId = "";
    public String verifyCode = "";
    public String referenceID = "";
}
