package ctrip.android.pay.sender.cachebean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ctrip.android.basebusiness.pagedata.CacheBean;

import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.viewmodel.LoanComplianceInfo;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.business.viewmodel.TakeSpendViewModel;
import ctrip.android.pay.foundation.http.model.PayDiscountInfo;
import ctrip.android.pay.view.viewmodel.CardViewPageModel;
import ctrip.android.pay.foundation.viewmodel.PayOrderCommModel;
import ctrip.business.handle.PriceType;

/** Everything one ordinary payment knows: the order, the entry answer and the result so far. */
public class PaymentCacheBean implements Serializable, CacheBean {
    public int caller = 1;
    public int busType = 0;
    public boolean schemeModel = false;
    public boolean isNeedCheckUrl = true;
    public String uidToken;
    public boolean isCRNPay = false;
    public boolean isH5Pay = false;
    public String payLink;
    public OrderInfoModel orderInfoModel = new OrderInfoModel();
    public PayResultModel payResultModel = new PayResultModel();
    public CtripPaymentDeviceInfosModel ctripPaymentDeviceInfosModel;
    public TakeSpendViewModel takeSpendViewModel;
    public LoanComplianceInfo loanCompLianceInfo;
    public PayInfoModel selectPayInfo = new PayInfoModel();
    public boolean frontTakeSpendloadError = false;
    public Map<String, Object> discountCacheModel = new HashMap<>();
    public ArrayList<PayDiscountInfo> discountInfoList = new ArrayList<>();
    public java.util.Set<String> disabledDiscountKeys = new java.util.HashSet<>();
    public ThirdPayViewModel selectThirdPayViewModel;
    public ThirdPayViewModel selectDCPayViewModel;
    public CardViewPageModel cardViewPageModel;

    /** A chosen wallet (third-party or digital currency) and its pay info. */
    public static class ThirdPayViewModel implements Serializable {
        public PayInfoModel infoModel = new PayInfoModel();
    }
    /** Server texts by key. */
    public Map<String, String> textMap = new HashMap<>();

    public String getStringFromTextList(String key) {
        return textMap.get(key);
    }

    /** A bean without an order cannot drive a pay page. */
    public boolean isInvailed() {
        return orderInfoModel == null || orderInfoModel.payOrderCommModel == null;
    }

    public static class OrderInfoModel implements Serializable {
        public PayOrderCommModel payOrderCommModel = new PayOrderCommModel();
        public PriceType mainOrderAmount = new PriceType();
        public String mainCurrency = "";
    }

    /** The payment's outcome as the caller gets it. */
    public static class PayResultModel implements Serializable {
        public int errorCode;
        public String errorMessage;
        public long orderId;
        public String requestId;

        /** resultStatus: 0 paid, -2 failed, -3 cancelled (or sent back). */
        public JSONObject getJsonObject(int resultStatus) {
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
