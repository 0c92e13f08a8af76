/*
 * Resolves the payment method preselected for a fast-pay order into a concrete selection on the
 * shared FastPayCacheBean, then either hands the order to FastPayManager or, for WeChat and
 * Alipay, hides the fast-pay view and submits through FastPayActivity. When the preferred method
 * is unavailable, it writes a server log and lets the activity handle the failure.
 * handleFastPayPreSelectPayWay is the entry point, and it clears the preselection once it has run.
 * isPreSelectedSubmitPayment later reports whether the third-party path was taken.
 */
package ctrip.android.pay.fastpay.function.presenter;

import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.pay.fastpay.fragment.FastPayManager;
import ctrip.android.pay.fastpay.sdk.FastPayActivity;
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean;
import ctrip.android.pay.fastpay.utils.FastPayOperateUtil;
import ctrip.android.pay.fastpay.utils.FastPayWriteLogError;
import ctrip.android.pay.foundation.server.PayFoundationSOTPClient;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;

/**
 * 预选支付方式
 */
public class FastPayPreSelectPayWayPresenter {
    /**
     * Checked first by every PatchProxy.proxy call in this class. When the proxy reports the call
     * as supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared state that every method reads and writes: the preselected type, the selected card and
     * pay type, availability flags and the view flag.
     */
    private FastPayCacheBean mCacheBean;
    private FragmentActivity mContext;

    public FastPayPreSelectPayWayPresenter(FragmentActivity context, FastPayCacheBean cacheBean,
                                           FastPayOperateUtil.OnFastPayOperateListener vm) {
        this.mCacheBean = cacheBean;
        this.mContext = context;
    }

    /**
     * 预选支付方式不可用时记录日志并交由页面处理
     */
    private void handlePreSelectPayWayException(String exceptionValue) {
        if (PatchProxy.proxy(new Object[]{exceptionValue}, this, changeQuickRedirect, false, 27390,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The log is skipped when there is no cache bean, but the activity is still notified
        // below.
        if (mCacheBean != null) {
            // 提交错误日志
            PayFoundationSOTPClient.INSTANCE.sendWriteLogRequset(mCacheBean.orderInfoModel.payOrderCommModel.getPayToken(),
                    "pay_quickpay",
                    FastPayWriteLogError.BU_DEFAULT_SELECT_PAY_ERROR.getErrorType(),
                    FastPayWriteLogError.BU_DEFAULT_SELECT_PAY_ERROR.getErrorMessage(), exceptionValue);
        }
        // Only a FastPayActivity context gets the page-level fallback. Any other context gets only
        // the log.
        if (mContext instanceof FastPayActivity) {
            ((FastPayActivity) mContext).preSelectPayWayException();
        }
    }

    public void handleFastPayPreSelectPayWay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27388, new Class[0],
                void.class).isSupported) {
            return;
        }
        // 按预选的默认支付方式处理
        switch (mCacheBean.preSelectViewModel.defaultPayType) {
            case 1:// 优先使用默认银行卡
                // The card is stored by setDefultCard before selectPayType becomes 2. The risk
                // request copies card details only when both the card and bit 2 are present.
                if (setDefultCard()) {
                    mCacheBean.selectedPayInfo.selectPayType = 2;
                    FastPayManager.INSTANCE.goFastPayWithSelectedPayType(mContext, mCacheBean);
                } else {
                    handlePreSelectPayWayException("bankCard");
                }
                break;
            case 2:// 优先使用微信
                if (mCacheBean.weChatCanUse) {
                    mCacheBean.selectedPayInfo.selectPayType = 256;
                    // The third-party types do not go through FastPayManager. useThirdPay submits
                    // directly and marks the fast-pay view as not shown.
                    useThirdPay();
                } else {
                    handlePreSelectPayWayException("weChat");
                }
                break;
            case 3:// 优先使用支付宝
                if (mCacheBean.aliPayCanUse) {
                    mCacheBean.selectedPayInfo.selectPayType = 128;
                    useThirdPay();
                } else {
                    handlePreSelectPayWayException("aliPay");
                }
                break;
            case 4:// 优先使用takeSpend支付
                if (mCacheBean.takeSpendCanUse) {
                    mCacheBean.selectedPayInfo.selectPayType = 1024;
                    FastPayManager.INSTANCE.goFastPayWithSelectedPayType(mContext, mCacheBean);
                } else {
                    handlePreSelectPayWayException("takeSpend");
                }
                break;
            case 5:// 优先使用钱包
                if (FastPayOperateUtil.isWalletShowColumn(mCacheBean)) {
                    mCacheBean.selectedPayInfo.selectPayType = 1;
                    FastPayManager.INSTANCE.goFastPayWithSelectedPayType(mContext, mCacheBean);
                } else {
                    handlePreSelectPayWayException("wallet");
                }
                break;
            default:
                // 不是以上条件则兜底为异常
                handlePreSelectPayWayException("");
                break;
        }
        // Reset after every branch, so a repeated call finds type 0 and falls into the default
        // case instead of paying again.
        mCacheBean.bindPayResult = -1;
        mCacheBean.preSelectViewModel.defaultPayType = 0;
    }

    /**
     * 默认选择银行卡
     */
    private boolean setDefultCard() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27391,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The first bound card whose cardBitmap has the low bit set wins. For example, bitmaps 6
        // (110) then 5 (101) select the second card. An empty list returns false.
        boolean cardSetRes = false;
        for (BindCardInformationModel cardInfo : mCacheBean.bankCardInfo.bindCardList) {
            // 卡位图最低位表示可用
            if ((cardInfo.cardBitmap & 1) == 1) {
                cardSetRes = true;
                // A clone is stored, so later changes to the selection do not touch the entry in
                // bindCardList.
                mCacheBean.selectedPayInfo.setSelectedCard(cardInfo.clone());
                break;
            }
        }
        return cardSetRes;
    }

    /**
     * 走三方支付
     */
    private void useThirdPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27389, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Clearing this flag is what makes isPreSelectedSubmitPayment return true afterwards.
        mCacheBean.isShowFastPayView = false;
        if (mContext instanceof FastPayActivity) {
            ((FastPayActivity) mContext).submitFastPay();
        }
    }

    public boolean isPreSelectedSubmitPayment() {
        return !this.mCacheBean.isShowFastPayView;
    }
}
