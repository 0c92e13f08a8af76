package ctrip.android.pay.fastpay.sdk.cachebean;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;

/** A fast (one-tap) payment: the order, the user's cards and wallets, the method chosen. */
public class FastPayCacheBean extends PaymentCacheBean {
    public PreSelectViewModel preSelectViewModel = new PreSelectViewModel();
    public SelectedPayInfo selectedPayInfo = new SelectedPayInfo();
    public BankCardInfo bankCardInfo = new BankCardInfo();
    public WalletInformationModel walletInformationModel = new WalletInformationModel();
    public boolean weChatCanUse;
    public boolean aliPayCanUse;
    public boolean takeSpendCanUse;
    public boolean isShowFastPayView = true;
    public int bindPayResult;
    public int useEType;
    public String riskShowPhoneNumber = "";
    public int payExtend;
    public String riskCode = "";
    public String vChainToken = "";
    public String riskControlVerifyCodeRule = "";
    public boolean keyboard;
    public WalletData walletData;

    /** The wallet part of the chosen payment. */
    public static class WalletData {
        public boolean onlySelectWallet;

        public boolean isOnlySelectWallet() {
            return onlySelectWallet;
        }
    }

    /** The method the business line asked to use first: 1 card, 2 WeChat, 3 Alipay, 4 take-spend, 5 wallet. */
    public static class PreSelectViewModel {
        public int defaultPayType;
    }

    public static class SelectedPayInfo {
        public int selectPayType;
        private BindCardInformationModel selectedCard;

        public BindCardInformationModel getSelectedCard() {
            return selectedCard;
        }

        public void setSelectedCard(BindCardInformationModel card) {
            selectedCard = card;
        }
    }

    public static class BankCardInfo {
        public List<BindCardInformationModel> bindCardList = new ArrayList<>();
    }

    public static class WalletInformationModel {
        /** Wallet balance in fen; the wallet column shows when it covers something. */
        public long walletAmount;
        public boolean walletCanUse;
        public int walletPayType;
        public List<String> walletDetailsList = new ArrayList<>();
    }
}
