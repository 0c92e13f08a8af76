/*
 * Runs the SMS-code risk verification step of fast pay. It builds a RiskSubmitRequestInfo from the
 * FastPayCacheBean and chooses a RiskSubtypeInfo from the selected pay type, then wraps both in a
 * FastPaySMSRiskVerifyPresenter. The verification screen is a fixed-height RichVerifyHalfFragment
 * shown on the half-screen stack. excuteRiskCtrlProcessForFastPay is the public entry point and
 * leads to goToRiskCtrlFragment, which builds the request through buildRiskSubInfoFromFastPay and
 * buildFastRiskSubInfo. The fragment's callback reports the outcome to the caller's
 * IExcuteBlockProcess: a subtype result continues the blocked process, and anything else backs out
 * of risk control.
 */
package ctrip.android.pay.fastpay.function.risk;

import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil;
import ctrip.android.pay.business.risk.IExcuteBlockProcess;
import ctrip.android.pay.business.risk.RiskCtrlProcProxy;
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo;
import ctrip.android.pay.business.risk.verify.sms.RichVerificationCallback;
import ctrip.android.pay.business.risk.verify.sms.RichVerifyHalfFragment;
import ctrip.android.pay.business.utils.PayUIUtils;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.fastpay.FastPayConstant;
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean;
import ctrip.android.pay.fastpay.utils.FastPayUtils;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;

import org.jetbrains.annotations.Nullable;

/**
 * 这个渠道中风控以短信验证码为形式
 */
public class FastPayRiskProxy extends RiskCtrlProcProxy{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies order identifiers, amount, business and pay types, phone number, pay token, risk code
     * and chain token from the cache bean into a fresh request. The same riskShowPhoneNumber fills
     * both showPhoneNumber and phoneNumber.
     */
    private static RiskSubmitRequestInfo buildFastRiskSubInfo(FastPayCacheBean cacheBean, boolean isGiftCardFull) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheBean, new Byte(isGiftCardFull ? 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 27422, new Class[]{FastPayCacheBean.class, Boolean.TYPE},
                RiskSubmitRequestInfo.class);
        if (result.isSupported) {
            return (RiskSubmitRequestInfo) result.result;
        }
        RiskSubmitRequestInfo riskSubmitInfo = new RiskSubmitRequestInfo();
        riskSubmitInfo.orderID = cacheBean.orderInfoModel.payOrderCommModel.getOrderId();
        riskSubmitInfo.requestID = cacheBean.orderInfoModel.payOrderCommModel.getRequestId();
        riskSubmitInfo.buzTypeEnum = cacheBean.busType;
        riskSubmitInfo.payType = cacheBean.useEType;
        riskSubmitInfo.amount.priceValue = cacheBean.orderInfoModel.mainOrderAmount.priceValue;
        // 设置校验手机号
        riskSubmitInfo.showPhoneNumber = cacheBean.riskShowPhoneNumber;
        // 设置payToken
        riskSubmitInfo.payToken = cacheBean.orderInfoModel.payOrderCommModel.getPayToken();
        // Bit 2 of payExtend selects the exchange-rate transaction type. For example, payExtend 3
        // (011) gives 1, and payExtend 4 (100) gives 2.
        if ((cacheBean.payExtend & 2) == 2) {
            riskSubmitInfo.exRateTransType = 1;
        } else {
            riskSubmitInfo.exRateTransType = 2;
        }
        riskSubmitInfo.isGiftCardFull = isGiftCardFull;
        // 设置风控产生的riskCode
        riskSubmitInfo.riskCode = cacheBean.riskCode;
        riskSubmitInfo.vChainToken = cacheBean.vChainToken;
        riskSubmitInfo.phoneNumber = cacheBean.riskShowPhoneNumber;
        // 设置选中银行卡信息
        if (cacheBean.selectedPayInfo != null && cacheBean.selectedPayInfo.getSelectedCard() != null &&
                (cacheBean.selectedPayInfo.selectPayType & 2) == 2) {
            riskSubmitInfo.msgCardInformationModel.brandId = cacheBean.selectedPayInfo.getSelectedCard().brandID;
            riskSubmitInfo.msgCardInformationModel.brandType = cacheBean.selectedPayInfo.getSelectedCard().brandType;
            riskSubmitInfo.msgCardInformationModel.channelId = cacheBean.selectedPayInfo.getSelectedCard().channelID;
            riskSubmitInfo.msgCardInformationModel.bindId = cacheBean.selectedPayInfo.getSelectedCard().bindCardID;
            riskSubmitInfo.msgCardInformationModel.sCardInfoId = cacheBean.selectedPayInfo.getSelectedCard().sCardInfoId;
            riskSubmitInfo.msgCardInformationModel.currency = cacheBean.orderInfoModel.mainCurrency;
            riskSubmitInfo.msgCardInformationModel.paymentWayID = cacheBean.selectedPayInfo.getSelectedCard().paymentWayID;
            riskSubmitInfo.msgCardInformationModel.cardTypeID = cacheBean.selectedPayInfo.getSelectedCard().cardBankID;
            riskSubmitInfo.msgCardInformationModel.bankcode = cacheBean.selectedPayInfo.getSelectedCard().bankcode;
        }
        riskSubmitInfo.riskControlVerifyCodeRule = cacheBean.riskControlVerifyCodeRule;
        return riskSubmitInfo;
    }

    /**
     * 通过快速提交页面信息构建风控请求信息
     */
    public static RiskSubmitRequestInfo buildRiskSubInfoFromFastPay(FastPayCacheBean fastPayCacheBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fastPayCacheBean}, null, changeQuickRedirect,
                true, 27420, new Class[]{FastPayCacheBean.class},
                RiskSubmitRequestInfo.class);
        if (result.isSupported) {
            return (RiskSubmitRequestInfo) result.result;
        }
        // Counts as a full gift-card payment only when wallet data exists and reports that the
        // wallet alone is selected.
        boolean isGiftCardFull = fastPayCacheBean.walletData != null
                && fastPayCacheBean.walletData.isOnlySelectWallet();
        return buildFastRiskSubInfo(fastPayCacheBean, isGiftCardFull);
    }

    /**
     * 在快速支付中执行风控步骤
     */
    public static void excuteRiskCtrlProcessForFastPay(CtripBaseActivity baseActivity, IExcuteBlockProcess riskProxy,
                                                       FastPayCacheBean fastPayCacheBean, int priceCompareType) {
        if (PatchProxy.proxy(new Object[]{baseActivity, riskProxy, fastPayCacheBean, new Integer(priceCompareType)}, null, changeQuickRedirect, true, 27421, new Class[]{CtripBaseActivity.class, IExcuteBlockProcess.class, FastPayCacheBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The activity is passed on as a FragmentActivity, since only its fragment manager is
        // used.
        goToRiskCtrlFragment(baseActivity, fastPayCacheBean, riskProxy, priceCompareType);
    }

    /**
     * 尝试跳转到风控表单
     */
    private static void goToRiskCtrlFragment(FragmentActivity baseActivity, FastPayCacheBean cacheBean,
                                             IExcuteBlockProcess riskProxy, int riskPriceCompareType) {
        // Without an activity there is no fragment manager to show the verification screen, so
        // nothing happens.
        if (PatchProxy.proxy(new Object[]{baseActivity, cacheBean, riskProxy, new Integer(riskPriceCompareType)}, null, changeQuickRedirect, true, 27423, new Class[]{FragmentActivity.class, FastPayCacheBean.class, IExcuteBlockProcess.class, Integer.TYPE}, Void.TYPE).isSupported ||
                baseActivity == null) {
            return;
        }
        RiskSubmitRequestInfo requestInfo = null;
        RiskSubtypeInfo riskSubtypeInfo = null;
        // With no cache bean, the presenter is built with a null request and a null subtype, and
        // the keyboard flag below becomes false.
        if (cacheBean != null) {
            requestInfo = buildRiskSubInfoFromFastPay(cacheBean);
            // 设置用户选择信息
            if (requestInfo.isGiftCardFull &&
                    cacheBean.walletInformationModel.walletDetailsList != null &&
                    cacheBean.walletInformationModel.walletDetailsList.size() > 0) {
                // 如果优惠券支付
                riskSubtypeInfo = getGiftCardSelectListFromFastPay(cacheBean.walletInformationModel.walletPayType).get(0);
            } else {
                int selectPayType = cacheBean.selectedPayInfo.selectPayType;
                // 根据选择的支付方式构建风控子类型信息，银行卡时带上选卡信息
                if ((selectPayType & 128) == 128 //支付宝
                        ||(selectPayType & 256) == 256 //微信
                ) {
                    riskSubtypeInfo = buildRiskSubForPayExcludeCredit(BasicPayTypeEnum.Third);
                } else if((selectPayType & 1024) == 1024) {
                    // takeSpend支付
                    riskSubtypeInfo = buildRiskSubForPayExcludeCredit(BasicPayTypeEnum.OtherFncExPayway);
                } else {
                    // Every other type, including card 2 and wallet 1 when the wallet is not
                    // paying in full, builds a credit subtype from the selected card.
                    riskSubtypeInfo = buildRiskSubForFastPayCredit(cacheBean.selectedPayInfo.getSelectedCard());
                }
            }
        }
        // 构建短信验证presenter
        FastPaySMSRiskVerifyPresenter riskVerifyPresenter = new FastPaySMSRiskVerifyPresenter(requestInfo, riskSubtypeInfo);
        PayHalfFragmentUtil payHalfFragmentUtil = PayHalfFragmentUtil.INSTANCE;
        // 半屏首页未展示时作为首页
        riskVerifyPresenter.setHome(!payHalfFragmentUtil.isHalfHomeShowing(baseActivity.getSupportFragmentManager()));
        RichVerifyHalfFragment createXgFragment =
                RichVerifyHalfFragment.newInstance(riskVerifyPresenter, 3, cacheBean != null && cacheBean.keyboard);
        // 计算Fragment高度，快速支付为固定高度
        PayUIUtils payUIUtils = PayUIUtils.INSTANCE;
        int halfScreenContentViewMaxHeight = payUIUtils.getHalfScreenContentViewMaxHeight(baseActivity);
        // The fixed fast-pay height is passed together with the screen's maximum half-screen
        // content height, and the helper derives the height to apply.
        int xgFragmentHeight = payUIUtils.calculateHalfScreenFragmentHeight(halfScreenContentViewMaxHeight, FastPayConstant.FRAGMENT_HEIGHT);
        createXgFragment.setContentHeight(xgFragmentHeight);
        createXgFragment.setCallback(new RichVerificationCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onResult(@Nullable Object extraParams) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{extraParams}, this, changeQuickRedirect, false, 27424, new Class[]{Object.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // A RiskSubtypeInfo result resumes the blocked process with that subtype. Any
                // other value, including null, counts as leaving verification.
                if (extraParams instanceof RiskSubtypeInfo) {
                    riskProxy.excuteBlockProcess((RiskSubtypeInfo) extraParams);
                } else {
                    riskProxy.backFromRiskCtrl();
                }
                // 结果已在此处理
                return true;
            }
        });
        // The half-screen home is shown first, so the verification fragment is pushed on top of
        // it, with the activity's home-close callback attached.
        payHalfFragmentUtil.showHalfHomeFragment(baseActivity.getSupportFragmentManager());
        payHalfFragmentUtil.go2FastPayHalfFragment(baseActivity.getSupportFragmentManager(), createXgFragment,
                null, FastPayUtils.INSTANCE.getHomeFragmentCloseCallBack(baseActivity));
    }
}
