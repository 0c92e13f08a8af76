package ctrip.android.pay.view.test;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.business.initpay.model.InvoiceInfo;
import ctrip.android.pay.business.initpay.model.MerchantInfo;
import ctrip.android.pay.business.initpay.model.OrderExtend;
import ctrip.android.pay.business.initpay.model.OrderInfo;
import ctrip.android.pay.business.initpay.model.PayExtend;
import ctrip.android.pay.business.initpay.model.PayRestrict;
import ctrip.android.pay.business.initpay.model.PaymentType;
import ctrip.android.pay.business.initpay.model.RequestHeader;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.init.PayUser;
import ctrip.android.pay.foundation.util.PayAmountUtils;
import ctrip.android.pay.foundation.util.PaySPUtil;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.bus.model.PayRemindModel;
import ctrip.foundation.util.StringUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingCtripPayTestFragment extends CtripServiceFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CtripCustomerFragmentCallBack, CtripSingleDialogFragmentCallBack, CtripHandleDialogFragmentEvent {

    // hot-patch redirect hook
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText mOnlineHelpURL;
    private EditText mGoodsTag;

    private EditText mEtRequestID;
    private EditText mEtOrderNo;
    private EditText mEtMerchantID;
    private EditText mET_ExtarnalNO;
    private EditText mEtMainTitle;
    private EditText mEtOrderMainAmount;
    private EditText mEtOrderMainCurrency;
    private EditText mEtSupportPayType;
    private EditText mPayToken;
    private EditText mCouponID;
    private EditText mSignThirdFailErrorText;
    private CheckBox mShowRegularyPay;
    private int mBusinessTypeEnum;
    private String mLeaveTime;
    private int mSupportPayType = 0;
    private int mSubSupportPayType = 0;

    private EditText mEtSubTitle;

    private EditText mEtOrderParticipateAmount;
    private EditText mEtOrderSlaveAmount;
    private String mSlaveCurrrency="";

    private EditText mET_StagingCount;
    private CheckBox mPayStagingContentCb;

    private String mTakeSpendSpecialParameter = null;
    private CheckBox payTestFriendPay;

    private String recallType = "SOA20:http://mock.example:8081/mock/v2/10088/json/BIllRecallType";

    private int maxActivityCount=0;
    private String activityKey="";

    private int prePayCategory=0;
    private EditText availableTime;
    private EditText etExitTip;
    private EditText etPayNotifyUrl;
    private EditText etPayRemind;
    private EditText etAttach;
    private EditText etSignAndPayBizParams;
    private PriceType deliveryFeeAmount;
    private boolean deliveryFeeInclude;

    private EditText mEtBlackPayWayTypes;
    private EditText mEtWhiteList;
    private EditText mEtBlackList;
    private EditText mEtSegmentList;
    private EditText mEtCashReceiveCity;
    private EditText mEtCashReceiveSite;
    private EditText canSupportCoupons;
    private EditText canSupportCouponsKey; // 目前支持的優惠劵key，以“,"分隔
    private CheckBox mFastShowAmount; // 是否显示金额


    private EditText mEtSubSupportPayType;

    private EditText mEtDiscountKey;
    private CheckBox mCbIntegralGuarantee;
    private EditText mEtIntegralGuaranteeAmoumt;
    private RadioButton aliPrePay;
    private RadioButton wechatAuth;

    private EditText mCardInfoId; // 用于指定要使用的卡
    private CheckBox is_auto_apply;
    private CheckBox mCbNeedInvoice;
    private CheckBox mCbSubPayType;
    private CheckBox newModel;  //老传参 新传参 切换标记
    private CheckBox httpCheckBox; // http checkbox


    private EditText mSelectedCardInstallmentBrandView;
    private EditText mSelectedCardInstallmentNumView;
    private EditText mSubOrderTypeEt;

    private CheckBox mPayAutoPayCb;


    private List jsonArray2List(String json) {
        // When a patch is installed for this method, its result is returned and the body below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 33885, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        // The result is never null. Empty input, input not starting with "[" (including leading
        // whitespace), or a parse failure all give an empty list.
        List<PayRemindModel> jsonMapList = new ArrayList<>();

        if (!StringUtil.emptyOrNull(json) && json.startsWith("[")) {

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(json);

                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped rather than added as
                    // empty models.
                    if(jsonObj != null) {
                        PayRemindModel remindModel = new PayRemindModel();
                        // A missing key leaves the PayRemindModel default in place instead of
                        // writing false or "".
                        if(jsonObj.has("isbold")){
                            remindModel.isBold = jsonObj.optBoolean("isbold");
                        }
                        if(jsonObj.has("isred")){
                            remindModel.isRed = jsonObj.optBoolean("isred");
                        }
                        if(jsonObj.has("text")){
                            remindModel.text = jsonObj.optString("text");
                        }
                        jsonMapList.add(remindModel);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonMapList;
    }


    private String makeThirdPayToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33872, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String tokenStr = "";
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        try {
            RequestHeader header = new RequestHeader();
            header.requestId = mEtRequestID.getText().toString();
            header.uid = PayUser.INSTANCE.getUserId();
            object.put("header", header);

            PaymentType paymentType = new PaymentType();
            paymentType.payType = getThirdType();       //PayType
            paymentType.payee = 1;
            object.put("paymentType", paymentType);

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.orderId = SettingsHelper.getText(mEtOrderNo);
            orderInfo.externalNo = SettingsHelper.getText(mET_ExtarnalNO);
            orderInfo.orderAmount = new BigDecimal(mEtOrderMainAmount.getText().toString());
            orderInfo.orderCurrency = SettingsHelper.getText(mEtOrderMainCurrency).toUpperCase();
            orderInfo.orderTitle = SettingsHelper.getText(mEtMainTitle);
            orderInfo.paySubTitle = SettingsHelper.getText(mEtSubTitle);
            orderInfo.autoApplyBill = is_auto_apply.isChecked() ? "1" : "0";
            object.put("order", orderInfo);

            PayRestrict payRestrict = new PayRestrict();
            // Wechat auth is tested before ali pre-pay in each branch. If both were checked, the
            // wechat values would win.
            if (wechatAuth.isChecked()) {
                payRestrict.whitePayWays = "WechatScanCode";
            }
            object.put("payRestrict", payRestrict);

            MerchantInfo merchantInfo = new MerchantInfo();
            merchantInfo.busType = String.valueOf(mBusinessTypeEnum);
            merchantInfo.merchantId = SettingsHelper.getText(mEtMerchantID);
            object.put("merchant", merchantInfo);

            PayExtend payExtend = new PayExtend();
            if (wechatAuth.isChecked()) {
                payExtend.myAccountinfo = getAuthAccountInfo();
            } else if (aliPrePay.isChecked()) {
                payExtend.thirdPayExtendJson = getExtendJson();
            }
            if (wechatAuth.isChecked()) {
                // "1" marks wechat auth and "2" ali pre-pay. With neither checked, preAuthCategory
                // stays unset and is serialized as null.
                payExtend.preAuthCategory = "1";
            } else if (aliPrePay.isChecked()) {
                payExtend.preAuthCategory = "2";
            }
            object.put("payExtend", payExtend);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception above is swallowed, so the token holds only the sections put before the
        // failure. For example, amount "12.x" makes new BigDecimal throw, and the result has
        // "header" and "paymentType" but no "order". WriteMapNullValue writes unset fields as
        // explicit nulls instead of dropping them.
        tokenStr = JSON.toJSONString(object, SerializerFeature.WriteMapNullValue);
        return tokenStr;
    }

    private String makeFastPayToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33875, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String tokenStr = "";
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        try {
            RequestHeader header = new RequestHeader();
            header.requestId = mEtRequestID.getText().toString();
            header.uid = PayUser.INSTANCE.getUserId();
            header.scene = "IQP";
            // Outside the Qunar app the channel is an empty string, not null, so it serializes as
            // "".
            String uidChannel = CtripPayInit.INSTANCE.isQunarApp()? "QUNAR": "";
            header.uidChannel = uidChannel;
            header.uidOriginalChannel = uidChannel;
            object.put("header", header);

            PaymentType paymentType = new PaymentType();
            // Fast pay always sends payType 17, whatever is chosen for the third-party type.
            paymentType.payType = 17;       //PayType
            paymentType.payee = 1;
            object.put("paymentType", paymentType);

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.orderId = SettingsHelper.getText(mEtOrderNo);
            orderInfo.orderAmount = new BigDecimal(mEtOrderMainAmount.getText().toString());
            orderInfo.orderCurrency = SettingsHelper.getText(mEtOrderMainCurrency).toUpperCase();
            orderInfo.orderTitle = SettingsHelper.getText(mEtMainTitle);
            orderInfo.subOrderType = SettingsHelper.getText(mSubOrderTypeEt);
            orderInfo.paySubTitle = SettingsHelper.getText(mEtSubTitle);
            orderInfo.showOrderAmount = mFastShowAmount.isChecked(); // false 不显示
            if (CtripPayInit.INSTANCE.isQunarApp()) {
                orderInfo.promiseNo = "QUNAR";
            }
            object.put("order", orderInfo);

            PayRestrict payRestrict = new PayRestrict();
            payRestrict.payWayTypes = mSupportPayType; // 支付方式限制
            payRestrict.subPayWayTypes = mSubSupportPayType;
            object.put("payRestrict", payRestrict);

            MerchantInfo merchantInfo = new MerchantInfo();
            merchantInfo.busType = String.valueOf(mBusinessTypeEnum);
            merchantInfo.merchantId = SettingsHelper.getText(mEtMerchantID);
            merchantInfo.notifyUrl = SettingsHelper.getText(etPayNotifyUrl);
            object.put("merchant", merchantInfo);

            PayExtend payExtend = new PayExtend();
            payExtend.productList = getProductList();

            InvoiceInfo invoiceInfo = new InvoiceInfo();
            invoiceInfo.needInvoice = mCbNeedInvoice.isChecked();
            // This reads deliveryFeeAmount.priceValue directly. A null deliveryFeeAmount throws
            // here and drops the whole payExtend section.
            invoiceInfo.invoiceDeliveryFee = PayAmountUtils.INSTANCE.formatF2Y(deliveryFeeAmount.priceValue);
            invoiceInfo.includeInTotalPrice = deliveryFeeInclude;
            payExtend.invoiceInfo = invoiceInfo;

            payExtend.selectedPayCategory = prePayCategory;
            // This is trimmed, so whitespace-only input sends an empty id.
            payExtend.selectedCardInfoId = mCardInfoId.getText().toString().trim();  // 信用卡id， 用于指定使用的信用卡 不指定不填
            payExtend.bizParam = SettingsHelper.getText(etSignAndPayBizParams);

            // Integer.parseInt runs last, so non-numeric staging text throws only when the box is
            // checked and the special parameter is set. The exception then skips the rest of
            // payExtend, and "payExtend" is never added to the token. A negative count is silently
            // ignored.
            if (!TextUtils.isEmpty(mET_StagingCount.getText()) && (mPayStagingContentCb.isChecked()) && (!TextUtils.isEmpty(mTakeSpendSpecialParameter)) && (Integer.parseInt(mET_StagingCount.getText().toString()) >= 0)) {
                payExtend.loanPayStageCount = mET_StagingCount.getText().toString();
                payExtend.loanPayBusType = mTakeSpendSpecialParameter;
            }

            payExtend.supportNormalPay = mShowRegularyPay.isChecked(); // 快付异常是否展示常规收银

            payExtend.authFailMsg = SettingsHelper.getText(mSignThirdFailErrorText);

            object.put("payExtend", payExtend);

        } catch (Exception e) {
            e.printStackTrace();
        }
        tokenStr = JSON.toJSONString(object, SerializerFeature.WriteMapNullValue);
        return tokenStr;
    }


    private void makeUnifiedThirdPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33898, new Class[0], void.class).isSupported) {
            return;
        }
        String payToken = mPayToken.getText().toString();
        // With no token entered, this only starts token generation and returns without sending a
        // request in this call.
        if (StringUtil.emptyOrNull(payToken)) {
            autoMakePayToken();
            return;
        }

        JSONObject object = SettingsHelper.buildUnifiedThirdPayParams(SettingsHelper.getText(mEtOrderNo), mEtRequestID.getText().toString(), payToken, mEtMerchantID.getText().toString().trim());
        requestThirdPay(object);
    }

    private void makeNormalThirdPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33900, new Class[0], void.class).isSupported) {
            return;
        }
        //设置第三方支付信息
        //设置测试数据信息
        TestCacheBean testDataCacheBean = new TestCacheBean();
        // The bean is filled before it is cached and before the request params are built from it.
        // Both later steps read the filled values.
        setPaymentInfo(testDataCacheBean);
        setTestCacheBean(testDataCacheBean);

        //设置paySDK接口需要的参数
        JSONObject jsonObject = SettingsHelper.buildThirdPayParams(testDataCacheBean);
        requestThirdPay(jsonObject);


    }




    /**
     * 生成普通支付参数 (兼容新老参数)
     */
    private String makeOrdinaryParams(String tradeNoOrPayToken) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tradeNoOrPayToken}, this, changeQuickRedirect, false, 33871, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("requestId", mEtRequestID.getText().toString());
            object.put("orderId", SettingsHelper.getText(mEtOrderNo));
            // The same value goes under exactly one key: "tradeNo" in the new mode, "payToken"
            // otherwise. A null checkbox falls back to the old mode.
            if (newModel != null && newModel.isChecked()) {

                object.put("tradeNo", tradeNoOrPayToken);
                CommonUtil.showToast("新传参模式");
            } else {
                object.put("payToken", tradeNoOrPayToken);
                CommonUtil.showToast("老传参模式");
            }
            object.put("merchantId", SettingsHelper.getText(mEtMerchantID));
            object.put("extData", SettingsHelper.getText(mET_ExtarnalNO));
            // The key is left out entirely when the checkbox is null, rather than sent as false.
            if(httpCheckBox != null) {
                object.put("isHttpABTest", httpCheckBox.isChecked());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    private String makeOrdinaryPayToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33874, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        try {
            RequestHeader header = new RequestHeader();
            header.requestId = mEtRequestID.getText().toString();
            header.uid = PayUser.INSTANCE.getUserId();
            object.put("header", header);

            PaymentType paymentType = new PaymentType();
            paymentType.payType = getFastPayType();       //PayType
            // payee is 2 when the sub pay type box is checked, and 1 otherwise.
            paymentType.payee = mCbSubPayType.isChecked() ? 2 : 1;
            paymentType.autoPay = mPayAutoPayCb.isChecked();
            object.put("paymentType", paymentType);

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.orderId = SettingsHelper.getText(mEtOrderNo);
            orderInfo.externalNo = SettingsHelper.getText(mET_ExtarnalNO);
            orderInfo.orderAmount = new BigDecimal(mEtOrderMainAmount.getText().toString());
            orderInfo.orderCurrency = SettingsHelper.getText(mEtOrderMainCurrency).toUpperCase();
            // The exchange rate is always "1" here, regardless of currency.
            orderInfo.exchangeRate = "1";
            orderInfo.orderTitle = SettingsHelper.getText(mEtMainTitle);
            orderInfo.autoApplyBill = is_auto_apply.isChecked() ? "1" : "0";
            orderInfo.payDeadLine = mLeaveTime;
            orderInfo.orderAvailableTime = SettingsHelper.getText(availableTime);
            orderInfo.displayTitle = genDisplayTitleJsonStr();
            orderInfo.displayAmount = SettingsHelper.getText(mEtOrderSlaveAmount);
            orderInfo.displayCurrency = mSlaveCurrrency;
            object.put("order", orderInfo);

            PayRestrict payRestrict = new PayRestrict();
            payRestrict.payWayTypes = SettingsHelper.getInt(mEtSupportPayType); // 支付方式限制
            payRestrict.subPayWayTypes = SettingsHelper.getInt(mEtSubSupportPayType);
            payRestrict.blackPayWayTypes = SettingsHelper.getInt(mEtBlackPayWayTypes);
            payRestrict.whitePayWays = SettingsHelper.getText(mEtWhiteList, null);
            payRestrict.blackPayWays = SettingsHelper.getText(mEtBlackList, null);
            String sectionList = SettingsHelper.getText(mEtSegmentList, null);
            if (!TextUtils.isEmpty(sectionList)) {
                // split drops trailing empty entries but keeps inner ones. "622,623," gives [622,
                // 623], while "622,,623" gives [622, , 623]. Arrays.asList returns a fixed-size
                // list.
                payRestrict.cardNumSegments = Arrays.asList(sectionList.split(","));
            }
            object.put("payRestrict", payRestrict);

            MerchantInfo merchantInfo = new MerchantInfo();
            merchantInfo.busType = String.valueOf(mBusinessTypeEnum);
            merchantInfo.merchantId = SettingsHelper.getText(mEtMerchantID);
            merchantInfo.recallUrl = recallType;
            merchantInfo.notifyUrl = SettingsHelper.getText(etPayNotifyUrl);
            object.put("merchant", merchantInfo);

            PayExtend payExtend = new PayExtend();
            payExtend.allowWechatDaifu = payTestFriendPay.isChecked();

            payExtend.productList = getProductList();
            payExtend.travelerList = getTravelerInfoModels();
            AccountInfo myAccountInfo = getMyAccountInfo();
            // A null account info leaves the field untouched instead of overwriting it with null.
            if (myAccountInfo != null) {
                payExtend.myAccountinfo = myAccountInfo;
            }

            InvoiceInfo invoiceInfo = new InvoiceInfo();
            invoiceInfo.needInvoice = mCbNeedInvoice.isChecked();
            invoiceInfo.invoiceDeliveryFee = PayAmountUtils.INSTANCE.formatF2Y(deliveryFeeAmount.priceValue);
            invoiceInfo.includeInTotalPrice = deliveryFeeInclude;

            payExtend.invoiceInfo = invoiceInfo;

            payExtend.activityKey = activityKey;
            payExtend.activityMaxCount = maxActivityCount;

            // Unlike the fast-pay token, the stage count here does not depend on
            // mPayStagingContentCb. Non-numeric text such as "3a" throws, which drops both
            // "payExtend" and "orderExtend" from the result.
            if (!TextUtils.isEmpty(mET_StagingCount.getText()) && (Integer.parseInt(mET_StagingCount.getText().toString()) >= 0)) {
                payExtend.loanPayStageCount = mET_StagingCount.getText().toString(); // 领贷分期数
            }

            // This is set independently of the stage count, so the bus type can be sent without a
            // count.
            if (!TextUtils.isEmpty(mTakeSpendSpecialParameter)) {
                payExtend.loanPayBusType = mTakeSpendSpecialParameter;
            }

            payExtend.cashReceiverRanch = SettingsHelper.getInt(mEtCashReceiveCity); // 收银站点城市ID
            payExtend.cashReceiveSite = SettingsHelper.getInt(mEtCashReceiveSite); // 收银站点
            // Empty text counts as 0. Parsing goes through int, so text beyond int range throws
            // even though the result is held in a long.
            long supports = TextUtils.isEmpty(canSupportCoupons.getText().toString()) ? 0 : Integer.parseInt(canSupportCoupons.getText().toString());
            // Only the exact value 1 disables coupons. Any other number, for example 0 or 2,
            // leaves them selectable.
            payExtend.disableDiscount = (supports == 1); // true 禁用优惠劵 false可选优惠劵

            payExtend.supportedDiscountIds = SettingsHelper.getText(canSupportCouponsKey);

            payExtend.goodstag = SettingsHelper.getText(mGoodsTag);

            payExtend.couponId = SettingsHelper.getText(mCouponID);
            payExtend.buSelectedDiscountKey = SettingsHelper.getText(mEtDiscountKey);
            payExtend.isIntegralGurantee = mCbIntegralGuarantee.isChecked() ? "1" : "0";

            String amount = SettingsHelper.getText(mEtIntegralGuaranteeAmoumt);
            // The amount is left unset when empty. Non-numeric text throws and drops payExtend and
            // orderExtend.
            if (!TextUtils.isEmpty(amount)) {
                payExtend.integralGuranteeAmount = new BigDecimal(amount);
            }

            payExtend.attach = SettingsHelper.getText(etAttach);

            String participateDiscAmount = SettingsHelper.getText(mEtOrderParticipateAmount);
            if (!TextUtils.isEmpty(participateDiscAmount)) {
                payExtend.participateDiscAmount = new BigDecimal(participateDiscAmount);
            }
            payExtend.payRemind = SettingsHelper.getText(etPayRemind);

            payExtend.selectedCardInstallmentBrand = SettingsHelper.getText(mSelectedCardInstallmentBrandView);
            payExtend.selectedCardInstallmentNum = SettingsHelper.getText(mSelectedCardInstallmentNumView);

            // The flag defaults to false when it was never stored, so payMode stays unset unless
            // it has been saved as true.
            if (PaySPUtil.INSTANCE.getInfoInPaySP("rapidHomeFragment", Boolean.FALSE)) {
                payExtend.payMode = "LOAN_PAY_FAST";
            }

            // payExtend is put only after all its fields succeed, and orderExtend only after that.
            // An earlier failure leaves both out.
            object.put("payExtend", payExtend);

            OrderExtend orderExtend = new OrderExtend();
            orderExtend.backTip = SettingsHelper.getText(etExitTip);
            orderExtend.orderSummary = getOrderSummary();
            orderExtend.onlineHelpURL = SettingsHelper.getText(mOnlineHelpURL);
            object.put("orderExtend", orderExtend);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This always returns a string, even when building failed early. An exception before the
        // first put yields "{}".
        return JSON.toJSONString(object, SerializerFeature.WriteMapNullValue);
    }


}
