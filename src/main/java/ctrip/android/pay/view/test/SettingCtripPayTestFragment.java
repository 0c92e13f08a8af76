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

public class SettingCtripPayTestFragment extends CtripServiceFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CtripCustomerFragmentCallBack,
        CtripSingleDialogFragmentCallBack, CtripHandleDialogFragmentEvent {

    private CheckBox httpCheckBox;
    private RadioButton aliPrePay;
    private Button btnAddIns;
    private Button btnRemoveIns;
    private Button bt_Bu;
    private Spinner hybridTestFileSpinner;
    private JSONObject jsonObj = null;
    private String jsonString = null;

    private EditText mETScene;
    private EditText mSubOrderTypeEt;


    private Button mCommitBtn;
    private PaymentCacheBean mPaymentCacheBean;
    private CheckBox mPayAutoPayCb;
    private CheckBox mPayStagingContentCb;


    /**
     * Static and not final; the config path is built once from FileUtil.FOLDER when the class
     * loads.
     */
    private static String DEV_CONFIG_FILE_FOLDER = FileUtil.FOLDER + "CommLog";
    private static String DEV_CONFIG_FILE_PATH = DEV_CONFIG_FILE_FOLDER + "/devconfig.properties";
    private String mTakeSpendSpecialParameter = null;

    /**
     * Static, so the flag is shared by every instance and outlives this fragment.
     */
    public static boolean HYBRID_LOCAL_PARAM = false;
    private CheckBox realTimePay;

    private String recallType = "SOA20:http://mock-server.example:8081/mock/v2/10088/json/BIllRecallType";
    private int thirdType = 0;
    private ArrayList<BasicBusinessTypeEnum> businessTypeList = new ArrayList<>();
    private Spinner payentrySelectSpinner;//支付入口
    private Spinner mPayCategory;
    private Spinner mPaySummaryType;//摘要类型

    /**
     * Default order id until the order number field or a refresh changes it.
     */
    private long mOrderId = 1001;
    private BasicUseTypeEnum mPayType = BasicUseTypeEnum.Pay;
    private long mMainAmount = 0;
    private long mSlaveAmount = 0;
    private long mParticipateDiscAmount = 0;
    private String mMainCurrency = "";
    private String mSlaveCurrrency = "";
    private int maxActivityCount = 0;
    private String activityKey = "";

    /**
     * Holds one of WXPAY, ALIPAY_SINGLE_COUNT or ALIPAY_WAP; the default 0 is ALIPAY_SINGLE_COUNT.
     */
    private int payEntry = 0;//支付入口
    private int prePayCategory = 0;//付款类型
    private int summaryType = 0;//摘要类型

    private int preCardInfoId = 0;
    private String preSCardInfoId = "";
    /**
     * Fixed once, when the fragment is constructed, from the current milliseconds. Every request
     * from this instance reuses it unless the field is edited.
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

    private boolean deliveryFeeInclude = false;
    /**
     * Starts at zero, so the delivery fee adds nothing until it is set.
     */
    private PriceType deliveryFeeAmount = new PriceType(0);
    private EditText paytest_baffle_uid;
    private EditText paytest_new_baffle_ip;
    private EditText paytest_new_baffle_port;
    private CheckBox h5TokenCheckBox;
    private CheckBox cb_paymentroute;
    private Button h5JobTestCommitBtn;
    private EditText mGoodsTag;
    /**
     * Copied into PayAgreementSignedModel.busType when signing.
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
    private CheckBox newModel;
    private CheckBox pcreditPay;
    private CheckBox moneyFund;
    private CheckBox mCbaboardBooking;


    /**
     * Values for payEntry; onCallback compares against ALIPAY_SINGLE_COUNT to decide whether a
     * cancel falls back to ordinary pay.
     */
    public static final int WXPAY = 2;//微信支付
    public static final int ALIPAY_SINGLE_COUNT = 0;//支付宝单笔支付
    public static final int ALIPAY_WAP = 1;//支付宝wap支付

    private Button h5TestCommitBtn;
    private Button h5TestBtn;

    public String selectedFile = null;
    private Button mPayTokenRefresh;//重新生成pay token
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
     * Legacy result callback; every branch only toasts, and failure returns false.
     */
    public ICtripPayCallBack opc = new ICtripPayCallBack() {
        @Override
        public void ctripPaySuccess(Activity context, Bundle bundle) {
            // The bundle is read with getLong, so a missing order_main_amount shows as 0 after
            // PriceType formats it.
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
     * Built without an explicit Looper, so it posts to the looper of the thread that creates the
     * fragment. Only SHOW_BAFFLE_TOAST messages are acted on, and their obj must be non-null
     * because toString() is called on it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_BAFFLE_TOAST) {
                FragmentActivity activity = getActivity();
                // The fragment may be detached by the time the message arrives, so the toast is
                // skipped when there is no activity.
                if (activity != null) {
                    Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * The value 1 is only the Message.what code that uiHandler matches; any other what value is
     * ignored.
     */
    private final int SHOW_BAFFLE_TOAST = 1;
    /**
     * A reply that is not valid JSON is dropped without any toast or dialog. A missing
     * resultStatus reads as 0 and is shown as success, and a missing outTradeNo reads as 0.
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
                // On a third-party cancel, the ordinary-pay fallback runs only when the entry was
                // not already the Alipay single-count one. payEntry is reset before the token
                // request, so a second -4 from that fallback only toasts and cannot loop again.
                case -4:
                    if (payEntry == SettingCtripPayTestFragment.ALIPAY_SINGLE_COUNT) {
                        CommonUtil.showToast("第三方支付取消");
                    } else {
                        CommonUtil.showToast("去调起来常规支付了");
                        payEntry = ALIPAY_SINGLE_COUNT;
                        SettingsHelper.genPayToken(makeOrdinaryPayToken(), new ResultCallback() {
                            @Nullable
                            @Override
                            public Object onResult(@Nullable Result result) {
                                // Code 0 means a token was made; data is taken as the token
                                // string, written into mPayToken, and only then is ordinary pay
                                // started, so the fallback reads the new token.
                                if (result.code == 0) {
                                    mPayToken.setText((String) result.data);
                                    startOrdinaryPay();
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

    private View.OnClickListener mSignClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PayAgreementSignedModel model = new PayAgreementSignedModel();
            model.busType = mBusinessTypeEnum;
            // Any selection other than the Alipay button, including none, signs with WechatQuick.
            if (((RadioGroup) getView().findViewById(R.id.pay_rg_sign_pay_method)).getCheckedRadioButtonId()
                    == R.id.pay_rb_sign_pay_method_alipay) {
                model.brandId = "AlipayQuick";
            } else {
                model.brandId = "WechatQuick";
            }
            // subType 0 is the normal sign type; every other choice, including no selection, sends
            // 1.
            if (((RadioGroup) getView().findViewById(R.id.pay_rg_sign_type)).getCheckedRadioButtonId()
                    == R.id.pay_rb_sign_type_normal) {
                model.subType = 0;
            } else {
                model.subType = 1;
            }
            model.bizParam = etSignAndPayBizParams.getText().toString();
            model.requestId = mEtRequestID.getText().toString();
            // orderId stays at the model default when the field is blank. Any other text must be a
            // plain long, since parseLong throws on anything else.
            String orderNo = mEtOrderNo.getText().toString().trim();
            if (!TextUtils.isEmpty(orderNo)) {
                model.orderId = Long.parseLong(orderNo);
            }
            // The result is delivered through the "payment/payAgreementSigned" bus route, and only
            // the integer sign result is surfaced, as a toast.
            Bus.callData(getActivity(), "payment/payAgreementSigned", model, new IPayAgreementSignedCallback() {
                @Override
                public void onResult(int signResult) {
                    CommonUtil.showToast("签约结果=" + signResult);
                }
            });
        }
    };

}
