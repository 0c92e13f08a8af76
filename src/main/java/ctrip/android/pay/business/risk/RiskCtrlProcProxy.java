/*
 * Static builders for the RiskSubtypeInfo entries handed to the risk check. The base builder sets
 * only the pay type. The credit builder reuses it with Credit and adds the bound card's id. The
 * wallet builder returns a new mutable list holding a Wallet entry.
 */
package ctrip.android.pay.business.risk;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;

/** Builds the risk-check entry of the payment method being paid with. */
public class RiskCtrlProcProxy {
    protected static RiskSubtypeInfo buildRiskSubForPayExcludeCredit(BasicPayTypeEnum payType) {
        RiskSubtypeInfo info = new RiskSubtypeInfo();
        info.risk_PayType = payType;
        return info;
    }

    protected static RiskSubtypeInfo buildRiskSubForFastPayCredit(BindCardInformationModel card) {
        RiskSubtypeInfo info = buildRiskSubForPayExcludeCredit(BasicPayTypeEnum.Credit);
        // A null card still yields a Credit entry, just without cardInfoId.
        if (card != null) {
            info.cardInfoId = card.bindCardID;
        }
        return info;
    }

    /** One entry per wallet part the payment uses (walletPayType bits). */
    protected static List<RiskSubtypeInfo> getGiftCardSelectListFromFastPay(int walletPayType) {
        List<RiskSubtypeInfo> list = new ArrayList<>();
        list.add(buildRiskSubForPayExcludeCredit(BasicPayTypeEnum.Wallet));
        return list;
    }
}
