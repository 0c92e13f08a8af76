package ctrip.android.pay.view.test;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.pay.R;
import ctrip.android.pay.business.utils.CardIconUtil;
import ctrip.android.pay.business.utils.LocalCardMapping;
import ctrip.android.pay.business.viewmodel.PayLogo;
import ctrip.android.pay.foundation.init.PayUser;
import ctrip.android.pay.foundation.mock.PayMockConfig;
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.android.pay.foundation.util.PayCommonUtil;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayUtil;
import ctrip.android.pay.view.viewmodel.PrototypeSimpleDataModel;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.base.ui.list.CtripDropdownListView;
import ctrip.business.util.EnumUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test screen for pay flows. It implements the dialog callbacks because it passes itself to
 * CtripDialogManager when it shows the BU picker.
 */
public class SettingCtripPayTestFragment extends CtripServiceFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
        , CtripCustomerFragmentCallBack, CtripSingleDialogFragmentCallBack, CtripHandleDialogFragmentEvent {
    /**
     * Null by default. Each guarded method passes it to PatchProxy.proxy, and when the result
     * reports isSupported, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RadioGroup mPayTypeRg;
    private RadioGroup mPreOrAfterPayRg;
    private Button mCommitBtn;
    private Button mRefreshOrderIDBtn;
    private Button mRefreshExternalNoBtn;
    private EditText mEtOrderNo;
    private EditText mEtRequestID;
    private EditText mEtDiscountKey;
    private EditText mPayToken;
    private EditText mEtRecallType;
    private EditText mEtScheme;
    private EditText mEtOrderMainAmount;
    private EditText mEtOrderParticipateAmount;
    private EditText mEtOrderMainCurrency;
    private EditText mEtOrderSlaveAmount;
    private EditText mEtOrderSlaveCurrency;
    private EditText mEtMainTitle;
    private EditText mEtSubTitle;
    private EditText mEtWhiteList;
    private EditText mEtCashReceiveCity;
    private EditText mEtCashReceiveSite;
    private EditText mEtBlackList;
    private EditText mEtSegmentList;
    private EditText mEtSubSupportPayType;
    private EditText mEtBlackPayWayTypes;
    private EditText mEtBuType;
    private EditText mEtMerchantID;
    private EditText mEtmaxActivityCount;
    private EditText mEtactivityKey;
    private EditText mET_BillNO;
    private EditText mET_StagingCount;
    private EditText mOnlineHelpURL;
    private EditText mGoodsTag;
    private EditText mCouponID;
    private EditText mET_ExtarnalNO;
    private CheckBox is_auto_apply, mPayAutoPayCb;
    private CheckBox cb_paymentroute;
    private CheckBox mCbNeedInvoice;
    private EditText mETScene, mEtTimeOut;

    private CheckBox mCbAuthor;
    private CheckBox mShouldOpenfingerPay;
    private CheckBox mShowRegularyPay;
    private CheckBox mCbaboardBooking;
    private CheckBox mCbSubPayType;
    private CheckBox mCbAddtional;
    private CheckBox mFastShowAmount;

    private EditText mCardInfoId;
    private EditText etOrderContent;
    private EditText etOrderTag;
    private EditText etOrderTitle;
    private EditText mEtUseCarDuration;
    private EditText mEtTakeCarTime;
    private EditText mEtReturnCarTime;
    private EditText mEtCarModel;
    private EditText mEtTakeCarAddress;
    private EditText mEtReturnCarAddress;
    private EditText etPayRemind;
    private EditText etAttach;
    private EditText etCheckinDate;
    private EditText etCheckoutDate;
    private EditText etNightCount;
    private EditText etRoomCount;
    private EditText etExitTip;
    private EditText availableTime, canSupportCoupons, canSupportCouponsKey;
    private EditText mEtIntegralGuaranteeAmoumt;
    private EditText etPayNotifyUrl;

    private CheckBox mCbPrintJsonLog, mCbIntegralGuarantee;
    private Button h5TestBtn, h5TestCommitBtn, h5JobTestCommitBtn;
    private CheckBox h5TokenCheckBox;
    private CheckBox newModel;
    private Button btnThirdPay;
    private Button btnRemoveIns, btnAddIns;
    private LinearLayout llInsurances;
    private Spinner hybridTestFileSpinner;
    private EditText mSignThirdFailErrorText;

    /**
     * Handlers treat a value of zero or less as no BU chosen.
     */
    private int mBusinessTypeEnum;
    private Spinner mPayCategory;
    private Spinner mPaySummaryType;
    private EditText mPaySummaryNum;
    private ImageView mImgCardRes;
    private EditText mEditCardId;
    private Button mPayTokenRefresh;

    private RadioButton aliPrePay;
    private Button bt_Bu;
    public Button btn_test_entry;
    private CheckBox creditZhima;
    private EditText et_delivery_fee;
    private CheckBox httpCheckBox;
    private CheckBox isUnifiedThirdPay;
    private CtripDropdownListView listView;
    private Button mConfirmSetBuBtn;
    private EditText mEtSupportPayType;
    private EditText mFingerHintText;
    private EditText mLastLeaveTime;
    private CheckBox mPayStagingContentCb;
    private EditText mPwdHintText;
    private EditText mSelectedCardInstallmentBrandView;
    private EditText mSelectedCardInstallmentNumView;
    private EditText mSubOrderTypeEt;
    private EditText mTravlerIdNoOneET;
    private EditText mTravlerIdNoTwoET;
    private EditText mTravlerIdTypeOneET;
    private EditText mTravlerIdTypeTwoET;
    private CheckBox moneyFund;
    private EditText myaccountId;
    private EditText myaccountName;
    private EditText myaccountTypeNum;
    private CheckBox passwordFullPage;
    private CheckBox payTestFriendPay;
    private EditText paytest_baffle_uid;
    private EditText paytest_new_baffle_ip;
    private EditText paytest_new_baffle_port;
    private EditText etSignAndPayBizParams;

    /**
     * Binds every view from the inflated layout and wires all listeners. Several listeners read
     * fields that are assigned later in this method, so no handler may run before it finishes.
     */
    private void initView(View view) {
        // Robust guard: when a patch handles this call, everything below is skipped, including all
        // view binding and listener setup.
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
        mPayTypeRg.setOnCheckedChangeListener(this);
        // Pre-pay is the default choice in this group.
        mPreOrAfterPayRg.check(R.id.paytest_prePay_rb);
        mCommitBtn.setOnClickListener(this);
        btn_test_entry = (Button) view.findViewById(R.id.btn_test_entry);
        btn_test_entry.setText("点击查看日志");
        btn_test_entry.setOnClickListener(this);

        h5TestBtn.setOnClickListener(this);
        h5TestCommitBtn.setOnClickListener(this);
        h5JobTestCommitBtn.setOnClickListener(this);

        // Prefilled once here. The order id and pay token buttons refresh it later.
        mEtRequestID.setText(SettingsHelper.getRequestId());

        mCbPrintJsonLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Each anonymous listener has its own redirect field, checked separately by its own
            // PatchProxy guard.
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
                // The payment route flag is stored per BU, so nothing is written until a BU is
                // chosen. The checkbox still shows its new state even though that state was not
                // saved.
                if(mBusinessTypeEnum<=0){
                    Toast.makeText(getActivity(),"请先选择BU",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stores 1 for checked and 0 for unchecked under the current BU.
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
        Field[] fieldArray = BasicBusinessTypeEnum.class.getFields();
        for (Field field : fieldArray) {
            // getFields also returns public static fields that are not enum constants. valueOf
            // throws IllegalArgumentException for those names and the catch skips them, so only
            // real constants other than NULL and Global reach the lists.
            try {
                BasicBusinessTypeEnum enumByName = BasicBusinessTypeEnum.valueOf(field.getName());
                if (enumByName != null && enumByName != BasicBusinessTypeEnum.NULL && enumByName != BasicBusinessTypeEnum.Global) {
                    PrototypeSimpleDataModel dataMode = new PrototypeSimpleDataModel();
                    dataMode.dataName = enumByName.name() + ":" + enumByName.getValue();
                    dataMode.dataID = String.valueOf(enumByName.getValue());
                    dataList.add(dataMode);
                    // This list grows in the same iteration as dataList, so entry n in the
                    // dropdown and entry n here name the same enum. The item click handler relies
                    // on this to turn a position back into a BU value, so add or filter entries in
                    // both lists together.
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
                // A new list view is built on every click, so no selection or item listener
                // carries over from one opening to the next.
                listView = new CtripDropdownListView(getActivity());
                FrameLayout.LayoutParams dParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                listView.setLayoutParams(dParams);
                // Shares the dataList built once in initView, so every opening shows the same
                // entries.
                listView.setDatas(dataList);

                // The dialog is tagged TAG_PAYTYPE, and the item click handler removes it by that
                // same tag, so the two must change together.
                CtripDialogExchangeModel tripDialogExchangeModel = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, "TAG_PAYTYPE")
                        .setBackable(true)
                        .setSpaceable(true)
                        .creat();
                CtripDialogManager.showDialogFragment(getFragmentManager(), tripDialogExchangeModel, SettingCtripPayTestFragment.this, getActivity());
                if (mBusinessTypeEnum > 0) {
                    // indexOf gives -1 when the looked-up enum is not in businessTypeList, as with
                    // NULL or Global, which the loop above leaves out.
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
                        // Picking an item only fills the BU text field and the button label.
                        // mBusinessTypeEnum is not touched here, and the "buz" dev config is
                        // written only when the confirm button parses that text.
                        int itemValue = businessTypeList.get(position).getValue();
                        mEtBuType.setText("" + itemValue);
                        // The label is updated only for positive values. When no enum matches, or
                        // the match is NULL, the name part of the label is left empty.
                        if (itemValue > 0) {
                            BasicBusinessTypeEnum basicBusinessTypeEnum = (BasicBusinessTypeEnum) EnumUtil.getEnumByValue(itemValue, BasicBusinessTypeEnum.class);
                            String enumName = "";
                            if (basicBusinessTypeEnum != null && basicBusinessTypeEnum != BasicBusinessTypeEnum.NULL) {
                                enumName = basicBusinessTypeEnum.name();
                            }
                            bt_Bu.setText("已选择BU--" + enumName + ":" + itemValue);
                        }
                        // getFragmentManager is null once the fragment is detached, and the
                        // removal is skipped in that case.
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

                String uid = paytest_baffle_uid.getEditableText().toString();
                // An empty uid does nothing. The uid is saved to dev config before the server
                // refresh, which uses a fixed host and port 8080 and is handed uiHandler.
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
                // Only clears the baffle setting; none of the input fields change.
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

                String ip = paytest_new_baffle_ip.getEditableText().toString();
                String port = paytest_new_baffle_port.getEditableText().toString();
                String uid = paytest_baffle_uid.getEditableText().toString();
                // All three fields must be non-empty. The port text is parsed as an int before the
                // refresh call.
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
                        // Only the flag changes; the fee text field is left as it is.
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
                int intBuId = StringUtil.toInt(mEtBuType.getEditableText().toString());
                // The BU goes to the "buz" dev config only when checkBusinessType accepts it.
                boolean isOK = checkBusinessType(intBuId, true);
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
                // Fills the external number with a new value of length 15 each click.
                mET_ExtarnalNO.setText(getRandomNumString(15));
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
                String requestID = SettingsHelper.getRequestId();
                // 13 is the length passed to setRandomBillNO for the new order number.
                String order_id = setRandomBillNO(13);
                mEtRequestID.setText(requestID);
                mEtOrderNo.setText(order_id);

                // Both new ids are logged at verbose level under separate tags so each can be
                // filtered in logcat.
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
                // copyDatabase runs on the IO thread so the work stays off the main thread.
                ThreadUtils.runOnIOThread(() -> {
                    copyDatabase();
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
                // When checked, a fixed JSON string is stored in mTakeSpendSpecialParameter.
                // Unchecking sets it back to null, so later code sees either the whole string or
                // nothing.
                if (isChecked) {
                    mTakeSpendSpecialParameter = "{\"isThirdPartPay\":\"false\",\"activityCode\":\"CTRIP_HOTEL_DETAIL_PAY_REDUCE_10_20210331\",\"payType\":\"onLine\",\"supportPostPay\":\"false\",\"isOverDraft\":\"false\",\"termResources\":\"0#CTRIP_HOTEL_DETAIL_PAY_REDUCE_10_20210331,3#CTRIP_HOTEL_DETAIL_PAY_REDUCE_10_20210331,6#CTRIP_HOTEL_DETAIL_PAY_REDUCE_10_20210331,12#CTRIP_HOTEL_DETAIL_PAY_REDUCE_10_20210331\",\"busiSource\":\"prepose\",\"busiType\":\"hotelinlandorder\",\"couponNo\":\"ouakvmzgsm\",\"cashierType\":\"PREPOSE_CASHIER\",\"sourceFrom\":null}";
                } else {
                    mTakeSpendSpecialParameter = null;
                }
            }
        });
        // One watcher instance is shared by all the fields below and is given this fragment.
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
                // Nothing is signed when beforeSign returns false.
                if (!beforeSign()) {
                    return;
                }
                // Any other BU value only shows a warning toast; signing still goes ahead.
                if(mBusinessTypeEnum != 9999){
                    CommonUtil.showToast("BU 最好选择 9999，否则可能出错！");
                }
                // The checkbox chooses between the unified path and the plain third-party signing
                // path.
                if (isUnifiedThirdPay.isChecked()) {
                    toUnifiedThirdPaySign();
                } else {
                    toThirdPaySign();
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
                int i = llInsurances.getChildCount();
                // Removes the last row, and does nothing when no rows remain.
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
                // Inflating with a null parent drops the item root's layout_ attributes, so the
                // row gets the container's default layout params in addView.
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
                // Runs the order id refresh handler synchronously, which writes new request and
                // order ids. The request id is then fetched again and overwrites the one that
                // handler wrote.
                mRefreshOrderIDBtn.performClick();
                mEtRequestID.setText(SettingsHelper.getRequestId());
                // getPayToken runs 300 ms later, after this click has returned. The id fields
                // written above are already set by then.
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

        // This must come after btnAddIns gets its listener, or the click does nothing. It starts
        // the screen with one insurance row.
        btnAddIns.performClick();

        myaccountName = (EditText) view.findViewById(R.id.myaccount_name);
        myaccountId = (EditText) view.findViewById(R.id.myaccount_id);
        myaccountTypeNum = (EditText) view.findViewById(R.id.myaccount_typenum);
        // The third-pay click handler reads isUnifiedThirdPay, which is only assigned here, after
        // that handler is registered. This works because no click can arrive until initView
        // returns, so the assignment must stay inside initView.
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

                        // orderID and requestID both carry the same requestID value. An empty
                        // width or height is sent as the string "0", and both sizes are sent as
                        // strings, not numbers.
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

                                        // Expects at least one result, with the first one a
                                        // String. Any other type throws ClassCastException here.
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
                String scheme=getFastRNScheme();
                // Only a non-empty scheme is copied, so the toast appears only when something was
                // placed on the clipboard.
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
                String scheme=getFastRNSchemeLcoal();
                if(!TextUtils.isEmpty(scheme)){
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", scheme));
                    CommonUtil.showToast("复制成功");
                }
            }
        });
    }

}
