package ctrip.android.pay.view.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.R;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.util.PayAmountUtils;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.bus.model.InsuranceInfoModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalDetailInfoModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalInfoModel;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test settings screen that gathers form input and builds payment parameters, either as a Bundle
 * for the ordinary pay entry or as a JSON string for the fast-pay entry.
 */
public class SettingCtripPayTestFragment extends CtripServiceFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CtripCustomerFragmentCallBack,CtripSingleDialogFragmentCallBack,
        CtripHandleDialogFragmentEvent{

    /**
     * Passed to every PatchProxy.proxy call below. When the proxy reports the call as supported,
     * its result is returned and the method body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText mEtRequestID;
    private EditText mEtMainTitle;
    private EditText mEtSubTitle;

    private RadioGroup mPreOrAfterPayRg;

    private EditText mET_ExtarnalNO;

    private EditText mET_StagingCount;

    private EditText mGoodsTag;


    private CheckBox mCbIntegralGuarantee;
    private CheckBox mCbNeedInvoice;

    private EditText mEtIntegralGuaranteeAmoumt;
    private EditText mEtCashReceiveCity;
    private EditText mEtCashReceiveSite;
    private EditText mCouponID;
    private EditText mEtTimeOut;
    private EditText availableTime;
    private EditText etAttach;
    private EditText mETScene;
    private EditText mSubOrderTypeEt;
    private CheckBox mFastShowAmount;
    private CheckBox mPayStagingContentCb;

    private LinearLayout llInsurances;

    private PaymentCacheBean mPaymentCacheBean;

    private String mSegmentList;
    private String mWhiteList;
    private String mBlackList;
    private String mLeaveTime;

    private boolean deliveryFeeInclude;
    private PriceType deliveryFeeAmount;

    // 业务类型
    private int mBusinessTypeEnum;
    // 支付类型
    private BasicUseTypeEnum mPayType = BasicUseTypeEnum.Pay;
    // 收单主体
    private CheckBox mCbSubPayType;
    // 自动支付
    private CheckBox mPayAutoPayCb;
    private CheckBox riskCtrl;// 是否风险卡
    private CheckBox realTimePay;// 是否实时支付
    private CheckBox is_auto_apply;// 是否自动申请账单
    // 是否扩展文案
    private CheckBox mCbAddtional;
    // 现金补单
    private EditText mEtRecallType;

    private EditText mOnlineHelpURL;


    /**
     * Staging parameters reach the Bundle only when this is non-empty. In the JSON, null leaves
     * the key out.
     */
    private String mTakeSpendSpecialParameter = null;
    // 主标题
    private String mMainTitle;
    // 副标题
    private String mSubTitle;
    private String mMerchantID;
    // 订单ID
    private long mOrderId = 1001;
    // 支付金额
    private long mMainAmount = 0;
    private long mSlaveAmount = 0;
    private long mParticipateDiscAmount = 0;// 参与优惠的商品金额

    private String mMainCurrency = "";
    private String mSlaveCurrrency = "";


    // 可用优惠能力位
    private EditText canSupportCoupons;
    // 可用优惠券的key
    private EditText canSupportCouponsKey;

    //活动营销相关
    private int maxActivityCount = 0;// 单用户可领最大数量
    private String activityKey = ""; //活动编号

    private int prePayCategory = 0;
    private int preCardInfoId = 0;
    private String preSCardInfoId = "";
    //是否采用预授权模式
    private boolean mIsPreAuthorization = false;

    private int mSupportPayType = 0;
    private int mSubSupportPayType = 0;

    // 读取测试用例目录下的文件内容，以文件名为key
    private HashMap<String, String> getHybridTestCaseMap() {
        // When a patch handles this call, its result replaces the whole body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33890, new Class[0], HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        } else {
            HashMap<String, String> result = new HashMap<>();
            String filePath = FileUtil.getExternalDirPath() + "/h5testcase/";
            File folder = new File(filePath);
            // A missing folder shows a toast and returns an empty map. A folder that cannot be
            // listed also yields an empty map.
            if (!folder.exists()) {
                CommonUtil.showToast("请在" + filePath + "文件夹下添加测试用例");
                return result;
            }
            File[] fileArray = folder.listFiles();
            if (fileArray != null && fileArray.length > 0) {
                for (File item : fileArray) {
                    String fileName = item.getName();
                    try {
                        // A subdirectory or unreadable entry throws here. It is logged and
                        // skipped, so the map holds only files read to the end.
                        FileInputStream fis = new FileInputStream(item);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];

                        int length;
                        while ((length = fis.read(buffer)) != -1) {
                            bos.write(buffer, 0, length);
                        }

                        bos.close();
                        fis.close();

                        // The key is the bare file name, which is unique within one folder, so no
                        // entry is overwritten. The bytes are decoded with the platform default
                        // charset.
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path, regex}, this, changeQuickRedirect, false, 33926, new Class[]{String.class, String.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // Returns null when the path is not a readable directory.
        return new File(path).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // matches() requires the whole file name to match. With the regex ".*\.json",
                // "a.json" passes and "a.json.bak" does not.
                return Pattern.compile(regex).matcher(name).matches();
            }
        });
    }

    /**
     * 获取测试参数
     */
    private String getFastPayEntryJsonString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33886, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            JSONObject obj = new JSONObject();

            String requestId;
            if (mPaymentCacheBean != null && !TextUtils.isEmpty(mPaymentCacheBean.orderInfoModel.payOrderCommModel.getRequestId())) {
                requestId = mPaymentCacheBean.orderInfoModel.payOrderCommModel.getRequestId();
            } else {
                // Fallback id when the cache has none. The nanoTime suffix makes repeated test
                // requests differ, for example "12345" followed by the current nano count.
                requestId = "12345" + System.nanoTime();
            }

            try {
                obj.put("requestid", requestId);
                obj.put("paytype", this.getFastPayType());
                // The JSON encodes the sub pay type as 2/1, while the Bundle's "subpaytype" uses
                // 1/0 for the same checkbox. Keep both encodings in step with their readers.
                obj.put("payee", mCbSubPayType.isChecked() ? 2 : 1);
                obj.put("bustype", mBusinessTypeEnum);
                obj.put("oid", mOrderId);
                obj.put("odesc", mMainTitle);
                obj.put("currency", mMainCurrency);
                obj.put("oamount", mMainAmount);
                obj.put("sback", "");
                // The external number here is the order id as a string, not the external number
                // field used by the Bundle.
                obj.put("extno", mOrderId + "");

                //现金补单文本
                obj.put("recall", mEtRecallType.getText().toString());
                obj.put("isrealtimepay", realTimePay.isChecked());

                obj.put("isneedcardrisk", riskCtrl.isChecked());
                obj.put("autoalybil", is_auto_apply.isChecked());
                obj.put("isNeedInvoice", mCbNeedInvoice.isChecked() ? 1 : 0);
                obj.put("includeInTotalPrice", deliveryFeeInclude ? 1 : 0);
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
                // Serializing with fastjson and parsing back turns the models into plain maps and
                // lists that org.json's JSONArray can wrap.
                obj.putOpt("insuranceInfos", new JSONArray(JSON.parseArray(JSON.toJSONString(this.getInsuranceInfos()))));//保险
                obj.put("bizParam", etSignAndPayBizParams.getText().toString());
                obj.put("paymentNotifyUrl", etPayNotifyUrl.getText() == null ? "" : etPayNotifyUrl.getText().toString());

                obj.put("goodstag", mGoodsTag.getText().toString());
                obj.put("qunar_stage_count", mET_StagingCount.getText().toString());
                // When the value is null, org.json's put removes the key instead of writing null,
                // so the key is absent from the output.
                obj.put("qunar_bus_type", mTakeSpendSpecialParameter);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj.toString();
        }
    }

    private EditText etPayRemind;
    private EditText etExitTip;
    private EditText etPayNotifyUrl;

    private EditText etSignAndPayBizParams;


    // 按位组合支付类型：1支付 2担保 4预授权 8先付 16后付 32积分担保
    private int getFastPayType() {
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33883, new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        // Every child row must contain the provider, amount and currency fields looked up below.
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
                // An empty or unparsable amount leaves 0, and the row is then skipped.
                amount = PayAmountUtils.INSTANCE.formatY2F(str_amount);
            } catch (Exception e) {
            }
            // Only rows with a positive amount become insurance entries, so an all-empty list
            // gives an empty array, not null.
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
                // A blank currency defaults to CNY.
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 33921, new Class[]{String.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        } else {
            ArrayList<String> list = new ArrayList<>();
            // Null or empty input gives an empty list. String.split keeps empty middle items and
            // drops trailing ones, so "a,,b," gives ["a", "", "b"]. Items are not trimmed.
            if (!TextUtils.isEmpty(value)) {
                for (String paramName : value.split(",")) {
                    list.add(paramName);
                }
            }
            return list;
        }
    }

    private EditText myaccountId;
    private EditText myaccountName;
    private EditText myaccountTypeNum;

    private AccountInfo getMyAccountInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33882, new Class[0], AccountInfo.class);
        if (proxyResult.isSupported) {
            return (AccountInfo) proxyResult.result;
        } else {
            // Returns null only when all three fields are empty. If any one is filled, an account
            // is built.
            if (TextUtils.isEmpty(myaccountName.getText().toString()) && TextUtils.isEmpty(myaccountId.getText().toString()) && TextUtils.isEmpty(myaccountTypeNum.getText().toString())) {
                return null;
            } else {
                Integer idCardType = 0;
                try {
                    // The id card type is parsed from the myaccountId field. Non-numeric text
                    // leaves it at 0.
                    idCardType = Integer.valueOf(myaccountId.getText().toString());
                } catch (NumberFormatException e) {
                }

                return getAccountInfo(myaccountName.getText().toString(), idCardType, myaccountTypeNum.getText().toString());
            }
        }
    }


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
                    eachItem.put(JSON_KEY_ITEM_REMARK, eachDetailInfoModel.remark);
                    detailArray.put(eachItem);
                }

                // The title and content sit under "KOrderTips", and the detail rows under
                // "KOrderDetail" as an array of title, value and comment.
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

            // Non-numeric city text falls back to 0.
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
                // Empty text becomes 0, and non-numeric text is caught and also leaves 0.
                defaultBit = Integer.parseInt(TextUtils.isEmpty(canSupportCoupons.getText().toString()) ? "0" : canSupportCoupons.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putInt("restrict_bit", defaultBit);
            //若使用优惠券 再单独指定可用的优惠券key
            bundle.putString("discount_id_list", this.canSupportCouponsKey.getText().toString());
            // 最晚担保时间
            bundle.putString("lastguranteeday", mLeaveTime);

            // The summary is added only when the option is checked and the model is not null.
            if (mCbAddtional.isChecked()) {
                PayOrderAdditionalInfoModel summary = getAdditionInfoModel();
                if (summary != null) {
                    bundle.putSerializable("order_summary", summary);
                }
            }


            ArrayList<AccountInfo> list = getTravelerInfoModels();
            // The traveler list is omitted when it is null or empty.
            if (!CommonUtil.isListEmpty(list))
                bundle.putSerializable("traveler_info", list);

            // Conditions are evaluated left to right, so the count is parsed only when the text is
            // non-empty, the box is checked and the parameter is non-empty. A negative count adds
            // neither key.
            if (!TextUtils.isEmpty(mET_StagingCount.getText()) && mPayStagingContentCb.isChecked() && !TextUtils.isEmpty(mTakeSpendSpecialParameter) && Integer.parseInt(mET_StagingCount.getText().toString()) >= 0) {
                bundle.putInt("qunar_stage_count", Integer.parseInt(mET_StagingCount.getText().toString()));
                bundle.putString("qunar_bus_type", mTakeSpendSpecialParameter);
            }

            bundle.putSerializable("custom_title", genCustomTitleList());
            bundle.putSerializable("pay_remind", (ArrayList) jsonArray2List(etPayRemind.getText() == null ? "" : etPayRemind.getText().toString()));
            bundle.putString("backTip", etExitTip.getText() == null ? "" : etExitTip.getText().toString());

            bundle.putString("paymentNotifyUrl", etPayNotifyUrl.getText() == null ? "" : etPayNotifyUrl.getText().toString());

            // Rows without a positive amount were already dropped, so this list may be empty but
            // is never null.
            bundle.putSerializable("insurance_infos", this.getInsuranceInfos());

            bundle.putString("attach", etAttach.getText().toString().trim());

            AccountInfo myAccountInfo = getMyAccountInfo();
            // The account is added only when at least one account field was filled in.
            if (myAccountInfo != null)
                bundle.putSerializable("accountinfo", myAccountInfo);

            bundle.putLong("participateDiscAmount", mParticipateDiscAmount);


            return bundle;
        }
    }

}
