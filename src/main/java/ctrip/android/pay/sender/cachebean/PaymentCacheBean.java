/*
 * Holds the mutable state of one ordinary payment in public fields that the services read and
 * write directly. PayListSearchHttp sets isCRNPay, isH5Pay and payLink; PaySubmitHttp reads
 * orderInfoModel, selectPayInfo and riskCtrlInfo and writes errorCode; SuccessProcess takes
 * guideTasks. Many object fields start non-null, but some, such as stageInfoModel,
 * riskVerifyViewModel and cardViewPageModel, start null and need checks. PayResultModel turns the
 * outcome into the JSON the caller receives.
 */
package ctrip.android.pay.sender.cachebean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.basebusiness.pagedata.CacheBean;

import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.viewmodel.LoanComplianceInfo;
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.http.model.GuideInfo;
import ctrip.android.pay.success.task.DiscountOrSaveCardTask;
import ctrip.android.pay.business.viewmodel.TakeSpendViewModel;
import ctrip.android.pay.foundation.http.model.PayDiscountInfo;
import ctrip.android.pay.view.viewmodel.CardViewPageModel;
import ctrip.business.handle.PriceType;

/** Everything one ordinary payment knows: the order, the entry answer and the result so far. */
public class PaymentCacheBean implements Serializable, CacheBean {
    public int caller = 1;
    public int busType = 0;
    public boolean schemeModel = false;
    public boolean isNeedCheckUrl = true;
    public String uidToken;
    /**
     * Both stay false until a pay-list answer with head code 100000 sets them. payPageType 2 sets
     * only isCRNPay, 3 sets only isH5Pay, and any other value clears both.
     */
    public boolean isCRNPay = false;
    public boolean isH5Pay = false;
    public String payLink;
    /**
     * Starts non-null, and PayListSearchHttp and PaySubmitHttp dereference its payOrderCommModel
     * without a check. isInvailed reports when that inner model is null.
     */
    public PayOrderInfoViewModel orderInfoModel = new PayOrderInfoViewModel();
    public PayResultModel payResultModel = new PayResultModel();
    public CtripPaymentDeviceInfosModel ctripPaymentDeviceInfosModel;
    public TakeSpendViewModel takeSpendViewModel;
    public LoanComplianceInfo loanCompLianceInfo;
    /**
     * PaySubmitHttp sends its selectPayType as the body's payType.
     */
    public PayInfoModel selectPayInfo = new PayInfoModel();
    public boolean frontTakeSpendloadError = false;
    public Map<String, Object> discountCacheModel = new HashMap<>();
    public ArrayList<PayDiscountInfo> discountInfoList = new ArrayList<>();
    public java.util.Set<String> disabledDiscountKeys = new java.util.HashSet<>();
    public ThirdPayViewModel selectThirdPayViewModel;
    public ThirdPayViewModel selectDCPayViewModel;
    public CardViewPageModel cardViewPageModel;

    /** What the order allows and asks for (set by the order's caller). */
    public PayRestrictEntityModel payRestrictModel = new PayRestrictEntityModel();
    public int supportPayType;
    public int subPayType;
    public int subUseEType;
    public ArrayList<String> acceptableCCardList = new ArrayList<>();
    public String activityKey = "";
    public int maxActivityCount;
    public boolean isNeedCardRisk;
    public boolean isIntegralGuarantee;
    public long integralGuaranteeAmount;
    public boolean includeInTotalPrice;
    public PriceType invoiceDeliveryFee = new PriceType();
    public boolean isNeedInvoice;
    public int cashOfReceiveBranch;
    public int cashOfReceiveSite;

    /** The submit's state: its last failure code, risk and 3DS answers, and what follows a success. */
    public int errorCode;
    public int rcErrorType;
    public int notifyOptType;
    public OrderSubmitPaymentModel orderSubmitPaymentModel;
    public String seqId = "";
    public Boolean isJumpCRNBindCardPage = false;
    public boolean handledBeforeUnder = false;
    public int mThirdPayResult = -1;
    public String largeRemittancePageUrl;
    public StageInfoModel stageInfoModel;
    public RiskVerifyViewModel riskVerifyViewModel;
    /**
     * Created non-null, but its riskTypeInfoMap starts null; PaySubmitHttp then sends riskVerify
     * as null.
     */
    public RiskCtrlInfo riskCtrlInfo = new RiskCtrlInfo();
    public PayResultMark payResultMark = new PayResultMark();
    public ThirdPayRequestViewModel thirdPayRequestViewModel;
    /**
     * DiscountOrSaveCardTask reads discountCrnUrl from here when it runs, not when it is built, so
     * the latest value decides which page opens.
     */
    public GuideInfo payDiscountGuideInfo;
    /**
     * SuccessProcess clears this before running the chain. A second handleSuccess call therefore
     * finds null and ends the payment at once without reopening guides.
     */
    public DiscountOrSaveCardTask guideTasks;
    public PayUserVerifyInfoModel payUserVerifyInfoModel;

    /** Instalment (take-spend) details; realSource names the lender. */
    public static class StageInfoModel implements Serializable {
        public String realSource = "";
    }

    /** The server's verification asks for this payment (3DS tokens among them). */
    public static class RiskVerifyViewModel implements Serializable {
        public List<KeyValue> threedsInfos = new ArrayList<>();
    }

    /**
     * A plain pair; both fields start null.
     */
    public static class KeyValue implements Serializable {
        public String key;
        public String value;
    }

    /** The risk checks passed so far, one per payment method. */
    public static class RiskCtrlInfo implements Serializable {
        /**
         * Keyed by pay type, so each method holds at most one risk answer. PaySubmitHttp sends one
         * riskVerify entry per value, in HashMap order.
         */
        public HashMap<BasicPayTypeEnum, RiskSubtypeInfo> riskTypeInfoMap;
    }

    /** How the payer proved it was them (password 1, fingerprint 2). */
    public static class PayUserVerifyInfoModel implements Serializable {
        public int verifyCodeType;
        public String fingerPayToken;
    }

    /** Marks of what the submit asked for. */
    public static class PayResultMark implements Serializable {
        private boolean mIsThirdPayRequestSuccess;
        private boolean mIsCardPayRequest;

        /**
         * The accessors keep the m in their names, so Kotlin sees them as properties named
         * mIsThirdPayRequestSuccess and mIsCardPayRequest. Both flags start false.
         */
        public void setMIsThirdPayRequestSuccess(boolean value) {
            mIsThirdPayRequestSuccess = value;
        }

        public boolean getMIsThirdPayRequestSuccess() {
            return mIsThirdPayRequestSuccess;
        }

        public void setMIsCardPayRequest(boolean value) {
            mIsCardPayRequest = value;
        }

        public boolean getMIsCardPayRequest() {
            return mIsCardPayRequest;
        }
    }

    /** A chosen wallet (third-party or digital currency) and its pay info. */
    public static class ThirdPayViewModel implements Serializable {
        public PayInfoModel infoModel = new PayInfoModel();
    }
    /** Server texts by key. */
    public Map<String, String> textMap = new HashMap<>();

    /**
     * Plain lookup in textMap: an absent key gives null, so callers need their own fallback text.
     */
    public String getStringFromTextList(String key) {
        return textMap.get(key);
    }

    /** A bean without an order cannot drive a pay page. */
    public boolean isInvailed() {
        // True when either the order view model or its common model is null. A bean must fail this
        // test before the list-search or submit services use it.
        return orderInfoModel == null || orderInfoModel.payOrderCommModel == null;
    }

    /** The payment's outcome as the caller gets it. */
    public static class PayResultModel implements Serializable {
        /**
         * Separate from the bean's own errorCode, which the submit writes; only this one goes into
         * the caller's JSON.
         */
        public int errorCode;
        public String errorMessage;
        public long orderId;
        public String requestId;
        public String extend;

        /** resultStatus: 0 paid, -2 failed, -3 cancelled (or sent back). */
        public JSONObject getJsonObject(int resultStatus) {
            // A null errorMessage and requestId become empty strings, so all five keys are
            // present. For example, getJsonObject(-2) on an untouched model gives resultStatus -2,
            // errorCode 0, empty errorMessage, orderID 0 and empty requestID. The keys spell ID in
            // capitals.
            JSONObject json = new JSONObject();
            try {
                json.put("resultStatus", resultStatus);
                json.put("errorCode", errorCode);
                json.put("errorMessage", errorMessage == null ? "" : errorMessage);
                json.put("orderID", orderId);
                json.put("requestID", requestId == null ? "" : requestId);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }
}
