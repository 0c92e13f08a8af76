/*
 * Drives a developer test screen for the payment module. Its widgets collect order, amount,
 * restriction and extension values, which become pay-token JSON, parameter JSON or a Bundle that
 * starts ordinary, fast, main-flow, fast-select or third-party payment; signing, refund, password
 * and mock-server tools sit beside them. onCreateView runs initView, which binds every widget and
 * listener, then restores the stored business type. checkData validates input and copies it into
 * fields such as mOrderId and mMainAmount, which commitData, setPaymentInfo and the builders read,
 * so it must run first. Token requests go through SettingsHelper.genPayToken and land in mPayToken
 * for the later launch.
 */
package ctrip.android.pay.view.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.pay.R;
import ctrip.android.pay.business.common.callback.IPayAgreementSignedCallback;
import ctrip.android.pay.business.common.model.PayAgreementSignedModel;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.foundation.callback.Result;
import ctrip.android.pay.foundation.callback.ResultCallback;
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.base.ui.list.CtripDropdownListView;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.foundation.util.FileUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.business.openapi.TripPayTask;
import ctrip.android.pay.foundation.exception.CtripPayException;
import ctrip.android.pay.foundation.util.PayAmountUtils;
import ctrip.android.pay.foundation.util.PayCommonUtil;
import ctrip.android.pay.openapi.CtripPayTask;
import ctrip.business.pay.bus.CtripPayProxy;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import com.alibaba.fastjson.JSON;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.foundation.server.model.BlackPaymentWayEntityModel;
import ctrip.android.pay.view.sdk.ordinarypay.model.CustomCarTitle;
import ctrip.business.pay.bus.model.PayCustomTitleModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalDetailInfoModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalInfoModel;
import ctrip.business.pay.bus.model.PaymentCarTitleModel;
import ctrip.business.pay.bus.model.PaymentHotelTitleModel;
import ctrip.foundation.util.StringUtil;
import org.json.JSONArray;
import ctrip.android.pay.foundation.util.Views;
import ctrip.business.pay.bus.model.InsuranceInfoModel;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.regex.Pattern;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import ctrip.android.pay.business.initpay.model.ProductInfo;
import ctrip.android.pay.foundation.server.model.CardNumSegmentEntityModel;
import ctrip.android.pay.foundation.server.model.WhitePaymentWayEntityModel;
import ctrip.foundation.util.DateUtil;
import java.math.BigDecimal;
import java.util.Random;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.bus.BusObject;
import ctrip.android.pay.business.utils.CardIconUtil;
import ctrip.android.pay.business.utils.LocalCardMapping;
import ctrip.android.pay.business.viewmodel.PayLogo;
import ctrip.android.pay.foundation.init.PayUser;
import ctrip.android.pay.foundation.mock.PayMockConfig;
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayUtil;
import ctrip.android.pay.view.viewmodel.PrototypeSimpleDataModel;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.business.util.EnumUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import java.lang.reflect.Field;
import com.alibaba.fastjson.serializer.SerializerFeature;
import ctrip.android.pay.business.initpay.model.InvoiceInfo;
import ctrip.android.pay.business.initpay.model.MerchantInfo;
import ctrip.android.pay.business.initpay.model.OrderExtend;
import ctrip.android.pay.business.initpay.model.OrderInfo;
import ctrip.android.pay.business.initpay.model.PayExtend;
import ctrip.android.pay.business.initpay.model.PayRestrict;
import ctrip.android.pay.business.initpay.model.PaymentType;
import ctrip.android.pay.business.initpay.model.RequestHeader;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.PaySPUtil;
import ctrip.business.pay.bus.model.PayRemindModel;
import java.util.Arrays;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import androidx.core.content.FileProvider;
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.foundation.util.PayKVStorageUtil;
import ctrip.android.pay.view.bus.PaymentBusProxy;
import ctrip.business.pay.ThirdPayResultCallback;
import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.pay.business.utils.PayBusinessUtil;
import ctrip.android.pay.business.verify.ICtripPayVerifyResultCallback;
import ctrip.android.pay.view.hybrid.job.StartVerifyJob;
import ctrip.base.component.dialog.CtripDialogCallBackContainer;
import ctrip.business.pay.IOnReundCallback;
import ctrip.business.pay.bus.PayPublicProxy;
import java.util.Collections;
import org.jetbrains.annotations.NotNull;

/**
 * Serves as the click and radio listener for many widgets and as the owner of dialog callbacks:
 * the business-type dropdown dialog is shown with this fragment as its callback, and
 * getCustomerView hands back listView for that dialog's tag.
 */
public class SettingCtripPayTestFragment extends CtripServiceFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CtripCustomerFragmentCallBack,
        CtripSingleDialogFragmentCallBack, CtripHandleDialogFragmentEvent {

    /**
     * Read by every PatchProxy.proxy call below; when a call reports isSupported, the method
     * returns the proxy's result instead of running its own body. Many nested listeners declare
     * their own field of this name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Its checked state is sent as isHttpABTest by makeOrdinaryParams and by requestThirdPay.
     */
    private CheckBox httpCheckBox;
    private RadioButton aliPrePay;
    private Button btnAddIns;
    private Button btnRemoveIns;
    private Button bt_Bu;
    private Spinner hybridTestFileSpinner;
    /**
     * Hold the text and the parsed form of the hybrid test case chosen in hybridTestFileSpinner;
     * the two h5 commit branches in onClick do nothing while they are empty or null.
     */
    private JSONObject jsonObj = null;
    private String jsonString = null;

    private EditText mETScene;
    private EditText mSubOrderTypeEt;


    private Button mCommitBtn;
    /**
     * Replaced by commitData for entries 2 to 4; getFastPayEntryJsonString and
     * getOridinaryPayInfoString read the request id and restriction values that setPaymentInfo put
     * into it.
     */
    private PaymentCacheBean mPaymentCacheBean;
    private CheckBox mPayAutoPayCb;
    private CheckBox mPayStagingContentCb;


    /**
     * Static paths to the properties file shared by readDEVConfig and writeDEVConfig; it keeps the
     * keys "buz" (business type) and "baffleUID" so they survive restarts of the screen.
     */
    private static String DEV_CONFIG_FILE_FOLDER = FileUtil.FOLDER + "CommLog";
    private static String DEV_CONFIG_FILE_PATH = DEV_CONFIG_FILE_FOLDER + "/devconfig.properties";
    /**
     * Null unless the staging-content checkbox is checked, when it holds a fixed JSON string; the
     * Bundle, the fast-pay JSON and both token builders pass it on only while it is set.
     */
    private String mTakeSpendSpecialParameter = null;

    public static boolean HYBRID_LOCAL_PARAM = false;
    private CheckBox realTimePay;

    /**
     * Sent as merchantInfo.recallUrl by makeOrdinaryPayToken; no widget changes it.
     */
    private String recallType = "SOA20:http://mock-server.example:8081/mock/v2/10088/json/BIllRecallType";
    /**
     * Set from thirdpaySelectGroup to 0, 1 or 2, the same values as the ALIPAY_SINGLE_COUNT,
     * ALIPAY_WAP and WXPAY constants below.
     */
    private int thirdType = 0;
    /**
     * Filled by initView in the same order as the dropdown's data list, so a position picked in
     * the dropdown indexes straight into this list.
     */
    private ArrayList<BasicBusinessTypeEnum> businessTypeList = new ArrayList<>();
    private Spinner payentrySelectSpinner;//支付入口
    private Spinner mPayCategory;
    private Spinner mPaySummaryType;//摘要类型

    /**
     * Defaults until checkData overwrites them from the input fields; amounts are stored as the
     * long values formatY2F returns for the typed text.
     */
    private long mOrderId = 1001;
    private BasicUseTypeEnum mPayType = BasicUseTypeEnum.Pay;
    private long mMainAmount = 0;
    private long mSlaveAmount = 0;
    private long mParticipateDiscAmount = 0;
    private String mMainCurrency = "";
    private String mSlaveCurrrency = "";
    /**
     * Unlike the amounts, maxActivityCount is only overwritten when its field is non-empty, so
     * clearing the field keeps the previous count.
     */
    private int maxActivityCount = 0;
    private String activityKey = "";

    /**
     * Position of payentrySelectSpinner, 0 to 4. commitData switches on it, getPayToken picks the
     * token type by it, and onCallback resets it to 0 when it falls back to ordinary pay after a
     * cancel.
     */
    private int payEntry = 0;//支付入口
    /**
     * Position of the category spinner, 0 to 5; the value 1 together with payEntry 3 makes
     * checkData demand a card info id.
     */
    private int prePayCategory = 0;//付款类型
    /**
     * Position of the summary-type spinner: 0 builds PayCustomTitleModel entries, 1 a hotel title
     * and 2 a car title, in both genCustomTitleList and genDisplayTitleJsonStr; clearOrderSummary
     * uses the same numbering.
     */
    private int summaryType = 0;//摘要类型

    /**
     * Only one of the pair carries the card: checkData stores an id that parses as int in
     * preCardInfoId and otherwise the raw text in preSCardInfoId, and zeroes both outside the
     * bank-card fast-select case.
     */
    private int preCardInfoId = 0;
    private String preSCardInfoId = "";
    /**
     * Captured once when the fragment is constructed; the face-kit button sends it as both orderID
     * and requestID, independent of what mEtRequestID shows.
     */
    private String requestID = "" + System.currentTimeMillis();
    private Integer typeId;//标的类型
    private boolean mIsPreAuthorization = false;//是否是预授权支付，默认为false

    private int mSupportPayType = 0;//主支付可用类型
    private int mSubSupportPayType = 0;//次支付可用类型

    private CheckBox mCbAuthor;
    private CheckBox mCbAddtional;
    private CheckBox mCbSubPayType;
    private CheckBox mCbPrintJsonLog;
    private CheckBox isUnifiedThirdPay;
    public Button btn_test_entry;
    private EditText canSupportCoupons; //限定可使用优惠券ID
    private EditText canSupportCouponsKey;
    private EditText et_delivery_fee;//配送费
    private EditText etOrderTitle;
    private EditText etOrderContent;
    private EditText etOrderTag;
    private EditText etCheckinDate;
    private EditText etCheckoutDate;
    private EditText etNightCount;
    private EditText etRoomCount;
    private EditText etExitTip;
    private EditText etPayRemind;
    private EditText etAttach;
    private LinearLayout llInsurances;
    private Button btnThirdPay;
    private CheckBox is_auto_apply;//是否使用服务端计算最优优惠
    private CheckBox payTestFriendPay;
    private CheckBox riskCtrl;//是否出风控规则

    public static final String TAG = "SettingCtripPayTestFragment";
    public static final String TAG_PAYTYPE = "TAG_PAYTYPE";

    /**
     * deliveryFeeInclude is written only by its checkbox. checkData only overwrites
     * deliveryFeeAmount.priceValue when the fee field is non-empty, so emptying the field keeps
     * the last fee.
     */
    private boolean deliveryFeeInclude = false;
    private PriceType deliveryFeeAmount = new PriceType(0);
    private EditText paytest_baffle_uid;
    private EditText paytest_new_baffle_ip;
    private EditText paytest_new_baffle_port;
    private CheckBox h5TokenCheckBox;
    private CheckBox cb_paymentroute;
    private Button h5JobTestCommitBtn;
    private EditText mGoodsTag;
    /**
     * Set only by setBusinessType when the value is accepted. While it is 0 or less, checkData and
     * the payment-route checkbox show a toast and stop.
     */
    private int mBusinessTypeEnum;

    //是否是wise 酒店
    public boolean mIsWiseHotel = false;
    private CheckBox mCbNeedInvoice;
    private CheckBox mShouldOpenfingerPay;

    private EditText etSignAndPayBizParams;
    private CheckBox mShowRegularyPay;

    private EditText mOnlineHelpURL;

    // 是否支持快速展示金额
    private CheckBox mFastShowAmount;

    private RadioButton wechatAuth;
    /**
     * Chooses the key makeOrdinaryParams uses for the token: "tradeNo" when checked, "payToken"
     * otherwise.
     */
    private CheckBox newModel;
    private CheckBox pcreditPay;
    private CheckBox moneyFund;
    private CheckBox mCbaboardBooking;


    /**
     * Values of thirdType. ALIPAY_SINGLE_COUNT is also compared with payEntry in onCallback, where
     * 0 stands for the first entry of the entry spinner.
     */
    public static final int WXPAY = 2;//微信支付
    public static final int ALIPAY_SINGLE_COUNT = 0;//支付宝单笔支付
    public static final int ALIPAY_WAP = 1;//支付宝wap支付

    private Button h5TestCommitBtn;
    private Button h5TestBtn;

    /**
     * Last log file picked in the log dialog; it is preselected when the dialog opens again.
     */
    public String selectedFile = null;
    private Button mPayTokenRefresh;//重新生成pay token
    /**
     * Holds the last token returned by genPayToken; the launchers in commitData, the fast-pay
     * scheme builders and makeUnifiedThirdPay read it.
     */
    private EditText mPayToken;
    private Button mRefreshExternalNoBtn;//  重新生成externalNo
    private EditText mEtBlackPayWayTypes;
    private EditText mEtMerchantID;
    private EditText mEtRequestID;
    private EditText mEtOrderMainCurrency;
    private EditText mEtOrderSlaveCurrency;
    private EditText mFingerHintText;
    private EditText mPwdHintText;
    private EditText mTravlerIdTypeOneET;
    private EditText mTravlerIdNoOneET;
    private EditText mTravlerIdTypeTwoET;
    private EditText mTravlerIdNoTwoET;
    private EditText mEtScheme;
    private EditText mEtOrderNo;
    private EditText mEtactivityKey;
    private EditText mEtmaxActivityCount;
    private EditText mEtOrderMainAmount;
    private EditText mEtOrderSlaveAmount;
    private EditText mEtOrderParticipateAmount;
    private EditText mET_ExtarnalNO;
    private EditText mET_BillNO;
    private EditText mEtBuType;
    private EditText mET_StagingCount;
    private EditText mEtMainTitle;
    private EditText mEtSubTitle;
    private EditText mSignThirdFailErrorText;
    private EditText mCouponID;
    private EditText mLastLeaveTime;//最晚离店时间
    private EditText mCardInfoId;
    private EditText mEditCardId;
    private Button mRefreshOrderIDBtn;//用于刷新orderID
    private CheckBox creditZhima;//信用免押
    private EditText mEtCarModel;//车型
    private EditText mEtCashReceiveCity;//取款城市
    private EditText mEtCashReceiveSite;//取款站点
    private EditText mEtTakeCarAddress;//取车地址
    private EditText mEtReturnCarAddress;//还车地址
    private EditText mEtTakeCarTime;//取车时间
    private EditText mEtReturnCarTime;//还车时间
    private ImageView mImgCardRes; //银行卡 图片
    private CheckBox passwordFullPage;
    private EditText mEtDiscountKey;
    private EditText mEtUseCarDuration; //用车时长
    private EditText mEtRecallType; //召回类型
    private EditText mEtSegmentList; //客运单信息
    private EditText mPaySummaryNum;
    private EditText mSelectedCardInstallmentBrandView;//分期品牌（测试分期）
    private EditText mSelectedCardInstallmentNumView;//分期数目（测试分期）
    private CheckBox mCbIntegralGuarantee; //年轮卡:积分担保测试入口
    private EditText mEtIntegralGuaranteeAmoumt; //年轮卡:积分担保测试金额
    private List<HashMap<String, String>> mListData;
    private String mMainTitle;
    private String mSubTitle;
    private String mMerchantID;
    private String mWhiteList;
    private String mBlackList;
    private String mSegmentList;
    private EditText mEtWhiteList;
    private EditText mEtBlackList;
    private EditText mEtTimeOut;
    private String mLeaveTime;
    private EditText etPayNotifyUrl;

    private EditText mEtSupportPayType;
    private EditText mEtSubSupportPayType;

    private EditText myaccountId;
    private EditText myaccountName;
    private EditText myaccountTypeNum;
    private CtripDropdownListView listView;

    /**
     * Receives results of the main-flow payment that commitData starts for entry 2 and only shows
     * toasts; ctripPayFailed returns false.
     */
    public ICtripPayCallBack opc = new ICtripPayCallBack() {
        @Override
        public void ctripPaySuccess(Activity context, Bundle bundle) {
            // order_main_amount comes back as a long and is wrapped in PriceType to get its
            // display text.
            CommonUtil.showToast("信用卡支付成功" + new PriceType(bundle.getLong("order_main_amount")).getPriceValueForDisplay());
        }

        @Override
        public boolean ctripPayFailed(Activity context, Bundle bundle, int status, String message) {
            CommonUtil.showToast("信用卡支付失败");
            return false;
        }

        @Override
        public void ctripPayCancel(Activity context, int orderId) {
            CommonUtil.showToast("用户点击了回退键");

        }

        @Override
        public void thirdPaySuccess(Activity context, Bundle bundle) {
            CommonUtil.showToast("第三方支付成功");
        }


        @Override
        public void thirdPayCancel(Activity context, Bundle bundle) {
            CommonUtil.showToast("第三方支付取消");
        }

        @Override
        public void thirdPayFail(Activity context, Bundle bundle) {
            CommonUtil.showToast("第三方支付失败");
        }

    };

    /**
     * Passed to PayMockConfig.refreshBaffleConfigFromServer; a message whose what equals
     * SHOW_BAFFLE_TOAST shows msg.obj as a long toast on this handler's looper.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored. getActivity is checked because a reply can arrive
            // after the fragment has left its activity, when it returns null.
            if (msg.what == SHOW_BAFFLE_TOAST) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * An instance field that handleMessage reads only when a message arrives, by which time it is
     * initialized even though it is declared after the handler.
     */
    private final int SHOW_BAFFLE_TOAST = 1;
    /**
     * Handles the JSON result string from CtripPayTask and TripPayTask launches. Text that is not
     * JSON is dropped without feedback, and a missing resultStatus reads as 0 and so shows the
     * success dialog.
     */
    private IPayCallback onCallback = new IPayCallback() {
        @Override
        public void onCallback(String payResult) {
            JSONObject resultObj;
            try {
                resultObj = new JSONObject(payResult);
            } catch (JSONException ex) {
                return;
            }
            int orderStatus = resultObj.optInt("resultStatus", 0);
            long outTradeNo = resultObj.optLong("outTradeNo", 0);
            // Shows the outTradeNo from the result, 0 when absent, before the status dialog.
            CommonUtil.showToast("outTradNo" + outTradeNo);
            // resultStatus: 0/1 success, -1/-2 failure, -3 back pressed, -4 third-party cancel, -6 take-spend unavailable
            switch (orderStatus) {
                case 0:
                case 1:
                    AlertUtils.showSingleButtonWithTitle(getActivity(), "支付成功", payResult, "知道了", null);
                    break;
                case -1:
                case -2:
                    AlertUtils.showSingleButtonWithTitle(getActivity(), "支付失败", payResult, "知道了", null);
                    break;
                case -3:
                    AlertUtils.showSingleButtonWithTitle(getActivity(), "用户点击了回退键", payResult, "知道了", null);
                    break;
                case -6:
                    AlertUtils.showSingleButtonWithTitle(getActivity(), "拿去花不可用", payResult, "知道了", null);
                    break;
                case -4:
                    // A cancel on entry 0 only toasts. On any other entry it retries as ordinary
                    // pay: payEntry becomes 0 first, so a second -4 from the retry lands in the
                    // first branch and cannot loop. Example: entry 1 returns -4, a new ordinary
                    // token is requested, written to mPayToken, and ordinaryPay starts with this
                    // same callback.
                    if (payEntry == SettingCtripPayTestFragment.ALIPAY_SINGLE_COUNT) {
                        CommonUtil.showToast("第三方支付取消");
                    } else {
                        CommonUtil.showToast("去调起来常规支付了");
                        payEntry = ALIPAY_SINGLE_COUNT;
                        String ordinaryToken = makeOrdinaryPayToken();
                        // makeOrdinaryPayToken returns null after its own toast when the request
                        // cannot be built, for example with an empty main amount; nothing is
                        // requested then.
                        if (ordinaryToken == null) {
                            break;
                        }
                        SettingsHelper.genPayToken(ordinaryToken, new ResultCallback() {
                            @Nullable
                            @Override
                            public Object onResult(@Nullable Result result) {
                                // Only code 0 carries the token in result.data; any other code
                                // just shows result.message.
                                if (result.code == 0) {
                                    mPayToken.setText((String) result.data);
                                    new CtripPayTask(getActivity()).ordinaryPay(makeOrdinaryParams(mPayToken.getText().toString()), onCallback);
                                } else {
                                    CommonUtil.showToast(result.message);
                                }
                                return null;
                            }
                        });
                    }
                    break;
            }
        }


    };
    private RadioGroup mPreOrAfterPayRg;
    private RadioGroup mPayTypeRg;

    private EditText availableTime;

    private RadioGroup thirdpaySelectGroup; // 选择的第三方支付方式

    private Button mConfirmSetBuBtn;

    /**
     * Builds a PayAgreementSignedModel from the signing radio groups and sends it on the bus path
     * "payment/payAgreementSigned"; the callback only toasts the integer result.
     */
    private View.OnClickListener mSignClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PayAgreementSignedModel model = new PayAgreementSignedModel();
            model.busType = mBusinessTypeEnum;
            // Any choice other than the Alipay radio, including none, signs with "WechatQuick";
            // likewise any choice other than the normal type sets subType 1.
            if (((RadioGroup) getView().findViewById(R.id.pay_rg_sign_pay_method)).getCheckedRadioButtonId()
                    == R.id.pay_rb_sign_pay_method_alipay) {
                model.brandId = "AlipayQuick";
            } else {
                model.brandId = "WechatQuick";
            }
            if (((RadioGroup) getView().findViewById(R.id.pay_rg_sign_type)).getCheckedRadioButtonId()
                    == R.id.pay_rb_sign_type_normal) {
                model.subType = 0;
            } else {
                model.subType = 1;
            }
            model.bizParam = etSignAndPayBizParams.getText().toString();
            model.requestId = mEtRequestID.getText().toString();
            String orderNo = mEtOrderNo.getText().toString().trim();
            // orderId is set only for a non-empty order number, which must then be digits because
            // Long.parseLong reads it.
            if (!TextUtils.isEmpty(orderNo)) {
                model.orderId = Long.parseLong(orderNo);
            }
            Bus.callData(getActivity(), "payment/payAgreementSigned", model, new IPayAgreementSignedCallback() {
                @Override
                public void onResult(int signResult) {
                    CommonUtil.showToast("签约结果=" + signResult);
                }
            });
        }
    };


    // {{参数

    // {{UI
    // {{Data


    private void autoMakePayToken() {
        // Used by makeUnifiedThirdPay when no token is present: builds the third-party token,
        // requests it, and on success starts the unified third-party payment with the returned
        // token. The token is passed on directly and not written to mPayToken, so the next click
        // requests a new one.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33899, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String thirdToken = makeThirdPayToken();
        // Null means the token JSON could not be built and the error was already shown as a toast.
        if (thirdToken == null) {
            return;
        }
        SettingsHelper.genPayToken(thirdToken, new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Nullable
            @Override
            public Object onResult(@Nullable Result result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33977, new Class[]{Result.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                if (result.code == 0) {
                    CommonUtil.showToast(result.message);
                    requestThirdPay(SettingsHelper.buildUnifiedThirdPayParams(SettingsHelper.getText(mEtOrderNo),
                            mEtRequestID.getText().toString(),
                            (String) result.data, mEtMerchantID.getText().toString().trim()));
                } else {
                    CommonUtil.showToast(result.message);
                }
                return null;
            }
        });
    }

    /**
     * Validates the form and copies it into fields in a fixed order: login, business type, order
     * number, amounts, pay types, deadline, currencies, titles, lists, activity,
     * pre-authorization, delivery fee, then card id. It returns false after a toast at the first
     * failed check. Numeric fields are read with Long.parseLong and Integer.parseInt, so they must
     * hold digits.
     */
    private boolean checkData() {
        String deliveryFee;
        String participateDiscAmount;
        String mainAmount;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33916, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!checkLogin()) {
            return false;
        }
        // The business type must already have been accepted by setBusinessType; this also guards
        // the token builders, which send it as busType.
        if (mBusinessTypeEnum <= 0) {
            Toast.makeText(getActivity(), "请先选择BU", Toast.LENGTH_SHORT).show();
            return false;
        }
        String orderNo = mEtOrderNo.getText().toString().trim();
        // Only the fast-select entry (3) may leave the order number empty; it then becomes 0.
        if (TextUtils.isEmpty(orderNo) && payEntry != 3) {
            Toast.makeText(getActivity(), "请输入订单号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(orderNo)) {
            orderNo = "0";
        }
        // Must be digits: Long.parseLong throws on anything else, for example "12a".
        mOrderId = Long.parseLong(orderNo);

        mainAmount = mEtOrderMainAmount.getText().toString().trim();
        // Each amount is reset to 0 before parsing, so clearing a field sends 0 rather than the
        // previous value.
        mMainAmount = 0L;
        if (!TextUtils.isEmpty(mainAmount)) {
            mMainAmount = PayAmountUtils.INSTANCE.formatY2F(mainAmount);
        }

        participateDiscAmount = mEtOrderParticipateAmount.getText().toString().trim();
        mParticipateDiscAmount = 0L;
        if (!TextUtils.isEmpty(participateDiscAmount)) {
            mParticipateDiscAmount = PayAmountUtils.INSTANCE.formatY2F(participateDiscAmount);
        }

        String slaveAmount = mEtOrderSlaveAmount.getText().toString().trim();
        mSlaveAmount = 0L;
        if (!TextUtils.isEmpty(slaveAmount)) {
            mSlaveAmount = PayAmountUtils.INSTANCE.formatY2F(slaveAmount);
        }
        // Empty pay-type fields mean 0; non-empty ones must be digits because Integer.parseInt
        // reads them.
        String supportPayType = mEtSupportPayType.getText().toString().trim();
        mSupportPayType = 0;
        if (!TextUtils.isEmpty(supportPayType)) {
            mSupportPayType = Integer.parseInt(supportPayType);
        }
        String subSupportPayType = mEtSubSupportPayType.getText().toString().trim();
        mSubSupportPayType = 0;
        if (!TextUtils.isEmpty(subSupportPayType)) {
            mSubSupportPayType = Integer.parseInt(subSupportPayType);
        }

        // mLeaveTime is only replaced by non-empty text; clearing the field keeps the earlier
        // deadline for the Bundle's lastguranteeday and the token's payDeadLine.
        if (!TextUtils.isEmpty(mLastLeaveTime.getText().toString())) {
            mLeaveTime = mLastLeaveTime.getText().toString();
        }

        // Currencies are upper-cased, so "cny" is sent as "CNY".
        mMainCurrency = mEtOrderMainCurrency.getText().toString().trim().toUpperCase();
        mSlaveCurrrency = mEtOrderSlaveCurrency.getText().toString().trim().toUpperCase();
        mMainTitle = mEtMainTitle.getText().toString().trim();
        mSubTitle = mEtSubTitle.getText().toString().trim();
        mMerchantID = mEtMerchantID.getText().toString().trim();
        mWhiteList = mEtWhiteList.getText().toString().trim();
        mBlackList = mEtBlackList.getText().toString().trim();
        mSegmentList = mEtSegmentList.getText().toString().trim();
        if (!TextUtils.isEmpty(mEtmaxActivityCount.getText().toString())) {
            maxActivityCount = Integer.parseInt(mEtmaxActivityCount.getText().toString());
        }
        activityKey = mEtactivityKey.getText().toString();
        // Pre-authorization is reset each time and taken from mCbAuthor only while it is visible;
        // a hidden but checked box counts as false.
        mIsPreAuthorization = false;

        if (mCbAuthor.getVisibility() == View.VISIBLE) {
            mIsPreAuthorization = mCbAuthor.isChecked();
        }

        deliveryFee = et_delivery_fee.getEditableText().toString();
        if (!TextUtils.isEmpty(deliveryFee)) {
            deliveryFeeAmount.priceValue = PayAmountUtils.INSTANCE.formatY2F(deliveryFee);
        }
        // 如果是快选支付，并且输入的是cardinfoid
        if (prePayCategory == 1 && payEntry == 3) {
            if (TextUtils.isEmpty(mCardInfoId.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请输入cardInfoId", Toast.LENGTH_SHORT).show();
                return false;
            }
            // A value that parses as int, for example "12345", goes to preCardInfoId. Anything
            // else, such as "ab12" or a number beyond int range like "3000000000", goes to
            // preSCardInfoId with preCardInfoId 0.
            try {
                preCardInfoId = Integer.parseInt(mCardInfoId.getText().toString().trim());
                preSCardInfoId = "";
            } catch (NumberFormatException e) {
                preCardInfoId = 0;
                preSCardInfoId = mCardInfoId.getText().toString().trim();
            }
        } else {
            preCardInfoId = 0;
            preSCardInfoId = "";
        }
        return true;
    }

    /**
     * Passes when either a member or a non-member login exists; otherwise toasts and returns
     * false.
     */
    private boolean checkLogin() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33915, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (!PayCommonUtil.INSTANCE.isMemberLogin() && !PayCommonUtil.INSTANCE.isNonMemberLogin()) {
            CommonUtil.showToast("没有UID！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts the payment for the current payEntry. Entries 0 and 1 use the token in mPayToken
     * unless a scheme URL is typed, in which case TripPayTask.middlePay opens that URL instead.
     * Entries 2 and 3 build a fresh PaymentCacheBean and go through CtripPayProxy. Entry 4 starts
     * nothing here; third-party payment has its own button.
     */
    private void commitData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33869, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switch (payEntry) {
            case 0:
                String url = mEtScheme.getText().toString();
                if (TextUtils.isEmpty(url)) {
                    // Entry 0 calls ordinaryPay with makeOrdinaryParams built from the token
                    // field, which is passed as it stands even when empty; entry 1 below does the
                    // same with fastPay.
                    CtripPayTask task = new CtripPayTask(getActivity());
                    task.ordinaryPay(makeOrdinaryParams(mPayToken.getText().toString()), onCallback);
                } else {
                    TripPayTask task = new TripPayTask();
                    task.middlePay(getActivity(), url, onCallback);
                }
                break;
            case 1:
                String schemaUrl = mEtScheme.getText().toString();
                if (TextUtils.isEmpty(schemaUrl)) {
                    CtripPayTask task = new CtripPayTask(getActivity());
                    task.fastPay(makeOrdinaryParams(mPayToken.getText().toString()), onCallback);
                } else {
                    TripPayTask task = new TripPayTask();
                    task.middlePay(getActivity(), schemaUrl, onCallback);
                }
                break;
            case 2: // 主流程支付
                // The bean must be filled before getOridinaryPayInfoString runs, because the
                // Bundle's request id is read from it.
                mPaymentCacheBean = new PaymentCacheBean();
                setPaymentInfo(mPaymentCacheBean);
                try {
                    CtripPayProxy.initPay(getOridinaryPayInfoString(), opc).commit(getActivity());
                } catch (CtripPayException e) {
                    // A CtripPayException from initPay or commit is shown as a toast, and the
                    // screen stays usable.
                    CommonUtil.showToast(e.toString());
                    e.printStackTrace();
                }
                break;
            case 3:// 快选入口支付
                // Fast-select results arrive as a plain string and are only toasted; the callback
                // returns false.
                IOnPayCallBack onPayCallback = new IOnPayCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onResult(Activity activity, String result) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, result}, this, changeQuickRedirect, false, 33974, new Class[]{Activity.class, String.class}, Boolean.TYPE);
                        if (proxyResult.isSupported) {
                            return (Boolean) proxyResult.result;
                        }
                        CommonUtil.showToast(result);
                        return false;
                    }
                };
                // setPaymentInfo fills payRestrictModel, whose payTypeList and subTypeList
                // getFastPayEntryJsonString copies into the JSON.
                mPaymentCacheBean = new PaymentCacheBean();
                setPaymentInfo(mPaymentCacheBean);
                try {
                    CtripPayProxy.initFastPay(getFastPayEntryJsonString(), 11003, 1, onPayCallback).commit(getActivity());
                } catch (CtripPayException e) {
                    CommonUtil.showToast(e.toString());
                    e.printStackTrace();
                }
                break;
            case 4:
                mPaymentCacheBean = new PaymentCacheBean();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the app database file "ctrip_payment.db" to the external directory; the copy button
     * runs it on an IO thread. An earlier copy is deleted first. Success means the copy's length
     * equals the source length, and any exception returns false after printing the stack trace.
     */
    private boolean copyDB2SdCard() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33927, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        InputStream in = null;
        OutputStream os = null;
        boolean isSuc = false;
        try {
            String destPath = FileUtil.getExternalDirPath() + "/ctrip_payment.db";
            File file = new File(destPath);
            if (file.exists()) {
                file.delete();
            }
            os = new FileOutputStream(file);
            in = new FileInputStream(getActivity().getDatabasePath("ctrip_payment.db"));

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the file, ending the loop; data moves in 1024-byte
            // chunks.
            while ((length = in.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            os.flush();
            isSuc = file.length() == getActivity().getDatabasePath("ctrip_payment.db").length();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return isSuc;
    }

    /**
     * Splits mBlackList on commas into one model per id; an empty string gives an empty list.
     * Example: "A,B" gives two models with ids "A" and "B".
     */
    private ArrayList<BlackPaymentWayEntityModel> getBlackList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33919, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<BlackPaymentWayEntityModel>) result.result;
        }
        ArrayList<BlackPaymentWayEntityModel> list = new ArrayList<>();
        ArrayList<String> blackListStrArray = getListFromStr(mBlackList);
        for (String str : blackListStrArray) {
            BlackPaymentWayEntityModel model = new BlackPaymentWayEntityModel();
            model.blackPaymentWayID = str;
            list.add(model);
        }
        return list;
    }

    /**
     * Builds the custom_title list for the Bundle from the panel chosen by summaryType. It returns
     * null rather than an empty list when nothing valid was entered, and the Bundle stores that
     * null.
     */
    private ArrayList genCustomTitleList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33884, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList customTitle = null;
        switch (summaryType) {
            case 0:
                ArrayList<PayCustomTitleModel> customTitleModelList = new ArrayList<>();
                String content = (etOrderContent.getText() == null) ? "" : etOrderContent.getText().toString();
                String title = (etOrderTitle.getText() == null) ? "" : etOrderTitle.getText().toString();
                String tag = (etOrderTag.getText() == null) ? "" : etOrderTag.getText().toString();

                // A custom title is only built when at least one of content, title or tag has
                // text.
                if (!StringUtil.emptyOrNull(content) || !StringUtil.emptyOrNull(title) || !StringUtil.emptyOrNull(tag)) {
                    PayCustomTitleModel payCustomTitleModel = new PayCustomTitleModel();
                    payCustomTitleModel.content = content;
                    payCustomTitleModel.tag = tag;
                    payCustomTitleModel.title = title;
                    int num = 1;
                    // The copy count comes from mPaySummaryNum and is 1 when the field is empty;
                    // any value outside 1 to 6 becomes 6, so 0 and 9 both give six copies.
                    // Non-numeric text throws from parseInt.
                    if (!TextUtils.isEmpty(mPaySummaryNum.getText().toString().trim())) {
                        num = Integer.parseInt(mPaySummaryNum.getText().toString().trim());
                        if (num > 6 || num < 1) {
                            num = 6;
                        }
                    }
                    // When no tag was typed, each copy is numbered: with num 3 the tags become
                    // "1", "2" and "3". The shared model is changed and then cloned, so every
                    // clone keeps the tag set just before it.
                    boolean isNeedTag = StringUtil.emptyOrNull(payCustomTitleModel.tag);
                    for (int i = 0; i < num; i++) {
                        if (isNeedTag) {
                            payCustomTitleModel.tag = "" + (i + 1);
                        }
                        try {
                            customTitleModelList.add((PayCustomTitleModel) payCustomTitleModel.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!CommonUtil.isListEmpty(customTitleModelList)) {
                    customTitle = customTitleModelList;
                }
                break;
            case 1:
                PaymentHotelTitleModel hotelTitleModel = new PaymentHotelTitleModel();
                hotelTitleModel.checkin = etCheckinDate.getText() == null ? "" : etCheckinDate.getText().toString();
                hotelTitleModel.checkout = etCheckoutDate.getText() == null ? "" : etCheckoutDate.getText().toString();
                hotelTitleModel.night = etNightCount.getText() == null ? "" : etNightCount.getText().toString();
                hotelTitleModel.room = etRoomCount.getText() == null ? "" : etRoomCount.getText().toString();
                // isValid on the title model decides whether anything is sent; an invalid hotel or
                // car title leaves the result null.
                if (hotelTitleModel.isValid()) {
                    customTitle = new ArrayList();
                    customTitle.add(hotelTitleModel);
                }
                break;
            case 2:
                PaymentCarTitleModel carTitleModel = new PaymentCarTitleModel();
                carTitleModel.carmodel = mEtCarModel.getText() == null ? "" : mEtCarModel.getText().toString();
                carTitleModel.useduration = mEtUseCarDuration.getText() == null ? "" : mEtUseCarDuration.getText().toString();
                carTitleModel.takecaraddress = mEtTakeCarAddress.getText() == null ? "" : mEtTakeCarAddress.getText().toString();
                carTitleModel.takecartime = mEtTakeCarTime.getText() == null ? "" : mEtTakeCarTime.getText().toString();
                carTitleModel.recartime = mEtReturnCarTime.getText() == null ? "" : mEtReturnCarTime.getText().toString();
                carTitleModel.recaraddress = mEtReturnCarAddress.getText() == null ? "" : mEtReturnCarAddress.getText().toString();
                if (carTitleModel.isValid()) {
                    customTitle = new ArrayList();
                    customTitle.add(carTitleModel);
                }
                break;
            default:
                break;
        }
        return customTitle;
    }

    /**
     * Reads the same panels as genCustomTitleList but returns a JSON string for
     * orderInfo.displayTitle, with titleType 2 for custom, 1 for hotel and 3 for car titles, and 0
     * otherwise. The car case uses CustomCarTitle with camel-case fields instead of
     * PaymentCarTitleModel.
     */
    private String genDisplayTitleJsonStr() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33876, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        int displayTitleType = 0;
        ArrayList customTitle = null;
        switch (summaryType) {
            case 0:
                displayTitleType = 2;
                ArrayList<PayCustomTitleModel> customTitleModelList = new ArrayList<>();
                String content = (etOrderContent.getText() == null) ? "" : etOrderContent.getText().toString();
                String title = (etOrderTitle.getText() == null) ? "" : etOrderTitle.getText().toString();
                String tag = (etOrderTag.getText() == null) ? "" : etOrderTag.getText().toString();

                if (!StringUtil.emptyOrNull(content) || !StringUtil.emptyOrNull(title) || !StringUtil.emptyOrNull(tag)) {
                    PayCustomTitleModel payCustomTitleModel = new PayCustomTitleModel();
                    payCustomTitleModel.content = content;
                    payCustomTitleModel.tag = tag;
                    payCustomTitleModel.title = title;
                    int num = 1;
                    if (!TextUtils.isEmpty(mPaySummaryNum.getText().toString().trim())) {
                        num = Integer.parseInt(mPaySummaryNum.getText().toString().trim());
                        if (num > 6 || num < 1) {
                            num = 6;
                        }
                    }
                    boolean isNeedTag = StringUtil.emptyOrNull(payCustomTitleModel.tag);
                    for (int i = 0; i < num; i++) {
                        if (isNeedTag) {
                            payCustomTitleModel.tag = "" + (i + 1);
                        }
                        try {
                            customTitleModelList.add((PayCustomTitleModel) payCustomTitleModel.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!CommonUtil.isListEmpty(customTitleModelList)) {
                    customTitle = customTitleModelList;
                }
                break;
            case 1:
                displayTitleType = 1;
                PaymentHotelTitleModel hotelTitleModel = new PaymentHotelTitleModel();
                hotelTitleModel.checkin = etCheckinDate.getText() == null ? "" : etCheckinDate.getText().toString();
                hotelTitleModel.checkout = etCheckoutDate.getText() == null ? "" : etCheckoutDate.getText().toString();
                hotelTitleModel.night = etNightCount.getText() == null ? "" : etNightCount.getText().toString();
                hotelTitleModel.room = etRoomCount.getText() == null ? "" : etRoomCount.getText().toString();
                if (hotelTitleModel.isValid()) {
                    customTitle = new ArrayList();
                    customTitle.add(hotelTitleModel);
                }
                break;
            case 2:
                displayTitleType = 3;
                CustomCarTitle carTitleModel = new CustomCarTitle();
                carTitleModel.carModel = mEtCarModel.getText() == null ? "" : mEtCarModel.getText().toString();
                carTitleModel.useDuration = mEtUseCarDuration.getText() == null ? "" : mEtUseCarDuration.getText().toString();
                carTitleModel.takeCarAddress = mEtTakeCarAddress.getText() == null ? "" : mEtTakeCarAddress.getText().toString();
                carTitleModel.takeCarTime = mEtTakeCarTime.getText() == null ? "" : mEtTakeCarTime.getText().toString();
                carTitleModel.recarTime = mEtReturnCarTime.getText() == null ? "" : mEtReturnCarTime.getText().toString();
                carTitleModel.recarAddress = mEtReturnCarAddress.getText() == null ? "" : mEtReturnCarAddress.getText().toString();
                if (carTitleModel.isValid()) {
                    customTitle = new ArrayList();
                    customTitle.add(carTitleModel);
                }
                break;
            default:
                break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("titleType", displayTitleType);
            // customTitle is written as a fastjson string nested inside the object, not as an
            // array, for example {"titleType":1,"customTitle":"[{...}]"}. With no valid title only
            // titleType is sent.
            if (!CommonUtil.isListEmpty(customTitle)) {
                jsonObject.put("customTitle", JSON.toJSONString(customTitle));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds the in-app path of the fast-pay page with mPayToken as tradeNo. With no token it
     * toasts and returns "", which the copy button treats as nothing to copy.
     */
    private String getCRNFastPayScheme() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33896, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String uriString = "";
        if (TextUtils.isEmpty(mPayToken.getText())) {
            CommonUtil.showToast("请先生成payToken");
        } else
            uriString = "/rn_payment_middle_plat/_crn_config?CRNModuleName=rn_payment_middle_plat&CRNType=1&initialPage=fastPay&tradeNo="
                    + mPayToken.getText().toString() + "&isHideNavBar=YES&isTransparentBg=YES";
        return uriString;
    }

    /**
     * Same as getCRNFastPayScheme, but the path points at a bundle served from a fixed development
     * host.
     */
    private String getCRNFastPayLocalScheme() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33897, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String uriString = "";
        if (TextUtils.isEmpty(mPayToken.getText())) {
            CommonUtil.showToast("请先生成payToken");
        } else
            uriString = "http://10.32.77.121:5389/index.android.bundle?CRNModuleName=rn_payment_middle_plat&CRNType=1&initialPage=fastPay&tradeNo="
                    + mPayToken.getText().toString() + "&isHideNavBar=YES&isTransparentBg=YES";
        return uriString;
    }

    /**
     * Lists the checked options in the order moneyFund, pcreditPay, creditZhima and stores the
     * array as a string under "whitelist". Example: moneyFund and creditZhima checked give
     * {"whitelist":"[\"moneyFund\",\"creditZhima\"]"}; none checked gives {"whitelist":"[]"}.
     */
    private String getExtendJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33903, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject whiteListJson  = new JSONObject();
        JSONArray array = new JSONArray();
        if (moneyFund.isChecked()) {
            array.put("moneyFund");
        }
        if (pcreditPay.isChecked()) {
            array.put("pcreditPay");
        }
        if (creditZhima.isChecked()) {
            array.put("creditZhima");
        }
        try {
            whiteListJson.put("whitelist", array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return whiteListJson.toString();
    }

    /**
     * Fills an AccountInfo from the three values; used for fixed test identities, typed travelers
     * and the typed own-account info.
     */
    private AccountInfo getAccountInfo(String authName, int authIDType, String authIDNum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{authName, new Integer(authIDType), authIDNum}, this, changeQuickRedirect, false, 33878, new Class[]{String.class, Integer.TYPE, String.class}, AccountInfo.class);
        if (result.isSupported) {
            return (AccountInfo) result.result;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.name = authName; // 姓名
        accountInfo.idCardType = authIDType;
        accountInfo.idCardNumber = authIDNum;
        return accountInfo;
    }

    /**
     * 获取测试用的认证账户信息
     */
    private AccountInfo getAuthAccountInfo() {
        // Fixed test identity that makeThirdPayToken attaches on the WeChat authorization path.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33881, new Class[0], AccountInfo.class);
        if (result.isSupported) {
            return (AccountInfo) result.result;
        }
        return getAccountInfo("李四", 1 , "420111111111111111");
    }

    /**
     * Bundle counterpart of getOrderSummary: the same title, content and detail rows, kept as
     * objects so the title's spans survive.
     */
    private PayOrderAdditionalInfoModel getAdditionInfoModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33922, new Class[0], PayOrderAdditionalInfoModel.class);
        if (result.isSupported) {
            return (PayOrderAdditionalInfoModel) result.result;
        }
        PayOrderAdditionalInfoModel model = new PayOrderAdditionalInfoModel();
        model.setDescriptionTitle(getDescriptionTitle());
        model.setDectriptionContent(getDescriptionContent());
        model.detailInfoList = getDetailInfoModelList();
        return model;
    }

    private SpannableString getDescriptionTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33923, new Class[0], SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        // The whole text gets the pay_text_14_666666 appearance, and its first four characters are
        // made bold on top of it; the \r\n splits it into two lines.
        final SpannableString spannableString = new SpannableString("文字说明标题\r\n换行");
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.pay_text_14_666666), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(bold, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    private SpannableString getDescriptionContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33924, new Class[0], SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        return new SpannableString("文字说明内容文字说明内容文字说明内容文字说明内容文字说明内容文字说明内容");
    }

    /**
     * Fixed sample of three rows; the third has no value and carries two sub-rows in
     * subDetailInfoList.
     */
    private ArrayList<PayOrderAdditionalDetailInfoModel> getDetailInfoModelList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33925, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<PayOrderAdditionalDetailInfoModel>) result.result;
        }
        ArrayList<PayOrderAdditionalDetailInfoModel> list = new ArrayList<>();
        PayOrderAdditionalDetailInfoModel model = new PayOrderAdditionalDetailInfoModel();
        model.name = "人数";
        model.value = "成人两位";
        list.add(model);

        PayOrderAdditionalDetailInfoModel fpModel = new PayOrderAdditionalDetailInfoModel();
        fpModel.name = "发票";
        fpModel.value = "需要";
        fpModel.remark = "新增remark新增remark新增remark新增remark";
        list.add(fpModel);

        PayOrderAdditionalDetailInfoModel feeModel = new PayOrderAdditionalDetailInfoModel();
        feeModel.name = "费用明细";
        ArrayList<PayOrderAdditionalDetailInfoModel> feeList = new ArrayList<>();
        PayOrderAdditionalDetailInfoModel amountModel = new PayOrderAdditionalDetailInfoModel();
        amountModel.name = "基本团费";
        amountModel.value = "¥400.00/人x2";
        amountModel.remark = "成人¥400.00/人";
        feeList.add(amountModel);

        PayOrderAdditionalDetailInfoModel insuranceModel = new PayOrderAdditionalDetailInfoModel();
        insuranceModel.name = "附件费";
        insuranceModel.value = "¥400.00/人x2";
        insuranceModel.remark = "保险¥200.00/人；门票¥300.00/人；保险¥200.00/人；门票¥300.00/人；";
        feeList.add(insuranceModel);

        feeModel.subDetailInfoList = feeList;
        list.add(feeModel);

        return list;
    }

    // 读取测试用例目录下的文件内容，以文件名为key
    private HashMap<String, String> getHybridTestCaseMap() {
        // Reads every file under h5testcase in the external directory into a map from file name to
        // content. A missing folder gives a toast and an empty map, and a file that fails to read
        // is left out. Content is decoded with the platform default charset.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33890, new Class[0], HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        } else {
            HashMap<String, String> result = new HashMap<>();
            String filePath = FileUtil.getExternalDirPath() + "/h5testcase/";
            File folder = new File(filePath);
            if (!folder.exists()) {
                CommonUtil.showToast("请在" + filePath + "文件夹下添加测试用例");
                return result;
            }
            File[] fileArray = folder.listFiles();
            if (fileArray != null && fileArray.length > 0) {
                for (File item : fileArray) {
                    String fileName = item.getName();
                    try {
                        FileInputStream fis = new FileInputStream(item);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];

                        int length;
                        // read returns -1 at the end of the file, which ends the copy into the
                        // byte buffer.
                        while ((length = fis.read(buffer)) != -1) {
                            bos.write(buffer, 0, length);
                        }

                        bos.close();
                        fis.close();

                        result.put(fileName, bos.toString());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return result;
        }
    }

    // 列出目录下文件名匹配正则的文件
    private String[] getFileList(String path, final String regex) {
        // Returns the names under path that fully match regex (matches, not find), or null when
        // path is not a readable directory; the log-list caller checks for null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path, regex}, this, changeQuickRedirect, false, 33926, new Class[]{String.class, String.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        return new File(path).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return Pattern.compile(regex).matcher(name).matches();
            }
        });
    }

    /**
     * 获取测试参数
     */
    private String getFastPayEntryJsonString() {
        // Builds the JSON for CtripPayProxy.initFastPay from the fields checkData filled and from
        // mPaymentCacheBean, which commitData creates just before calling this.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33886, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            JSONObject obj = new JSONObject();

            String requestId;
            // A request id already set on the bean wins; otherwise one is made from "12345"
            // followed by System.nanoTime().
            if (mPaymentCacheBean != null && !TextUtils.isEmpty(mPaymentCacheBean.orderInfoModel.payOrderCommModel.getRequestId())) {
                requestId = mPaymentCacheBean.orderInfoModel.payOrderCommModel.getRequestId();
            } else {
                requestId = "12345" + System.nanoTime();
            }

            try {
                obj.put("requestid", requestId);
                obj.put("paytype", this.getFastPayType());
                // payee is 2 when the sub pay type box is checked and 1 otherwise.
                obj.put("payee", mCbSubPayType.isChecked() ? 2 : 1);
                obj.put("bustype", mBusinessTypeEnum);
                obj.put("oid", mOrderId);
                obj.put("odesc", mMainTitle);
                obj.put("currency", mMainCurrency);
                obj.put("oamount", mMainAmount);
                obj.put("sback", "");
                // extno repeats the order id as a string.
                obj.put("extno", mOrderId + "");

                //现金补单文本
                obj.put("recall", mEtRecallType.getText().toString());
                obj.put("isrealtimepay", realTimePay.isChecked());

                obj.put("isneedcardrisk", riskCtrl.isChecked());
                obj.put("autoalybil", is_auto_apply.isChecked());
                obj.put("isNeedInvoice", mCbNeedInvoice.isChecked() ? 1 : 0);
                obj.put("includeInTotalPrice", deliveryFeeInclude ? 1 : 0);
                // Sent as a string of priceValue, the same long the Bundle stores as
                // invoice_deliveryfee.
                obj.put("invoiceDeliveryFee", deliveryFeeAmount.priceValue + "");

                obj.put("payTypeBitMap", mPaymentCacheBean.payRestrictModel.payTypeList);

                obj.put("subTypeBitMap", mPaymentCacheBean.payRestrictModel.subTypeList);

                obj.put("cardInfoId", preCardInfoId);
                obj.put("sCardInfoId", preSCardInfoId);
                obj.put("payCategory", prePayCategory);

                obj.put("payTitle", mMainTitle);//mainTitle
                obj.put("paySubTitle", mSubTitle);//subTitle
                obj.put("merchantID", mMerchantID);
                obj.put("subOrderType", mSubOrderTypeEt.getText().toString());//subOrderType
                obj.put("showOrderAmount", mFastShowAmount.isChecked());//showOrderAmount
                obj.put("scene", mETScene.getText().toString());//场景
                // The insurance models are serialized with fastjson and parsed back into a list of
                // maps, so org.json can wrap them as a JSONArray.
                obj.putOpt("insuranceInfos", new JSONArray(JSON.parseArray(JSON.toJSONString(this.getInsuranceInfos()))));//保险
                obj.put("bizParam", etSignAndPayBizParams.getText().toString());
                obj.put("paymentNotifyUrl", etPayNotifyUrl.getText() == null ? "" : etPayNotifyUrl.getText().toString());

                obj.put("goodstag", mGoodsTag.getText().toString());
                obj.put("qunar_stage_count", mET_StagingCount.getText().toString());
                // org.json removes a key when put receives null, so qunar_bus_type is left out
                // while the staging box is unchecked.
                obj.put("qunar_bus_type", mTakeSpendSpecialParameter);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj.toString();
        }
    }

    // 按位组合支付类型：1支付 2担保 4预授权 8先付 16后付 32积分担保
    private int getFastPayType() {
        // Combines the bits from the form. Example: Pay, pre-authorization and the pre-pay radio
        // give 1|4|8 = 13; Guarantee, after-pay and integral guarantee give 2|16|32 = 50. Pre-pay
        // and after-pay are exclusive, since setting one clears the other, and with neither radio
        // checked both stay off.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33887, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            int type = 0;

            // 支付或担保类型
            if (this.mPayType == BasicUseTypeEnum.Pay) {
                type = 1;
            } else if (this.mPayType == BasicUseTypeEnum.Guarantee) {
                type = 1 << 1;
            } else {
                type = 0;
            }

            // 预授权
            if (mIsPreAuthorization) {
                type |= (1 << 2);
            }

            // 先付和后付
            int checkId = mPreOrAfterPayRg.getCheckedRadioButtonId();
            if (checkId == R.id.paytest_prePay_rb) {
                type |= (1 << 3);
                if ((type & (1 << 4)) == (1 << 4)) {
                    type -= (1 << 4);
                }
            } else if (checkId == R.id.paytest_afterPay_rb) {
                type |= (1 << 4);
                if ((type & (1 << 3)) == (1 << 3)) {
                    type -= (1 << 3);
                }
            }

            //是否积分担保
            if (mCbIntegralGuarantee.isChecked()) {
                //积分担保
                type |= (1 << 5);
            }

            return type;
        }
    }

    // 获取保险列表
    private ArrayList getInsuranceInfos() {
        // Reads each row of llInsurances. A row whose amount fails to convert or is not positive
        // is skipped; provider defaults to "" and currency to "CNY".
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33883, new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        int count = llInsurances.getChildCount();
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            InsuranceInfoModel model = new InsuranceInfoModel();
            View child = llInsurances.getChildAt(i);
            EditText etProvider = (EditText) Views.findViewById(child, R.id.et_provider);
            EditText etAmount = (EditText) Views.findViewById(child, R.id.et_amount);
            EditText etCurrency = (EditText) Views.findViewById(child, R.id.et_currency);
            long amount = 0;
            try {
                String str_amount = etAmount.getText().toString().trim();
                amount = PayAmountUtils.INSTANCE.formatY2F(str_amount);
            } catch (Exception e) {
            }
            if (amount <= 0) {
                continue;
            }

            String provider = "";
            try {
                provider = etProvider.getText().toString().trim();
            } catch (Exception e) {
            }

            String currency = etCurrency.getText().toString();
            if (StringUtil.emptyOrNull(currency)) {
                currency = "CNY";
            }

            model.amount = amount;
            model.provider = provider;
            model.currency = currency;
            list.add(model);
        }
        return list;
    }

    // 将逗号分隔的字符串拆成列表
    private ArrayList<String> getListFromStr(String value) {
        // String.split drops trailing empty parts but keeps inner empty parts and spaces: "a,
        // b,,c," gives ["a", " b", "", "c"]. Null or empty input gives an empty list.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 33921, new Class[]{String.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        } else {
            ArrayList<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(value)) {
                for (String paramName : value.split(",")) {
                    list.add(paramName);
                }
            }
            return list;
        }
    }

    /**
     * Returns null only when name, ID type and number are all empty. The ID type is read from
     * myaccountId and falls back to 0 when it is not numeric; the number comes from
     * myaccountTypeNum.
     */
    private AccountInfo getMyAccountInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33882, new Class[0], AccountInfo.class);
        if (proxyResult.isSupported) {
            return (AccountInfo) proxyResult.result;
        } else {
            if (TextUtils.isEmpty(myaccountName.getText().toString()) && TextUtils.isEmpty(myaccountId.getText().toString()) && TextUtils.isEmpty(myaccountTypeNum.getText().toString())) {
                return null;
            } else {
                Integer idCardType = 0;
                try {
                    idCardType = Integer.valueOf(myaccountId.getText().toString());
                } catch (NumberFormatException e) {
                }

                return getAccountInfo(myaccountName.getText().toString(), idCardType, myaccountTypeNum.getText().toString());
            }
        }
    }

    /**
     * Returns null unless the additional box is checked. Otherwise it builds {"KOrderTips":{title,
     * content},"KOrderDetail":[...]} with one object per top-level detail row; sub-rows are not
     * included.
     */
    private String getOrderSummary() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33870, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (!mCbAddtional.isChecked()) {
            return null;
        } else {
            JSONObject orderSummary = new JSONObject();
            String JSON_KEY_TITLL = "KOrderTipsTitle";
            String JSON_KEY_CONTENT = "KOrderTipsContent";
            String JSON_KEY_ITEMLIST = "KOrderDetail";
            String JSON_KEY_ITEM_TITLE = "KOrderDetailMainTitle";
            String JSON_KEY_ITEM_VALUE = "KOrderDetailMainValue";
            String JSON_KEY_ITEM_REMARK = "KOrderDetailMainComment";
            try {
                JSONObject additiondInfo = new JSONObject();
                additiondInfo.put(JSON_KEY_TITLL, getDescriptionTitle().toString());
                additiondInfo.put(JSON_KEY_CONTENT, getDescriptionContent().toString());

                ArrayList<PayOrderAdditionalDetailInfoModel> detailInfoModels = getDetailInfoModelList();
                JSONArray detailArray = new JSONArray();
                for (PayOrderAdditionalDetailInfoModel eachDetailInfoModel : detailInfoModels) {
                    JSONObject eachItem = new JSONObject();
                    eachItem.put(JSON_KEY_ITEM_TITLE, eachDetailInfoModel.name);
                    eachItem.put(JSON_KEY_ITEM_VALUE, eachDetailInfoModel.value);
                    // A null value or remark removes that key in org.json, so the fee row, which
                    // has neither, is sent with only its title.
                    eachItem.put(JSON_KEY_ITEM_REMARK, eachDetailInfoModel.remark);
                    detailArray.put(eachItem);
                }

                orderSummary.put("KOrderTips", additiondInfo);
                orderSummary.put(JSON_KEY_ITEMLIST, detailArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return orderSummary.toString();
        }
    }

    // 普通支付参数
    private Bundle getOridinaryPayInfoString() {
        // Builds the Bundle for CtripPayProxy.initPay on entry 2. It relies on checkData having
        // filled the amount, currency, restriction and activity fields and on commitData having
        // set mPaymentCacheBean. A key put twice keeps the later value, so lastguranteeday ends as
        // mLeaveTime.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33880, new Class[0], Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        } else {
            Bundle bundle = new Bundle();
            //订单号
            bundle.putLong("order_id", mOrderId);
            //业务类型
            bundle.putInt("order_businesstype", mBusinessTypeEnum);
            //RequsetID
            bundle.putString("order_requestid", TextUtils.isEmpty(mPaymentCacheBean.orderInfoModel.payOrderCommModel.getRequestId()) ? mEtRequestID.getText().toString() : mPaymentCacheBean.orderInfoModel.payOrderCommModel.getRequestId());
            //主标题
            bundle.putString("order_title", mEtMainTitle.getText().toString().trim());
            //子标题
            bundle.putString("order_subtitle", mEtSubTitle.getText().toString().trim());
            //订单金额
            bundle.putLong("order_main_amount", mMainAmount);
            //订单币种
            bundle.putString("order_main_currency", this.mMainCurrency);
            //订单次收费币种
            bundle.putString("order_slave_currency", this.mSlaveCurrrency);
            //订单次收费金额
            bundle.putLong("order_slave_amount", this.mSlaveAmount);
            //订单外部流水号
            bundle.putString("order_external_no", mET_ExtarnalNO.getText().toString());
            //现金补单文本
            bundle.putString("recall_type", mEtRecallType.getText().toString());
            //是否需要发票
            bundle.putInt("invoice_isneed", mCbNeedInvoice.isChecked() ? 1 : 0);
            //邮寄费用
            bundle.putLong("invoice_deliveryfee", deliveryFeeAmount.priceValue);
            //邮寄费是否归属于订单
            bundle.putInt("invoice_include_in_totalprice", deliveryFeeInclude ? 1 : 0);
            //支付类型
            bundle.putInt("usetype", mPayType == BasicUseTypeEnum.Guarantee ? 2 : 1);
            //收单主体
            bundle.putInt("subpaytype", mCbSubPayType.isChecked() ? 1 : 0);
            bundle.putInt("restrict_paytype", this.mSupportPayType);
            bundle.putInt("restrict_subpaytype", this.mSubSupportPayType);
            bundle.putString("restric_cardnumsegmentlist", this.mSegmentList);
            bundle.putString("restric_payway_whiteList", this.mWhiteList);
            bundle.putString("restric_payway_blacklist", this.mBlackList);
            bundle.putString("instruction_creditcard", "");
            bundle.putString("lastguranteeday", "");
            bundle.putInt("is_preauth", this.mIsPreAuthorization ? 1 : 0);
            //风险卡控制
            bundle.putInt("is_cardrisk", riskCtrl.isChecked() ? 1 : 0);
            //实时到帐
            bundle.putInt("is_realtimepay", realTimePay.isChecked() ? 1 : 0);
            //自动申请账单
            bundle.putInt("is_autoapplybill", is_auto_apply.isChecked() ? 1 : 0);
            //自动支付控制
            bundle.putInt("autoPay", mPayAutoPayCb.isChecked() ? 1 : 0);

            bundle.putInt("is_integralgurantee", mCbIntegralGuarantee.isChecked() ? 1 : 0);
            bundle.putLong("integral_guranteeamount", PayAmountUtils.INSTANCE.formatY2F(mEtIntegralGuaranteeAmoumt.getText().toString()));

            bundle.putInt("cash_receiver_ranch", StringUtil.toInt(mEtCashReceiveCity.getEditableText().toString(), 0));
            bundle.putInt("cash_receive_site", StringUtil.toInt(mEtCashReceiveSite.getEditableText().toString()));
            //营销相关：活动编号
            bundle.putString("activity_key", activityKey);
            //营销相关：单用户可领最大数量
            bundle.putInt("activity_maxcount", maxActivityCount);
            bundle.putInt("is_aboard_booking", 0);
            bundle.putInt("pay_source_type", 1);

            //支付倒计时长
            bundle.putInt("timeout", StringUtil.toInt(mEtTimeOut.getText().toString()));
            //有效预定时间
            bundle.putString("orderAvailableTime", availableTime.getText().toString());
            //联机放欺诈帮助URL
            bundle.putString("onlineHelpURL", mOnlineHelpURL.getText().toString());
            //货物标识
            bundle.putString("goodstag", mGoodsTag.getText().toString());
            //优惠券couponID
            bundle.putString("couponID", mCouponID.getText().toString());
            //营销可用支付能力位
            int defaultBit = 0;
            try {
                // restrict_bit falls back to 0 for empty or non-numeric text.
                defaultBit = Integer.parseInt(TextUtils.isEmpty(canSupportCoupons.getText().toString()) ? "0" : canSupportCoupons.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putInt("restrict_bit", defaultBit);
            //若使用优惠券 再单独指定可用的优惠券key
            bundle.putString("discount_id_list", this.canSupportCouponsKey.getText().toString());
            // 最晚担保时间
            bundle.putString("lastguranteeday", mLeaveTime);

            if (mCbAddtional.isChecked()) {
                PayOrderAdditionalInfoModel summary = getAdditionInfoModel();
                if (summary != null) {
                    bundle.putSerializable("order_summary", summary);
                }
            }


            ArrayList<AccountInfo> list = getTravelerInfoModels();
            // traveler_info is added only when at least one traveler row has both an ID type and a
            // number.
            if (!CommonUtil.isListEmpty(list))
                bundle.putSerializable("traveler_info", list);

            // The stage count goes in only when the field has text, the staging box is checked,
            // the special parameter is set and the count is not negative; non-numeric text throws
            // from parseInt.
            if (!TextUtils.isEmpty(mET_StagingCount.getText()) && mPayStagingContentCb.isChecked() && !TextUtils.isEmpty(mTakeSpendSpecialParameter) && Integer.parseInt(mET_StagingCount.getText().toString()) >= 0) {
                bundle.putInt("qunar_stage_count", Integer.parseInt(mET_StagingCount.getText().toString()));
                bundle.putString("qunar_bus_type", mTakeSpendSpecialParameter);
            }

            // May be null when no valid summary was entered.
            bundle.putSerializable("custom_title", genCustomTitleList());
            // pay_remind is parsed from the remind field; text that does not start with "[" gives
            // an empty list.
            bundle.putSerializable("pay_remind", (ArrayList) jsonArray2List(etPayRemind.getText() == null ? "" : etPayRemind.getText().toString()));
            bundle.putString("backTip", etExitTip.getText() == null ? "" : etExitTip.getText().toString());

            bundle.putString("paymentNotifyUrl", etPayNotifyUrl.getText() == null ? "" : etPayNotifyUrl.getText().toString());

            bundle.putSerializable("insurance_infos", this.getInsuranceInfos());

            bundle.putString("attach", etAttach.getText().toString().trim());

            AccountInfo myAccountInfo = getMyAccountInfo();
            if (myAccountInfo != null)
                bundle.putSerializable("accountinfo", myAccountInfo);

            bundle.putLong("participateDiscAmount", mParticipateDiscAmount);


            return bundle;
        }
    }

    /**
     * Requests a token for the current form and writes it into mPayToken. checkData runs first
     * because the builders read fields it fills, such as mSupportPayType, mLeaveTime and
     * activityKey.
     */
    private void getPayToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33904, new Class[0], void.class).isSupported) {
            return;
        }
        if (!checkData()) {
            return;
        }
        // entries 0 and 2 use the ordinary token, the others the fast-pay token
        String token = payEntry != 0 && payEntry != 2 ? makeFastPayToken() : makeOrdinaryPayToken();
        if (token == null) {
            return;
        }
        SettingsHelper.genPayToken(token, new ResultCallback() {
            @Override
            @Nullable
            public Object onResult(@Nullable Result result) {
                if (result.code == 0) {
                    CommonUtil.showToast(result.message);
                    // Only a successful result replaces the token; a failure keeps the old one.
                    mPayToken.setText((String) result.data);
                } else {
                    CommonUtil.showToast(result.message);
                }
                return null;
            }
        });
    }

    /**
     * Restores the stored mock UID into paytest_baffle_uid and fills the user spinner with five
     * fixed test names. Choosing one copies it into the field and overwrites the chosen row's
     * label with "Select".
     */
    private void initBaffleUID(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33906, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        String uid = readDEVConfig("baffleUID");
        if (!TextUtils.isEmpty(uid)){
            paytest_baffle_uid.setText(uid);
        }
        Spinner spinner = view.findViewById(R.id.paytest_selectbaffleuser);
        List<String> adspList = new ArrayList<>();
        adspList.add("testuser1");
        adspList.add("testuser2");
        adspList.add("testuser3");
        adspList.add("testuser4");
        adspList.add("testuser5");
        ArrayAdapter<String> spinnerAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,adspList);
        spinner.setAdapter(spinnerAdapter);
        spinner.setSelection(adspList.indexOf(uid));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String uid = (String) parent.getItemAtPosition(position);
                paytest_baffle_uid.setText(uid);
                if(view!=null){
                    TextView tv=(TextView)view;
                    tv.setText("Select");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sets up the entry, category and summary-type spinners and the third-party radio group; each
     * listener writes its position into payEntry, prePayCategory, summaryType or thirdType.
     */
    private void initThirdPayEntry(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33907, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        payentrySelectSpinner = (Spinner) view.findViewById(R.id.payentry_select_spinner);
        String[] paytest_payentry_lst = new String[]{
                "先付统一传参支付",
                "后付统一传参支付",
                "sdk常规支付",
                "sdk一键支付",
                "sdk第三方支付"
        };
        //适配器
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, paytest_payentry_lst);
        //加载适配器
        payentrySelectSpinner.setAdapter(arr_adapter);

        // The listener reads thirdpaySelectGroup: it is looked up first, since a spinner may
        // report the selection below at once (as it does under Robolectric).
        thirdpaySelectGroup = view.findViewById(R.id.thirdpay_select_btn_group);
        payentrySelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // payEntry is the position, so commitData's cases follow the order of this array;
                // reordering the labels changes which flow each one runs.
                payEntry = position;
                String entryType = parent.getItemAtPosition(position).toString();
                if (position == 4) {
                    thirdpaySelectGroup.setVisibility(View.VISIBLE);
                } else {
                    thirdpaySelectGroup.setVisibility(View.GONE);
                }
                // The pre/after radio follows the label text: entries 0 and 2 select pre-pay,
                // entries 1 and 3 after-pay, and entry 4 leaves it unchanged.
                if("先付统一传参支付".equals(entryType) || "sdk常规支付".equals(entryType)){
                    mPreOrAfterPayRg.check(R.id.paytest_prePay_rb);
                }else if("后付统一传参支付".equals(entryType) || "sdk一键支付".equals(entryType)){
                    mPreOrAfterPayRg.check(R.id.paytest_afterPay_rb);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                payEntry = 0;
            }
        });
        payentrySelectSpinner.setSelection(0);


        String[] paytest_prepay_category = new String[]{
            "无",
            "银行卡",
            "微信",
            "支付宝",
            "拿去花",
            "钱包"
        };
        ArrayAdapter<String> category_arr_adapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, paytest_prepay_category);
        mPayCategory.setAdapter(category_arr_adapter);
        mPayCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                prePayCategory = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                prePayCategory = 0;
            }
        });

        String[] product_type = new String[]{
                "机票",
                "酒店",
                "用车"
        };
        ArrayAdapter<String> summary_type = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, product_type);
        mPaySummaryType.setAdapter(summary_type);
        mPaySummaryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // Shows only the panel matching the summary type; the builders read only that
                // panel's fields.
                summaryType = position;
                switch (position) {
                    case 0:
                        view.findViewById(R.id.ll_hotel_summary).setVisibility(View.GONE);
                        view.findViewById(R.id.rl_flight_summary).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.rl_car_summary).setVisibility(View.GONE);
                        break;
                    case 1:
                        view.findViewById(R.id.ll_hotel_summary).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.rl_flight_summary).setVisibility(View.GONE);
                        view.findViewById(R.id.rl_car_summary).setVisibility(View.GONE);
                        break;
                    case 2:
                        view.findViewById(R.id.ll_hotel_summary).setVisibility(View.GONE);
                        view.findViewById(R.id.rl_flight_summary).setVisibility(View.GONE);
                        view.findViewById(R.id.rl_car_summary).setVisibility(View.VISIBLE);
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected the spinner falls back to position 0, the custom-title
                // panel.
                parent.setSelection(0);
            }
        });

        thirdpaySelectGroup = view.findViewById(R.id.thirdpay_select_btn_group);
        thirdpaySelectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.alipay_single) {
                    thirdType = 0;
                } else if (checkedId == R.id.alipay_wap) {
                    thirdType = 1;
                } else if (checkedId == R.id.wxpay) {
                    thirdType = 2;
                }
            }
        });
        // Checking the default radio runs the listener above, so thirdType starts at 0.
        thirdpaySelectGroup.check(R.id.alipay_single);
    }

    /**
     * Builds ProductInfo entries from the same insurance rows as getInsuranceInfos, but keeps the
     * typed amount as a BigDecimal and only skips empty amounts. Non-numeric text such as "1O"
     * makes BigDecimal throw, and the calling token builder then returns a null token.
     */
    private ArrayList getProductList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33877,
                new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        } else {
            int insuranceCount = llInsurances.getChildCount();
            ArrayList<ProductInfo> list = new ArrayList<>();

            for (int i = 0; i < insuranceCount; i++) {
                ProductInfo productInfo = new ProductInfo();
                View child = llInsurances.getChildAt(i);
                EditText etSupplierName = (EditText) Views.findViewById(child, R.id.et_provider);
                EditText etAmount = (EditText) Views.findViewById(child, R.id.et_amount);
                EditText etCurrency = (EditText) Views.findViewById(child, R.id.et_currency);
                String amount = "";
                try {
                    amount = etAmount.getText().toString().trim();
                } catch (Exception e) {
                }

                if (!TextUtils.isEmpty(amount)) {
                    String strCurrency = etCurrency.getText().toString();
                    if (StringUtil.emptyOrNull(strCurrency)) {
                        strCurrency = "CNY";
                    }

                    productInfo.amount = new BigDecimal(amount);
                    productInfo.provider = etSupplierName.getText().toString().trim();
                    productInfo.currency = strCurrency;
                    list.add(productInfo);
                }
            }

            return list;
        }
    }

    /**
     * Picks length characters uniformly from 62 digits and letters; the external-number button
     * asks for 15.
     */
    private String getRandomExternalNo(int length) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(length)}, this, changeQuickRedirect,
                false, 33905, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";//随机生成的字符串
            StringBuffer sb = new StringBuffer(str);//构造一个StringBuffer对象
            StringBuffer sb2 = new StringBuffer();//用于存取随机产生的字符

            int len = sb.length();
            Random rand = new Random();

            for (int i = 0; i < length; ++i) {
                int r = rand.nextInt(len);
                sb2.append(sb.charAt(r));
            }

            return sb2.toString();
        }
    }

    /**
     * 获取随机订单号
     * @param orderLenth 外部订单号长度
     * @return 随机订单号
     */
    private String getRandomOrderID(int orderLenth) {
        // Starts from DateUtil.getCurrentDate() without its first three characters, drops leading
        // zeros by parsing it as int when it fits, then appends random digits up to orderLenth
        // plus 5 characters. Example: a remainder "0123" becomes "123", and orderLenth 4 adds 4 +
        // 5 - 3 = 6 digits for a 9-character id. A longer remainder gets nothing appended.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(orderLenth)}, this,
                changeQuickRedirect, false, 33913, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String date = DateUtil.getCurrentDate();
            StringBuilder orderID = new StringBuilder(date.substring(3));

            try {
                int orderNumber = Integer.parseInt(orderID.toString());
                orderID = new StringBuilder("" + orderNumber);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int minNumber = 5;
            int randomCount = orderLenth + minNumber - orderID.length();
            date = DateUtil.getCurrentDate();
            Random rand = new Random();

            for (int i = 0; i < randomCount; ++i) {
                orderID.append(rand.nextInt(10));
            }

            return orderID.toString();
        }
    }

    /**
     * Returns up to two travelers from the two ID rows, each needing both a type and a number; the
     * type must be numeric because Integer.valueOf reads it. Returns null, not an empty list, when
     * neither row is complete.
     */
    private ArrayList<AccountInfo> getTravelerInfoModels() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33879,
                new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        } else {
            String idType;
            ArrayList<AccountInfo> list;
            idType = mTravlerIdTypeOneET.getText().toString().trim();
            list = null;
            String idNo;
            if (!TextUtils.isEmpty(idType)) {
                idNo = mTravlerIdNoOneET.getText().toString().trim();
                if (!TextUtils.isEmpty(idType) && !TextUtils.isEmpty(idNo)) {
                    list = new ArrayList<>();
                    list.add(getAccountInfo("张三", Integer.valueOf(idType).intValue(), idNo));
                }
            }

            idType = this.mTravlerIdTypeTwoET.getText().toString().trim();
            if (!TextUtils.isEmpty(idType)) {
                idNo = this.mTravlerIdNoTwoET.getText().toString().trim();
                if (!TextUtils.isEmpty(idType) && !TextUtils.isEmpty(idNo)) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(getAccountInfo("李四", Integer.valueOf(idType).intValue(), idNo));
                }
            }

            CommonUtil.isListEmpty(list);

            return list;
        }
    }

    /**
     * Same splitting as getBlackList, producing WhitePaymentWayEntityModel ids.
     */
    private ArrayList<WhitePaymentWayEntityModel> getWhiteList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33918,
                new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<WhitePaymentWayEntityModel> whiteList = new ArrayList<>();
        List<String> segments = getListFromStr(mWhiteList);
        for (String matchPayWayModel : segments) {
            WhitePaymentWayEntityModel item = new WhitePaymentWayEntityModel();
            item.whitePaymentWayID = matchPayWayModel;
            whiteList.add(item);
        }
        return whiteList;
    }

    /**
     * Parses mSegmentList as comma-separated "id-start-end" items. Example: "C1-4000-4999,C2-5000"
     * gives two models, the second with no endNumber. The "-" check looks at the whole string, so
     * "A-1,B" passes and B becomes an id-only model; text with no "-" at all toasts and returns an
     * empty list.
     */
    private ArrayList<CardNumSegmentEntityModel> getSegmentList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33920,
                new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<CardNumSegmentEntityModel> segmentList = new ArrayList<>();
        if (!StringUtil.emptyOrNull(mSegmentList) && !mSegmentList.contains("-")) {
            CommonUtil.showToast("限卡信息需要以”-“分隔");
            return segmentList;
        }
        List<String> segments = getListFromStr(mSegmentList);
        for (String item : segments) {
            CardNumSegmentEntityModel segment = new CardNumSegmentEntityModel();
            String[] strs = item.split("-");
            if (strs.length > 0) {
                segment.cNPayMentWayID = strs[0];
                if (strs.length > 1) {
                    segment.startNumber = strs[1];
                    if (strs.length > 2) {
                        segment.endNumber = strs[2];
                    }
                }
            }
            segmentList.add(segment);
        }
        return segmentList;
    }

    /**
     * Starts from 9 and ORs in 5 when the Alipay pre-pay radio is checked, or 1 otherwise, giving
     * 13 or 9.
     */
    private int getThirdType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33873,
                new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            int payThirdType = 9;
            if (this.aliPrePay.isChecked()) {
                payThirdType |= 5;
            } else {
                payThirdType |= 1;
            }

            return payThirdType;
        }
    }

    /**
     * Binds every widget to its field and attaches the listeners; onCreateView calls it before
     * anything reads those fields. Many listeners call back into the token builders and launchers
     * defined in this class.
     */
    private void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33895, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        mPayTypeRg = (RadioGroup) view.findViewById(R.id.paytest_pay_type_rg);
        mPreOrAfterPayRg = (RadioGroup) view.findViewById(R.id.paytest_pre_after_rg);
        mCommitBtn = (Button) view.findViewById(R.id.paytest_commit_btn);
        mRefreshExternalNoBtn = (Button) view.findViewById(R.id.paytest_refresh_external);
        mEtOrderNo = (EditText) view.findViewById(R.id.paytest_orderno_et);
        mEtRequestID = (EditText) view.findViewById(R.id.paytest_request_id_et);
        mEtDiscountKey = (EditText) view.findViewById(R.id.pay_discount_key_et);
        mPayToken = (EditText) view.findViewById(R.id.paytest_pay_token_et);
        mPayTokenRefresh = view.findViewById(R.id.pay_test_token_refresh);
        mEtRecallType = (EditText) view.findViewById(R.id.paytest_recall_type);
        mEtScheme = (EditText) view.findViewById(R.id.paytest_pay_scheme_et);
        mRefreshOrderIDBtn = (Button) view.findViewById(R.id.paytest_refresh_order_button);
        mEtOrderMainAmount = (EditText) view.findViewById(R.id.paytest_main_amount_et);
        mEtOrderParticipateAmount = (EditText) view.findViewById(R.id.paytest_participate_amount_et);
        mEtOrderMainCurrency = (EditText) view.findViewById(R.id.paytest_main_currency_et);
        mEtOrderSlaveAmount = (EditText) view.findViewById(R.id.paytest_slave_amount_et);
        mEtOrderSlaveCurrency = (EditText) view.findViewById(R.id.paytest_slave_currency_et);
        mEtMainTitle = (EditText) view.findViewById(R.id.paytest_main_title_et);
        mEtSubTitle = (EditText) view.findViewById(R.id.paytest_sub_title_et);
        mEtWhiteList = (EditText) view.findViewById(R.id.paytest_white_list_et);
        mEtCashReceiveCity = (EditText) view.findViewById(R.id.pay_test_cash_receive_city);
        mEtCashReceiveSite = (EditText) view.findViewById(R.id.pay_test_cash_receive_site);
        mEtBlackList = (EditText) view.findViewById(R.id.paytest_black_list_et);
        mEtSegmentList = (EditText) view.findViewById(R.id.paytest_segment_list_et);
        mEtSubSupportPayType = (EditText) view.findViewById(R.id.paytest_support_subpay_et);
        mEtBlackPayWayTypes = (EditText) view.findViewById(R.id.paytest_black_pay_way_et);
        mEtBuType = (EditText) view.findViewById(R.id.paytest_business_etype_et);
        mEtMerchantID = (EditText) view.findViewById(R.id.paytest_merchant_id);
        mEtmaxActivityCount = (EditText) view.findViewById(R.id.maxActivityCount);
        mEtactivityKey = (EditText) view.findViewById(R.id.activityKey);
        mET_BillNO = (EditText) view.findViewById(R.id.paytest_billno);
        mET_StagingCount = (EditText) view.findViewById(R.id.paytest_take_spend_staging_count);
        mOnlineHelpURL = (EditText) view.findViewById(R.id.et_pay_online_help_url);
        mGoodsTag = (EditText) view.findViewById(R.id.et_pay_goods_tag);
        mCouponID = (EditText) view.findViewById(R.id.et_pay_coupon_id);
        mET_ExtarnalNO = (EditText) view.findViewById(R.id.paytest_external);
        riskCtrl = (CheckBox) view.findViewById(R.id.risk_ctrl);
        realTimePay = (CheckBox) view.findViewById(R.id.real_time_pay);
        is_auto_apply = (CheckBox) view.findViewById(R.id.is_auto_apply);
        mPayAutoPayCb = (CheckBox) view.findViewById(R.id.pay_auto_pay_cb);
        mCbNeedInvoice = (CheckBox) view.findViewById(R.id.paytest_is_need_invoice);
        mEtSupportPayType = (EditText) view.findViewById(R.id.paytest_support_pay_et);
        h5TestBtn = (Button) view.findViewById(R.id.h5_test_entry);
        h5TestCommitBtn = (Button) view.findViewById(R.id.h5_test_commit);
        h5JobTestCommitBtn = (Button) view.findViewById(R.id.h5_business_job_commit);
        h5TokenCheckBox = (CheckBox) view.findViewById(R.id.h5_test_token_check);
        httpCheckBox = (CheckBox) view.findViewById(R.id.paytest_http);
        newModel = (CheckBox) view.findViewById(R.id.pay_test_http2);

        mConfirmSetBuBtn = (Button) view.findViewById(R.id.paytest_setBU_confirm);
        hybridTestFileSpinner = (Spinner) view.findViewById(R.id.HybridTestFileSpinner);
        mCbAuthor = (CheckBox) view.findViewById(R.id.paytest_usee_cb);
        mCbaboardBooking = (CheckBox) view.findViewById(R.id.paytest_aboard_booking_cb);
        mCbSubPayType = (CheckBox) view.findViewById(R.id.paytest_sub_pay_type_cb);
        mCbAddtional = (CheckBox) view.findViewById(R.id.paytest_additional_cb);
        mCbPrintJsonLog = (CheckBox) view.findViewById(R.id.paytest_print_json_log_cb);
        mLastLeaveTime = (EditText) view.findViewById(R.id.last_leaveTime);
        mPayCategory = (Spinner) view.findViewById(R.id.pay_category);
        mPaySummaryType = (Spinner) view.findViewById(R.id.pay_summary_type);
        mPaySummaryNum = (EditText) view.findViewById(R.id.pay_summary_num);
        mCardInfoId = (EditText) view.findViewById(R.id.card_info_id);
        etOrderContent = (EditText) view.findViewById(R.id.et_order_sub_title);
        etOrderTag = (EditText) view.findViewById(R.id.et_order_tag);
        etOrderTitle = (EditText) view.findViewById(R.id.et_order_title);
        mEtUseCarDuration = (EditText) view.findViewById(R.id.et_pay_car_use_duration);
        mEtTakeCarTime = (EditText) view.findViewById(R.id.et_pay_car_take_time);
        mEtReturnCarTime = (EditText) view.findViewById(R.id.et_pay_car_return_time);
        mEtCarModel = (EditText) view.findViewById(R.id.et_pay_car_model);
        mEtTakeCarAddress = (EditText) view.findViewById(R.id.et_pay_car_take_address);
        mEtReturnCarAddress = (EditText) view.findViewById(R.id.et_pay_car_return_address);
        etPayRemind = (EditText) view.findViewById(R.id.et_pay_remind);
        etAttach = (EditText) Views.findViewById(view, R.id.et_attach_text);
        etCheckinDate = (EditText) view.findViewById(R.id.et_checkin_date);
        etCheckoutDate = (EditText) view.findViewById(R.id.et_checkout_date);
        etNightCount = (EditText) view.findViewById(R.id.et_night_count);
        etRoomCount = (EditText) view.findViewById(R.id.et_room_count);
        etExitTip = (EditText) view.findViewById(R.id.et_exit_tip);
        etPayNotifyUrl = (EditText) view.findViewById(R.id.et_pay_notify_url);
        mETScene = (EditText) view.findViewById(R.id.et_pay_scene);
        mEtTimeOut = (EditText) view.findViewById(R.id.et_pay_test_timeout);
        btnRemoveIns = (Button) Views.findViewById(view, R.id.btn_remove_ins);
        btnAddIns = (Button) Views.findViewById(view, R.id.btn_add_ins);
        llInsurances = (LinearLayout) Views.findViewById(view, R.id.ll_ins_container);
        availableTime = (EditText) Views.findViewById(view, R.id.et_available_time_text);
        canSupportCoupons = (EditText) view.findViewById(R.id.et_coupons_can_support);
        canSupportCouponsKey = (EditText) view.findViewById(R.id.et_coupons_support_key);
        // The fragment itself handles pay/guarantee changes in onCheckedChanged; the timing group
        // starts with pre-pay checked, so getFastPayType sets the pre-pay bit until the user
        // changes it.
        mPayTypeRg.setOnCheckedChangeListener(this);
        mPreOrAfterPayRg.check(R.id.paytest_prePay_rb);
        mCommitBtn.setOnClickListener(this);
        btn_test_entry = (Button) view.findViewById(R.id.btn_test_entry);
        btn_test_entry.setText("点击查看日志");
        btn_test_entry.setOnClickListener(this);

        h5TestBtn.setOnClickListener(this);
        h5TestCommitBtn.setOnClickListener(this);
        h5JobTestCommitBtn.setOnClickListener(this);

        // Seeds the request id shown in the form; the builders read it from the field each time.
        mEtRequestID.setText(SettingsHelper.getRequestId());

        mCbPrintJsonLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        cb_paymentroute = (CheckBox) view.findViewById(R.id.paytest_paymentroute);
        cb_paymentroute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                        false, 33945, new Class[]{CompoundButton.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                // The route flag is saved per business type, so a type must be chosen first;
                // setPaymentRoute sets this box from storage whenever the type changes.
                if(mBusinessTypeEnum<=0){
                    Toast.makeText(getActivity(),"请先选择BU",Toast.LENGTH_SHORT).show();
                    return;
                }
                OrdinaryPayUtil.INSTANCE.writePaymentRouteToSharedPrefrence(mBusinessTypeEnum,isChecked?1:0);

            }
        });

        mCbIntegralGuarantee = (CheckBox) view.findViewById(R.id.paytest_integral_guarantee_cb);
        mEtIntegralGuaranteeAmoumt = (EditText) view.findViewById(R.id.paytest_integral_guarantee_amount_et);

//test login
        if (PayCommonUtil.INSTANCE.isMemberLogin()) {
            ((EditText) view.findViewById(R.id.paytest_fast_login_input)).setText(PayUser.INSTANCE.getUserId());
        }

        view.findViewById(R.id.paytest_fast_login_button).setOnClickListener(this);
        view.findViewById(R.id.payv2_user_verify).setOnClickListener(this);
        view.findViewById(R.id.payv2_clean_saved_data).setOnClickListener(this);
        view.findViewById(R.id.pay_user_verify_by_h5).setOnClickListener(this);


        // open dialog
        final ArrayList dataList = new ArrayList<>();
        // Lists the business types by reflecting over the enum's public fields and calling valueOf
        // on each name; fields that are not constants throw and are skipped, and NULL and Global
        // are left out. Example: a constant X with value 7 shows as "X:7".
        Field[] fieldArray = BasicBusinessTypeEnum.class.getFields();
        for (Field field : fieldArray) {
            try {
                BasicBusinessTypeEnum enumByName = BasicBusinessTypeEnum.valueOf(field.getName());
                if (enumByName != null && enumByName != BasicBusinessTypeEnum.NULL && enumByName != BasicBusinessTypeEnum.Global) {
                    PrototypeSimpleDataModel dataMode = new PrototypeSimpleDataModel();
                    dataMode.dataName = enumByName.name() + ":" + enumByName.getValue();
                    dataMode.dataID = String.valueOf(enumByName.getValue());
                    dataList.add(dataMode);
                    businessTypeList.add((BasicBusinessTypeEnum) enumByName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bt_Bu = (Button) view.findViewById(R.id.paytest_setBU_button);
        bt_Bu.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33946,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // A fresh dropdown is made per click and stored in listView, which getCustomerView
                // returns for the "TAG_PAYTYPE" tag that the dialog is created with.
                listView = new CtripDropdownListView(getActivity());
                FrameLayout.LayoutParams dParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                listView.setLayoutParams(dParams);
                listView.setDatas(dataList);

                CtripDialogExchangeModel tripDialogExchangeModel = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, "TAG_PAYTYPE")
                        .setBackable(true)
                        .setSpaceable(true)
                        .creat();
                CtripDialogManager.showDialogFragment(getFragmentManager(), tripDialogExchangeModel, SettingCtripPayTestFragment.this, getActivity());
                if (mBusinessTypeEnum > 0) {
                    // Preselects the current type by its index in businessTypeList.
                    listView.setSelected(businessTypeList.indexOf(EnumUtil.getEnumByValue(mBusinessTypeEnum, BasicBusinessTypeEnum.class)));
                }
                listView.setTitleText("选择支付方式");

                listView.setListDividerHeight(3);
                listView.setOnDropdownItemClickListener(new CtripDropdownListView.OnDropdownItemClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDropdownItemClick(int position, Object childObj) {
                        if (PatchProxy.proxy(new Object[]{new Integer(position), childObj}, this, changeQuickRedirect, false, 33947,
                                new Class[]{int.class, Object.class}, void.class).isSupported) {
                            return;
                        }
                        // A pick only fills mEtBuType and the button text and closes the dialog;
                        // mBusinessTypeEnum changes only when the confirm button runs
                        // setBusinessType.
                        int itemValue = businessTypeList.get(position).getValue();
                        mEtBuType.setText("" + itemValue);
                        if (itemValue > 0) {
                            BasicBusinessTypeEnum basicBusinessTypeEnum = (BasicBusinessTypeEnum) EnumUtil.getEnumByValue(itemValue, BasicBusinessTypeEnum.class);
                            String enumName = "";
                            if (basicBusinessTypeEnum != null && basicBusinessTypeEnum != BasicBusinessTypeEnum.NULL) {
                                enumName = basicBusinessTypeEnum.name();
                            }
                            bt_Bu.setText("已选择BU--" + enumName + ":" + itemValue);
                        }
                        if (getFragmentManager() != null) {
                            CtripFragmentExchangeController.removeFragment(getFragmentManager(),
                                    "TAG_PAYTYPE");
                        }
                    }
                });

            }
        });

        paytest_baffle_uid = (EditText) view.findViewById(R.id.paytest_baffle_uid);
        Button paytest_commit = (Button) view.findViewById(R.id.paytest_getBaffle);
        Button paytest_close = (Button) view.findViewById(R.id.paytest_closeBaffle);
        Button paytest_change = (Button) view.findViewById(R.id.paytest_Baffle_change);
        paytest_new_baffle_ip = (EditText) view.findViewById(R.id.paytest_new_baffle_ip);
        paytest_new_baffle_port = (EditText) view.findViewById(R.id.paytest_new_baffle_port);

        paytest_commit.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33948,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }

                // An empty UID does nothing; otherwise it is saved under "baffleUID" and the mock
                // config is fetched from a fixed host, with any reply toasted through uiHandler.
                String uid = paytest_baffle_uid.getEditableText().toString();
                if (!TextUtils.isEmpty(uid)) {

                    writeDEVConfig("baffleUID", uid);
                    PayMockConfig.Companion.refreshBaffleConfigFromServer(uiHandler,"10.32.77.19",8080,uid);
                }
            }
        });

        paytest_close.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33949,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Clears the mock token and confirms with a toast.
                PayMockConfig.Companion.closeBaffle();
                CommonUtil.showToast("挡板token已清除");
            }
        });

        paytest_change.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33950,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }

                // All three fields are required, and the port must be digits because
                // Integer.parseInt reads it.
                String ip = paytest_new_baffle_ip.getEditableText().toString();
                String port = paytest_new_baffle_port.getEditableText().toString();
                String uid = paytest_baffle_uid.getEditableText().toString();
                if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port) && !TextUtils.isEmpty(uid)) {
                    writeDEVConfig("baffleUID", uid);
                    PayMockConfig.Companion.refreshBaffleConfigFromServer(uiHandler,ip, Integer.parseInt(port), uid);
                }
            }
        });
        //信用卡&第三方签约和免密支付
        initThirdPayEntry(view);
        view.findViewById(R.id.paytest_show_refund_button).setOnClickListener(this);
        view.findViewById(R.id.paytest_start_camera).setOnClickListener(this);
        view.findViewById(R.id.paytest_start_camera2).setOnClickListener(this);
        initBaffleUID(view);

        view.findViewById(R.id.paytest_show_refund_button2)
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33951,
                                new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }
                        // Opens the refund test screen as a fragment tagged "REFUND_TEST".
                        CtripFragmentExchangeController.addFragment(getFragmentManager(), new RefundTestFragment(),
                                "REFUND_TEST");
                    }
                });

        view.findViewById(R.id.btn_abtest)
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33952,
                                new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }
                        CtripFragmentExchangeController.addFragment(getFragmentManager(), new PayABTestFragment(),
                                "AB_TEST");
                    }
                });

        CheckBox cbDeliveryFeeInclude = (CheckBox) view
                .findViewById(R.id.paytest_delivery_fee_include);
        et_delivery_fee = (EditText) view.findViewById(R.id.paytest_delivery_fee);
        cbDeliveryFeeInclude
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                                false, 33953, new Class[]{CompoundButton.class, boolean.class}, void.class).isSupported) {
                            return;
                        }
                        // Read by setPaymentInfo, getFastPayEntryJsonString, the Bundle and both
                        // token builders; checkData does not touch it.
                        deliveryFeeInclude = isChecked;
                    }
                });

        //设置bu
        mConfirmSetBuBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33954,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Saves the value under "buz" only when setBusinessType accepts it, so
                // onCreateView restores the last accepted type.
                int intBuId = StringUtil.toInt(mEtBuType.getEditableText().toString());
                boolean isOK = setBusinessType(intBuId, true);
                if (isOK) {
                    writeDEVConfig("buz", "" + intBuId);
                }
            }
        });

        //刷新外部单号
        mRefreshExternalNoBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33961,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Fills a fresh 15-character external number.
                mET_ExtarnalNO.setText(getRandomExternalNo(15));
            }
        });
        //刷新order id 操作
        mRefreshOrderIDBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33962,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Refreshes the request id and a random order id built with length 13, writing
                // both to the form and to the verbose log.
                String requestID = SettingsHelper.getRequestId();
                String order_id = getRandomOrderID(13);
                mEtRequestID.setText(requestID);
                mEtOrderNo.setText(order_id);

                Log.v("pay_request_id", requestID);
                Log.v("pay_orderid", order_id);
            }
        });

        mImgCardRes = (ImageView) view.findViewById(R.id.paytest_img_card_res);
        mEditCardId = (EditText) view.findViewById(R.id.paytest_edit_card_id);
        TextWatcher cardIDChange = new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 33963,
                        new Class[]{Editable.class}, void.class).isSupported) {
                    return;
                }
                // Maps the typed card number to a bank logo, with pay_ico_bank_default as the
                // fallback drawable.
                PayLogo payLogo = LocalCardMapping.INSTANCE.makePayLogo(s.toString(), R.drawable.pay_ico_bank_default);
                CardIconUtil.setBankCardIcon(FoundationContextHolder.context, payLogo, mImgCardRes);
            }
        };
        mEditCardId.addTextChangedListener(cardIDChange);
        // 第一次加载
        cardIDChange.afterTextChanged(mEditCardId.getText());
        Button copyDatabaseBtn = view.findViewById(R.id.pay_copy_database);
        copyDatabaseBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33964,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The copy runs on an IO thread so the file work stays off the UI thread.
                ThreadUtils.runOnIOThread(() -> {
                    copyDB2SdCard();
                });
            }
        });

        mTravlerIdTypeOneET = (EditText) view.findViewById(R.id.paytest_Travler_idtypeone_et);
        mTravlerIdNoOneET = (EditText) view.findViewById(R.id.paytest_Travler_idnoone_et);
        mTravlerIdTypeTwoET = (EditText) view.findViewById(R.id.paytest_Travler_idtypetwo_et);
        mTravlerIdNoTwoET = (EditText) view.findViewById(R.id.paytest_Travler_idnotwo_et);

        // 签约及支付业务SDK透传参数，用于签约以支持子单相关功能
        etSignAndPayBizParams = view.findViewById(R.id.pay_et_sign_and_pay_biz_params_json);
        mSubOrderTypeEt = (EditText) view.findViewById(R.id.pay_sub_order_type_et);
        mFastShowAmount = (CheckBox) view.findViewById(R.id.pay_is_show_order_amount);

        mPayStagingContentCb = (CheckBox) view.findViewById(R.id.pay_take_spend_staging_content_cb);
        mPayStagingContentCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                        false, 33966, new Class[]{CompoundButton.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                // Checking the box stores a fixed staging JSON in mTakeSpendSpecialParameter;
                // unchecking sets it back to null.
                if (isChecked) {
                    mTakeSpendSpecialParameter = "{\"isThirdPartPay\":\"false\",\"activityCode\":\"CTRIP_HOTEL_DETAIL_PAY_REDUCE_10_20210331\",\"payType\":\"onLine\",\"supportPostPay\":\"false\",\"isOverDraft\":\"false\",\"termResources\":\"0#CTRIP_HOTEL_DETAIL_PAY_REDUCE_10_20210331,3#CTRIP_HOTEL_DETAIL_PAY_REDUCE_10_20210331,6#CTRIP_HOTEL_DETAIL_PAY_REDUCE_10_20210331,12#CTRIP_HOTEL_DETAIL_PAY_REDUCE_10_20210331\",\"busiSource\":\"prepose\",\"busiType\":\"hotelinlandorder\",\"couponNo\":\"ouakvmzgsm\",\"cashierType\":\"PREPOSE_CASHIER\",\"sourceFrom\":null}";
                } else {
                    mTakeSpendSpecialParameter = null;
                }
            }
        });
        InputFocusWatcher watcher = new InputFocusWatcher(this);
        etCheckinDate.setOnFocusChangeListener(watcher);
        etCheckoutDate.setOnFocusChangeListener(watcher);
        etNightCount.setOnFocusChangeListener(watcher);
        etRoomCount.setOnFocusChangeListener(watcher);
        etExitTip.setOnFocusChangeListener(watcher);
        etOrderTitle.setOnFocusChangeListener(watcher);
        etOrderContent.setOnFocusChangeListener(watcher);
        etOrderTag.setOnFocusChangeListener(watcher);
        mEtUseCarDuration.setOnFocusChangeListener(watcher);
        mEtTakeCarTime.setOnFocusChangeListener(watcher);
        mEtReturnCarTime.setOnFocusChangeListener(watcher);
        mEtCarModel.setOnFocusChangeListener(watcher);
        mEtTakeCarAddress.setOnFocusChangeListener(watcher);
        mEtReturnCarAddress.setOnFocusChangeListener(watcher);
        etSignAndPayBizParams.setOnFocusChangeListener(watcher);
        view.findViewById(R.id.pay_sign).setOnClickListener(mSignClickListener);

        btnThirdPay = (Button) Views.findViewById(view, R.id.btn_third_pay);
        btnThirdPay.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33967,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // checkData runs first; business types other than 9999 only get a warning toast,
                // and then the checkbox picks the unified or the normal third-party path.
                if (!checkData()) {
                    return;
                }
                if(mBusinessTypeEnum != 9999){
                    CommonUtil.showToast("BU 最好选择 9999，否则可能出错！");
                }
                if (isUnifiedThirdPay.isChecked()) {
                    makeUnifiedThirdPay();
                } else {
                    makeNormalThirdPay();
                }

            }
        });

        /**
         * 转接保险项目，理论上可传多个
         */
        btnRemoveIns.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33968,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Removes the last insurance row, if any.
                int i = llInsurances.getChildCount();
                if (i > 0) {
                    llInsurances.removeViewAt(i - 1);
                }
            }
        });

        btnAddIns.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33969,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Inflates one provider/amount/currency row; initView clicks this button once, so
                // the form starts with one row.
                View v1 = getLayoutInflater().inflate(R.layout.payv2_test_insurance_item, null);
                llInsurances.addView(v1);
            }
        });

        mPayTokenRefresh.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33970,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Refreshes the order number and request id through the refresh button, replaces
                // the request id once more, then calls getPayToken 300 ms later from the posted
                // runnable, so the token is built from the new values.
                mRefreshOrderIDBtn.performClick();
                mEtRequestID.setText(SettingsHelper.getRequestId());
                ThreadUtils.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33971, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        getPayToken();
                    }
                }, 300L);
            }
        });

        btnAddIns.performClick();

        myaccountName = (EditText) view.findViewById(R.id.myaccount_name);
        myaccountId = (EditText) view.findViewById(R.id.myaccount_id);
        myaccountTypeNum = (EditText) view.findViewById(R.id.myaccount_typenum);
        isUnifiedThirdPay = (CheckBox) view.findViewById(R.id.is_unified_third_pay);
        wechatAuth = (RadioButton) view.findViewById(R.id.pay_wechat_auth);
        aliPrePay = (RadioButton) view.findViewById(R.id.pay_ali_prepay);
        moneyFund = (CheckBox) view.findViewById(R.id.pay_money_fund);
        pcreditPay = (CheckBox) view.findViewById(R.id.pay_pcredit_pay);
        creditZhima = (CheckBox) view.findViewById(R.id.pay_credit_zhima);

        EditText faceXEditText = (EditText) view.findViewById(R.id.pay_et_face_w);
        EditText faceYEditText = (EditText) view.findViewById(R.id.pay_et_face_h);

        view.findViewById(R.id.btn_facekit)
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33972,
                                new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }

                        // Uses the requestID field fixed at construction for both ids and defaults
                        // an empty width or height to "0". The async result's first parameter is
                        // cast to String and handed to FaceTestFragment.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("orderID", requestID);
                            object.put("requestID", requestID);
                            object.put("businessType", mBusinessTypeEnum);
                            object.put("skipVerify", "1");
                            String widthS = TextUtils.isEmpty(faceXEditText.getText().toString()) ? "0" : faceXEditText.getText().toString();
                            String heightS = TextUtils.isEmpty(faceYEditText.getText().toString()) ? "0" : faceYEditText.getText().toString();
                            object.put("compressWidth", widthS);
                            object.put("compressHeight", heightS);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Bus.asyncCallData(
                                getActivity(),
                                "liveness/start",
                                new BusObject.AsyncCallResultListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void asyncCallResult(String methodName, Object... params) {
                                        if (PatchProxy.proxy(new Object[]{methodName, params}, this, changeQuickRedirect, false, 33973,
                                                new Class[]{String.class, Object[].class}, void.class).isSupported) {
                                            return;
                                        }

                                        String s = (String) params[0];
                                        Log.d("facekit", params.toString());
                                        CtripFragmentExchangeController.addFragment(SettingCtripPayTestFragment.this.getFragmentManager(), FaceTestFragment.Companion.getInstance1(s), "AB_TEST");
                                    }
                                },
                                object.toString());
                    }
                });
        mPwdHintText = (EditText) view.findViewById(R.id.pay_user_verify_pwd_hintText);
        mFingerHintText = (EditText) view.findViewById(R.id.pay_user_verify_finger_hintText);
        mShouldOpenfingerPay = (CheckBox) view.findViewById(R.id.pay_user_verify_should_openfinger_pay);

        mSelectedCardInstallmentBrandView = (EditText) view.findViewById(R.id.pay_selectedCardInstallmentBrand);
        mSelectedCardInstallmentNumView = (EditText) view.findViewById(R.id.pay_selectedCardInstallmentNum);



        passwordFullPage = (CheckBox) view.findViewById(R.id.payv2_test_password_full);

        payTestFriendPay = (CheckBox) view.findViewById(R.id.pay_test_friend_pay);
        mShowRegularyPay = (CheckBox) view.findViewById(R.id.pay_fast_jump_regularyPay);
        mSignThirdFailErrorText = (EditText) view.findViewById(R.id.pay_fast_thirdSign_fail);
        view.findViewById(R.id.payv2_user_set_password).setOnClickListener(this);

        //copy主链接
        view.findViewById(R.id.pay_test_fast_rn_scheme).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33975,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Copies only when a token exists; getCRNFastPayScheme has already shown a toast
                // otherwise.
                String scheme=getCRNFastPayScheme();
                if(!TextUtils.isEmpty(scheme)){
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", scheme));
                    CommonUtil.showToast("复制成功");
                }
            }
        });
        //copy本地链接
        view.findViewById(R.id.pay_test_fast_rn_scheme_local).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33976,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                String scheme=getCRNFastPayLocalScheme();
                if(!TextUtils.isEmpty(scheme)){
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", scheme));
                    CommonUtil.showToast("复制成功");
                }
            }
        });
    }

    /**
     * Turns a JSON array of objects with "isbold", "isred" and "text" into PayRemindModel entries.
     * Input that does not start with "[" or fails to parse gives an empty list; non-object
     * elements are skipped and missing keys keep the model defaults. Example:
     * [{"text":"a","isred":true},5] gives one model with text "a" and isRed true.
     */
    private List jsonArray2List(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 33885, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        List<PayRemindModel> jsonMapList = new ArrayList<>();

        if (!StringUtil.emptyOrNull(json) && json.startsWith("[")) {

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(json);

                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    if(jsonObj != null) {
                        PayRemindModel remindModel = new PayRemindModel();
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

    /**
     * Builds the fastjson token request for third-party payment: header, paymentType from
     * getThirdType with payee 1, order, restriction, merchant and payExtend. WeChat authorization
     * adds the "WechatScanCode" white pay way, the fixed test account and preAuthCategory "1";
     * Alipay pre-pay adds getExtendJson and category "2".
     */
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
            // An empty main amount also throws here, so the amount field is required for this
            // token.
            orderInfo.orderAmount = new BigDecimal(mEtOrderMainAmount.getText().toString());
            orderInfo.orderCurrency = SettingsHelper.getText(mEtOrderMainCurrency).toUpperCase();
            orderInfo.orderTitle = SettingsHelper.getText(mEtMainTitle);
            orderInfo.paySubTitle = SettingsHelper.getText(mEtSubTitle);
            orderInfo.autoApplyBill = is_auto_apply.isChecked() ? "1" : "0";
            object.put("order", orderInfo);

            PayRestrict payRestrict = new PayRestrict();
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
                payExtend.preAuthCategory = "1";
            } else if (aliPrePay.isChecked()) {
                payExtend.preAuthCategory = "2";
            }
            object.put("payExtend", payExtend);
        } catch (Exception e) {
            // For example, amount "12.x" makes new BigDecimal throw; no partial token is returned.
            e.printStackTrace();
            CommonUtil.showToast(e.toString());
            return null;
        }
        // WriteMapNullValue writes unset fields as explicit nulls instead of dropping them.
        tokenStr = JSON.toJSONString(object, SerializerFeature.WriteMapNullValue);
        return tokenStr;
    }

    /**
     * Builds the fast-pay token request: payType is fixed at 17 and the header scene is "IQP", and
     * the channel fields and promiseNo become "QUNAR" only when CtripPayInit reports isQunarApp.
     * The restrictions come from mSupportPayType and mSubSupportPayType, which checkData filled;
     * any exception shows a toast and returns null.
     */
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
            String uidChannel = CtripPayInit.INSTANCE.isQunarApp()? "QUNAR": "";
            header.uidChannel = uidChannel;
            header.uidOriginalChannel = uidChannel;
            object.put("header", header);

            PaymentType paymentType = new PaymentType();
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
            // deliveryFeeAmount holds the long that checkData stored; it is converted with
            // formatF2Y before being sent.
            invoiceInfo.invoiceDeliveryFee = PayAmountUtils.INSTANCE.formatF2Y(deliveryFeeAmount.priceValue);
            invoiceInfo.includeInTotalPrice = deliveryFeeInclude;
            payExtend.invoiceInfo = invoiceInfo;

            payExtend.selectedPayCategory = prePayCategory;
            payExtend.selectedCardInfoId = mCardInfoId.getText().toString().trim();  // 信用卡id， 用于指定使用的信用卡 不指定不填
            payExtend.bizParam = SettingsHelper.getText(etSignAndPayBizParams);

            // Unlike the ordinary token, the staging fields here need the staging box and the
            // special parameter as well as a non-negative count.
            if (!TextUtils.isEmpty(mET_StagingCount.getText()) && (mPayStagingContentCb.isChecked()) && (!TextUtils.isEmpty(mTakeSpendSpecialParameter)) && (Integer.parseInt(mET_StagingCount.getText().toString()) >= 0)) {
                payExtend.loanPayStageCount = mET_StagingCount.getText().toString();
                payExtend.loanPayBusType = mTakeSpendSpecialParameter;
            }

            payExtend.supportNormalPay = mShowRegularyPay.isChecked(); // 快付异常是否展示常规收银

            payExtend.authFailMsg = SettingsHelper.getText(mSignThirdFailErrorText);

            object.put("payExtend", payExtend);

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(e.toString());
            return null;
        }
        tokenStr = JSON.toJSONString(object, SerializerFeature.WriteMapNullValue);
        return tokenStr;
    }

    /**
     * Reuses a token already in mPayToken; when the field is empty it builds and fetches one
     * through autoMakePayToken, which then starts the payment itself.
     */
    private void makeUnifiedThirdPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33898, new Class[0], void.class).isSupported) {
            return;
        }
        String payToken = mPayToken.getText().toString();
        if (StringUtil.emptyOrNull(payToken)) {
            autoMakePayToken();
            return;
        }

        JSONObject object = SettingsHelper.buildUnifiedThirdPayParams(SettingsHelper.getText(mEtOrderNo), mEtRequestID.getText().toString(), payToken, mEtMerchantID.getText().toString().trim());
        requestThirdPay(object);
    }

    /**
     * Builds the non-unified third-party request from a TestCacheBean: setPaymentInfo copies the
     * form in, setTestCacheBean adds the WeChat or Alipay settings, and
     * SettingsHelper.buildThirdPayParams turns it into JSON.
     */
    private void makeNormalThirdPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33900, new Class[0], void.class).isSupported) {
            return;
        }
        //设置第三方支付信息
        //设置测试数据信息
        TestCacheBean testDataCacheBean = new TestCacheBean();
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
        // Wraps a token in the launch parameters: with the new-model box checked it is sent as
        // "tradeNo", otherwise as "payToken", and a toast names the mode. Example: token "T1" with
        // the box checked gives {"requestId":...,"orderId":...,"tradeNo":"T1",...}.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tradeNoOrPayToken}, this, changeQuickRedirect, false, 33871, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("requestId", mEtRequestID.getText().toString());
            object.put("orderId", SettingsHelper.getText(mEtOrderNo));
            if (newModel != null && newModel.isChecked()) {

                object.put("tradeNo", tradeNoOrPayToken);
                CommonUtil.showToast("新传参模式");
            } else {
                object.put("payToken", tradeNoOrPayToken);
                CommonUtil.showToast("老传参模式");
            }
            object.put("merchantId", SettingsHelper.getText(mEtMerchantID));
            object.put("extData", SettingsHelper.getText(mET_ExtarnalNO));
            if(httpCheckBox != null) {
                object.put("isHttpABTest", httpCheckBox.isChecked());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Builds the ordinary pay token request from the form and from fields checkData filled, such
     * as mLeaveTime, mSlaveCurrrency and the activity values.
     */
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
            // payee is 2 when the sub pay type box is checked and 1 otherwise; payType is the
            // bitmask from getFastPayType.
            paymentType.payee = mCbSubPayType.isChecked() ? 2 : 1;
            paymentType.autoPay = mPayAutoPayCb.isChecked();
            object.put("paymentType", paymentType);

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.orderId = SettingsHelper.getText(mEtOrderNo);
            orderInfo.externalNo = SettingsHelper.getText(mET_ExtarnalNO);
            orderInfo.orderAmount = new BigDecimal(mEtOrderMainAmount.getText().toString());
            orderInfo.orderCurrency = SettingsHelper.getText(mEtOrderMainCurrency).toUpperCase();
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
                // Segments are split on commas without the "-" check that getSegmentList applies.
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
            // mPayStagingContentCb. Non-numeric text such as "3a" throws, and the method then
            // returns null.
            if (!TextUtils.isEmpty(mET_StagingCount.getText()) && (Integer.parseInt(mET_StagingCount.getText().toString()) >= 0)) {
                payExtend.loanPayStageCount = mET_StagingCount.getText().toString(); // 领贷分期数
            }

            if (!TextUtils.isEmpty(mTakeSpendSpecialParameter)) {
                payExtend.loanPayBusType = mTakeSpendSpecialParameter;
            }

            payExtend.cashReceiverRanch = SettingsHelper.getInt(mEtCashReceiveCity); // 收银站点城市ID
            payExtend.cashReceiveSite = SettingsHelper.getInt(mEtCashReceiveSite); // 收银站点
            // Only the value 1 disables discounts: "1" gives true, while "0" or "3" give false;
            // non-numeric text throws and the method returns null.
            long supports = TextUtils.isEmpty(canSupportCoupons.getText().toString()) ? 0 : Integer.parseInt(canSupportCoupons.getText().toString());
            payExtend.disableDiscount = (supports == 1); // true 禁用优惠劵 false可选优惠劵

            payExtend.supportedDiscountIds = SettingsHelper.getText(canSupportCouponsKey);

            payExtend.goodstag = SettingsHelper.getText(mGoodsTag);

            payExtend.couponId = SettingsHelper.getText(mCouponID);
            payExtend.buSelectedDiscountKey = SettingsHelper.getText(mEtDiscountKey);
            payExtend.isIntegralGurantee = mCbIntegralGuarantee.isChecked() ? "1" : "0";

            String amount = SettingsHelper.getText(mEtIntegralGuaranteeAmoumt);
            // The amount is left unset when empty. Non-numeric text throws and the method returns
            // null.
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

            // A stored rapidHomeFragment flag switches payMode to "LOAN_PAY_FAST".
            if (PaySPUtil.INSTANCE.getInfoInPaySP("rapidHomeFragment", Boolean.FALSE)) {
                payExtend.payMode = "LOAN_PAY_FAST";
            }

            object.put("payExtend", payExtend);

            OrderExtend orderExtend = new OrderExtend();
            orderExtend.backTip = SettingsHelper.getText(etExitTip);
            orderExtend.orderSummary = getOrderSummary();
            orderExtend.onlineHelpURL = SettingsHelper.getText(mOnlineHelpURL);
            object.put("orderExtend", orderExtend);

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(e.toString());
            return null;
        }
        // Returns null when building failed, after showing the error as a toast.
        return JSON.toJSONString(object, SerializerFeature.WriteMapNullValue);
    }

    /**
     * Opens a log file for editing and falls back to a view action when no editor handles it. On
     * API 24 and up the Uri comes from FileProvider with the package name plus ".fileprovider" as
     * authority, since plain file Uris cannot be shared with other apps there.
     */
    private void openFile(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 33894, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (file != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_EDIT);
            Uri data;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容共享文件
                data = FileProvider.getUriForFile(getContext(), getActivity().getPackageName() + ".fileprovider", file);

            } else {
                data = Uri.fromFile(file);
            }
            intent.setDataAndType(data, "text/plain");
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                CommonUtil.showToast("你需要安装一个文本编辑器");
                //try again
                try {
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ee) {
                    CommonUtil.showToast("至少要安装一个文本阅读器");
                }
            }
        } else {
            CommonUtil.showToast("file是null");
        }
    }

    /**
     * Loads the properties file and returns the value for key, or null when the key is absent. An
     * IOException returns "" after printing the stack trace.
     */
    public static String readDEVConfig(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 33910, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Properties properties = new Properties();
        FileInputStream fileInputStream = null;
        InputStream inputStream = null;
        try {
            // The folder and an empty file are created on first use, so the first read on a new
            // device finds a file to load.
            File rootFile = new File(DEV_CONFIG_FILE_FOLDER);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            File targetFile = new File(DEV_CONFIG_FILE_PATH);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            fileInputStream = new FileInputStream(DEV_CONFIG_FILE_PATH);
            inputStream = new BufferedInputStream(fileInputStream);
            properties.load(inputStream);
            return properties.getProperty(key);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {

                if (inputStream != null)
                    inputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException ee) {
                ee.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reloads the hybrid test cases and binds their names to the spinner, hiding it when there are
     * none. HashMap key order decides the list order, so it may differ between runs.
     */
    private void refreshHybridTestCaseList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33891, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> hybridTestCaseMap = getHybridTestCaseMap();
        String[] filenames = new String[hybridTestCaseMap.keySet().size()];

        filenames = hybridTestCaseMap.keySet().toArray(filenames);
        if (filenames.length < 1) {
            hybridTestFileSpinner.setVisibility(View.GONE);
            return;
        }
        hybridTestFileSpinner.setVisibility(View.VISIBLE);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, filenames);
        hybridTestFileSpinner.setAdapter(arrayAdapter);
        final HashMap<String, String> finalHashMap = hybridTestCaseMap;
        final String[] finalFilenames = filenames;
        hybridTestFileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 33997, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // A selection stores the file's text and parses it; text that is not a JSON object
                // leaves jsonObj at its previous value while jsonString already holds the new
                // text.
                jsonString = finalHashMap.get(finalFilenames[position]);
                try {
                    jsonObj = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Adds the isHttpABTest flag and hands the JSON to PaymentBusProxy.buildThirdPay. The result
     * toast names codes 0 to 2 and always appends the code, so an unknown code 5 shows only
     * "(code:5)".
     */
    private void requestThirdPay(JSONObject jsonObjectBuilder) {
        if (PatchProxy.proxy(new Object[]{jsonObjectBuilder}, this, changeQuickRedirect, false, 33901, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            jsonObjectBuilder.put("isHttpABTest", httpCheckBox.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String payjson = jsonObjectBuilder.toString();
        PaymentBusProxy.buildThirdPay(getActivity(), payjson, new ThirdPayResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(int resultCode, String s) {
                if (PatchProxy.proxy(new Object[]{new Integer(resultCode), s}, this, changeQuickRedirect, false, 33978, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                String tip = "";
                switch (resultCode) {
                    case 0:
                        tip += "支付成功";
                        break;
                    case 1:
                        tip += "支付失败";
                        break;
                    case 2:
                        tip += "支付取消";
                        break;
                }
                tip += String.format("(code:%s)", resultCode);
                CommonUtil.showToast(tip);
            }
        });
    }

    private void runH5Test(JSONObject jsonobj) {
        if (PatchProxy.proxy(new Object[]{jsonobj}, this, changeQuickRedirect, false, 33892, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only objects with a "businessCode" key are accepted; others get a toast.
        if (!jsonobj.has("businessCode")) {
            CommonUtil.showToast("选择文件不正确,当前文件不含businessCode");
            return;
        }

        try {
            jsonobj.getString("businessCode");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void runH5TestWhthString(String packageData) {
        if (PatchProxy.proxy(new Object[]{packageData}, this, changeQuickRedirect, false, 33893, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unless the token box is checked, the text must hold at least three parts separated by
        // "=====". The placeholders PPPPAA and AAYYYY in the first part are replaced by the
        // URL-encoded Base64 of the second and third parts; Base64.DEFAULT ends with a newline,
        // which URL encoding turns into %0A.
        if (!h5TokenCheckBox.isChecked()) {
            if (packageData.contains("=====")) {
                String[] content_token_string = packageData.split("=====");
                String content = content_token_string[0];
                try {
                    content = content.replace("PPPPAA", URLEncoder.encode(Base64.encodeToString(content_token_string[1].getBytes(), Base64.DEFAULT), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    content = content.replace("AAYYYY", URLEncoder.encode(Base64.encodeToString(content_token_string[2].getBytes(), Base64.DEFAULT), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                CommonUtil.showToast("选择文件不正确,当前文件不含=====");
                return;
            }

        }

    }

    /**
     * Shortcut that always shows the result toast.
     */
    private boolean setBusinessType(int businessTypeEnum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(businessTypeEnum)}, this, changeQuickRedirect, false, 33911, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return setBusinessType(businessTypeEnum, true);
    }

    /**
     * Fills the restriction model from the comma lists and the pay-type values checkData parsed.
     */
    private void setPayRestrictEntityModel(PayRestrictEntityModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 33917, new Class[]{PayRestrictEntityModel.class}, Void.TYPE).isSupported) {
            return;
        }
        model.blackPaymentWayIDList = getBlackList();
        model.whitePaymentWayIDList = getWhiteList();
        model.cardNumSegmentList = getSegmentList();
        model.payTypeList = mSupportPayType;
        model.subTypeList = mSubSupportPayType;
    }

    /**
     * Copies the form and the fields checkData filled into a payment cache bean for the main-flow,
     * fast-select and normal third-party paths. Sub pay type and integral guarantee are copied
     * only for business types 301 to 303.
     */
    private void setPaymentInfo(PaymentCacheBean paymentCacheBean) {
        if (PatchProxy.proxy(new Object[]{paymentCacheBean}, this, changeQuickRedirect, false, 33888, new Class[]{PaymentCacheBean.class}, Void.TYPE).isSupported) {
            return;
        }
        paymentCacheBean.orderInfoModel.payOrderCommModel.setRequestId(mEtRequestID.getText().toString());
        paymentCacheBean.supportPayType = mSupportPayType;
        paymentCacheBean.acceptableCCardList = getListFromStr(mWhiteList);
        paymentCacheBean.subUseEType = mIsPreAuthorization ? 1 : 0;
        paymentCacheBean.orderInfoModel.payOrderCommModel.setOrderId(mOrderId);
        paymentCacheBean.activityKey = activityKey;
        paymentCacheBean.maxActivityCount = maxActivityCount;
        paymentCacheBean.orderInfoModel.recallTypeForPay = mEtRecallType.getText().toString();
        paymentCacheBean.isNeedCardRisk = riskCtrl.isChecked();
        paymentCacheBean.orderInfoModel.isAutoApplyBill = is_auto_apply.isChecked();
        paymentCacheBean.orderInfoModel.mainCurrency = mMainCurrency;
        paymentCacheBean.orderInfoModel.mainOrderAmount.priceValue = mMainAmount;
        paymentCacheBean.orderInfoModel.slaveCurrency = mSlaveCurrrency;
        paymentCacheBean.orderInfoModel.slaveOrderAmount.priceValue = mSlaveAmount;
        paymentCacheBean.orderInfoModel.externalNOForGroup = mET_ExtarnalNO.getText().toString();
        paymentCacheBean.orderInfoModel.orderDesc = mMainTitle;
        setPayRestrictEntityModel(paymentCacheBean.payRestrictModel);
        switch (mBusinessTypeEnum) {
            case 301:
            case 302:
            case 303:
                if (paymentCacheBean.orderInfoModel == null) {
                    paymentCacheBean.orderInfoModel = new PayOrderInfoViewModel();
                }
                paymentCacheBean.subPayType = mCbSubPayType.isChecked() ? 1 : 0;
                if (mCbIntegralGuarantee.isChecked()) {
                    paymentCacheBean.isIntegralGuarantee = true;
                    paymentCacheBean.integralGuaranteeAmount = PayAmountUtils.INSTANCE.formatY2F(mEtIntegralGuaranteeAmoumt.getText().toString());
                    break;
                }
                break;
        }
        paymentCacheBean.busType = mBusinessTypeEnum;
        paymentCacheBean.includeInTotalPrice = deliveryFeeInclude;
        // The bean gets the same PriceType instance, not a copy, so a later checkData run changes
        // its value too.
        paymentCacheBean.invoiceDeliveryFee = deliveryFeeAmount;
        paymentCacheBean.isNeedInvoice = mCbNeedInvoice.isChecked();
        paymentCacheBean.cashOfReceiveBranch = StringUtil.toInt(mEtCashReceiveCity.getEditableText().toString());
        paymentCacheBean.cashOfReceiveSite = StringUtil.toInt(mEtCashReceiveSite.getEditableText().toString());
    }

    /**
     * Sets the route checkbox from the flag stored under "key_route_" plus the business type in
     * ctrip_payment_setting, for example "key_route_301"; 1 means checked.
     */
    private void setPaymentRoute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String key_route = "key_route_" + mBusinessTypeEnum;
        int is_route = PayKVStorageUtil.INSTANCE.getInt("ctrip_payment_setting", key_route, 0);
        if (cb_paymentroute == null) {
            CommonUtil.showToast("cb_paymentroute == null");
            return;
        }
        cb_paymentroute.setChecked(is_route == 1);
    }

    private void setTestCacheBean(TestCacheBean testCacheBean) {
        if (PatchProxy.proxy(new Object[]{testCacheBean}, this, changeQuickRedirect, false, 33902, new Class[]{TestCacheBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // WeChat authorization sets a fixed test identity JSON with payType 1, subUseEType 0 and
        // category 0. Alipay pre-pay sets category 2, subUseEType 1, payType 2, an empty authInfo
        // and the extend JSON. With neither radio checked the bean stays as setPaymentInfo left
        // it.
        if (wechatAuth.isChecked()) {
            try {
                JSONObject authInfo = new JSONObject();
                authInfo.put("source", 1);
                authInfo.put("authType", 1);
                authInfo.put("name", "李四");
                authInfo.put("idCardType", 1);
                authInfo.put("idCardNo", "420111111111111111");
                testCacheBean.authInfo = authInfo;
                testCacheBean.payType = 1;
                testCacheBean.subUseEType = 0;
                testCacheBean.category = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (aliPrePay.isChecked()) {
            testCacheBean.category = 2;
            testCacheBean.subUseEType = 1;
            testCacheBean.payType = 2;
            testCacheBean.authInfo = new JSONObject();
            testCacheBean.extendJson = getExtendJson();
        }
    }

    public static void writeDEVConfig(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 33909, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Loads the existing properties before writing so other keys survive, then writes them all
        // back with key set to value; errors are printed and otherwise ignored.
        Properties properties = new Properties();
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File rootFile = new File(DEV_CONFIG_FILE_FOLDER);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            File targetFile = new File(DEV_CONFIG_FILE_PATH);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            fileInputStream = new FileInputStream(DEV_CONFIG_FILE_PATH);
            inputStream = new BufferedInputStream(fileInputStream);

            properties.load(inputStream);
            // Opened only after loading, since opening the output truncates the file
            fileOutputStream = new FileOutputStream(DEV_CONFIG_FILE_PATH);
            outputStream = fileOutputStream;
            properties.setProperty(key, value);
            // store writes a comment line for the empty header and a timestamp line before the
            // entries.
            properties.store(outputStream, "");
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException ee) {
                ee.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 33867, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 33868, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // initView must run before setBusinessType, which writes to widgets that initView binds. A
        // missing or non-positive stored type falls back to 301.
        View mainView = inflater.inflate(R.layout.pay_laytou_set_paytest, null);

        initView(mainView);

        // 默认值
        int tempBU = StringUtil.toInt(readDEVConfig("buz"));
        if (tempBU <= 0) {
            tempBU = 301;
        }
        setBusinessType(tempBU);
        mEtBuType.setText(String.valueOf(tempBU));
        return mainView;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33929, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroyView();
        // Unregisters this fragment from CtripEventCenter when its view goes away.
        CtripEventCenter.getInstance().unregisterAll(this);
    }

    @Override
    public View getCustomerView(String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 33914, new Class[]{String.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Only the business-type dialog is served here; the log dialog passes its list through
        // CtripDialogCallBackContainer.customView instead.
        if ("TAG_PAYTYPE".equals(tag)) {
            return listView;
        }
        return null;
    }

    @Override
    public void onPositiveBtnClick(String tag) {
    }

    @Override
    public void onNegtiveBtnClick(String tag) {
    }

    @Override
    public void onSingleBtnClick(String tag) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // mPayType feeds getFastPayType and the Bundle's usetype, which is 2 for Guarantee and 1
        // otherwise.
        if (checkedId == R.id.paytest_pay_rb) {
            mPayType = BasicUseTypeEnum.Pay;
        } else if (checkedId == R.id.paytest_guarantee_rb) {
            mPayType = BasicUseTypeEnum.Guarantee;
        }
    }

    public void clearOrderSummary(int type){
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 33928, new Class[]{int.class}, void.class).isSupported) {
            return;
        }


        // Empties the fields of one summary panel, numbered like summaryType; any other value does
        // nothing.
        switch (type){
            case 0:
                etOrderTag.setText("");
                etOrderTitle.setText("");
                etOrderContent.setText("");
                break;
            case 1:
                etCheckinDate.setText("");
                etCheckoutDate.setText("");
                etNightCount.setText("");
                etRoomCount.setText("");
                break;
            case 2:
                mEtUseCarDuration.setText("");
                mEtTakeCarTime.setText("");
                mEtReturnCarTime.setText("");
                mEtCarModel.setText("");
                mEtTakeCarAddress.setText("");
                mEtReturnCarAddress.setText("");
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33889, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Routes clicks from the views registered with this fragment by id; the commit button runs
        // commitData only after checkData passes.
        int id = v.getId();
        if (id == R.id.paytest_commit_btn) {
            if (this.checkData()) {
                this.commitData();
            }

        } else if (id == R.id.paytest_fast_login_button) {
            EditText editText = getActivity().findViewById(R.id.paytest_fast_login_input);
            String loginName = editText.getText().toString();

            fastLogin(loginName);

        } else if (id == R.id.btn_test_entry) {
            CtripDropdownListView listView = new CtripDropdownListView(getActivity());
            listView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Log names must start with PAY_LOG_TAG. The list always begins with the clear-all
            // entry, so file positions start at 1.
            String[] paths = getFileList(FileUtil.getExternalDirPath() + "/CTRIP/COMMLOG/", "^PAY_LOG_TAG.*");
            ArrayList<String> files = new ArrayList<>();
            files.add("清除所有日志");
            if (paths != null && paths.length > 0) {
                Collections.addAll(files, paths);
            }
            listView.setDatas(files);
            CtripDialogExchangeModel model =
                new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER,
                    "taglistFileView").setBackable(true).setSpaceable(true).creat();
            CtripDialogCallBackContainer container = new CtripDialogCallBackContainer();
            container.customView = listView;
            CtripDialogManager.showDialogFragment(getFragmentManager(), model, container, this, getActivity());

            if (selectedFile != null) {
                listView.setSelected(selectedFile);
            }
            listView.setTitleText("选择要查看的日志");
            listView.setListDividerHeight(3);
            listView.setOnDropdownItemClickListener(new CtripDropdownListView.OnDropdownItemClickListener() {
                @Override
                public void onDropdownItemClick(int position, Object dropdownItemValue) {
                    if (PatchProxy.proxy(new Object[]{position, dropdownItemValue}, this, changeQuickRedirect, false, 33993, new Class[]{int.class, Object.class}, void.class).isSupported) {
                        return;
                    }

                    // the first entry clears all logs, the others open the chosen log file
                    if (position == 0) {
                        FileUtil.deleteFolderAndFile(new File(FileUtil.getExternalDirPath() + "/CTRIP/COMMLOG/"));
                        btn_test_entry.setText("点击查看日志");
                    } else {
                        selectedFile = (String) dropdownItemValue;
                        btn_test_entry.setText(selectedFile);
                        openFile(
                            new File(FileUtil.getExternalDirPath() + "/CTRIP/COMMLOG/" + selectedFile));
                    }
                    if (getFragmentManager() != null) {
                        CtripFragmentExchangeController.removeFragment(getFragmentManager(), "taglistFileView");
                    }
                }
            });
        } else if (id == R.id.h5_test_entry) {
            refreshHybridTestCaseList();
            // Also resets the stored password guide time to 0.
            PayKVStorageUtil.INSTANCE.setLong("ctrip_payment_setting", "CTRIP_PAY_PASSWORD_GUIDE_CURRENT_TIME", 0L);
        } else if (id == R.id.h5_test_commit) {
            if (!TextUtils.isEmpty(jsonString))
                runH5TestWhthString(jsonString);
        } else if (id == R.id.h5_business_job_commit) {
            if (null != jsonObj)
                runH5Test(jsonObj);
        }  else if (id == R.id.paytest_show_refund_button) {
            // The refund widget needs a login and a numeric order number; an empty number does
            // nothing.
            if (!checkLogin())
                return;
            String orderNo = mEtOrderNo.getText().toString().trim();
            if (TextUtils.isEmpty(orderNo))
                return;
            JSONObject params = new JSONObject();
            try {
                params.put("orderID", Long.parseLong(orderNo));
                params.put("businesstype", mBusinessTypeEnum);
                params.put("externalNO", mET_ExtarnalNO.getText().toString());
                params.put("billNO", mET_BillNO.getText().toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            PayPublicProxy.showRefundWidget(getActivity(), params.toString(), new IOnReundCallback() {
                @Override
                public void onRefundCallback() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33994, new Class[0], void.class).isSupported) {
                        return;
                    }

                    CommonUtil.showToast("回来了");
                }
            });
        } else if (id == R.id.payv2_user_verify) {
            // Opens the password control on the bus path "payment/showPasswordControl" and toasts
            // the returned JSON; full screen follows passwordFullPage.
            JSONObject params = new JSONObject();
            try {
                params.put("requestID", mEtRequestID.getText().toString());
                params.put("isFullScreen",passwordFullPage.isChecked());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Bus.callData(getActivity(), "payment/showPasswordControl", params , new ICtripPayVerifyResultCallback() {
                @Override
                public void onVerifyResult(@NotNull JSONObject result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33995, new Class[]{JSONObject.class}, void.class).isSupported) {
                        return;
                    }

                    Toast.makeText(getContext(), result.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == R.id.payv2_user_set_password) {
            // Starts the set-password flow and shows its JSON result, or "null", in a one-button
            // dialog.
            PayBusinessUtil.Companion.setPassword(getActivity(), "ctrip_prepay_bindcard", "", "", new ICtripPayVerifyResultCallback() {
                @Override
                public void onVerifyResult(JSONObject result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33996, new Class[]{JSONObject.class}, void.class).isSupported) {
                        return;
                    }

                    AlertUtils.showSingleButtonExcute(getActivity(), result == null ? "null" : result.toString(), "ok", null);
                }
            },passwordFullPage.isChecked(), null);
        } else if (id == R.id.payv2_clean_saved_data) {
            // Clears all of ctrip_payment_setting, including the per-business route flags that
            // setPaymentRoute reads.
            PayKVStorageUtil.INSTANCE.clear("ctrip_payment_setting");
        } else if (id == R.id.pay_user_verify_by_h5) {
            // Runs StartVerifyJob directly with the request id, both hint texts and the finger-pay
            // flag.
            JSONObject params = new JSONObject();
            try {
                params.put("requestID", mEtRequestID.getText().toString());
                params.put("pwdHintText", mPwdHintText.getText().toString());
                params.put("fingerHintText", mFingerHintText.getText().toString());
                params.put("shouldOpenFingerPay", mShouldOpenfingerPay.isChecked());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StartVerifyJob job = new StartVerifyJob(getActivity());
            job.doJob(params, null);
        }
    }

    /**
     * Validates and applies a business type. A known enum constant other than NULL or Global turns
     * off the real-time and auto-apply boxes and fills a fixed order number. 9999, when it matches
     * no constant, turns both boxes on and fills a random order id of at least nine characters.
     * Any other positive value is accepted with an empty name; 0 or less is rejected.
     */
    private boolean setBusinessType(int businessType, boolean showToast) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{businessType, Byte.valueOf(showToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33912, new Class[]{int.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        BasicBusinessTypeEnum typeEnum = (BasicBusinessTypeEnum) EnumUtil.getEnumByValue(businessType, BasicBusinessTypeEnum.class);
        String buName = "";
        boolean valid = true;
        if (businessType > 0) {
            if (typeEnum != null && typeEnum != BasicBusinessTypeEnum.NULL && typeEnum != BasicBusinessTypeEnum.Global) {
                realTimePay.setChecked(false);
                is_auto_apply.setChecked(false);
                buName = typeEnum.name();
                mEtOrderNo.setText("1224699445");
            } else if (businessType == 9999) {
                // virtual merchant: real-time pay with a random order number
                realTimePay.setChecked(true);
                is_auto_apply.setChecked(true);
                mEtOrderNo.setText(getRandomOrderID(4));
                buName = "无线虚拟商户";
            }
        } else {
            valid = false;
        }
        String message;
        if (valid) {
            // Only an accepted type updates mBusinessTypeEnum, the route checkbox and the button
            // text.
            mBusinessTypeEnum = businessType;
            setPaymentRoute();
            bt_Bu.setText("已选择BU--" + buName + ":" + businessType);
            message = "选择BU成功";
        } else {
            message = "请选择正确的BU！";
        }
        if (showToast) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    private void fastLogin(String loginName) {
    }
}
