package ctrip.android.pay.view.test;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.business.openapi.TripPayTask;
import ctrip.android.pay.foundation.callback.Result;
import ctrip.android.pay.foundation.callback.ResultCallback;
import ctrip.android.pay.foundation.exception.CtripPayException;
import ctrip.android.pay.foundation.util.PayAmountUtils;
import ctrip.android.pay.foundation.util.PayCommonUtil;
import ctrip.android.pay.openapi.CtripPayTask;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.bus.CtripPayProxy;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.foundation.util.FileUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.jetbrains.annotations.Nullable;

/**
 * 支付测试Fragment
 */
public class SettingCtripPayTestFragment extends CtripServiceFragment implements
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CtripCustomerFragmentCallBack, CtripSingleDialogFragmentCallBack,
        CtripHandleDialogFragmentEvent {

    // {{参数
    private long mOrderId = 1001;
    private long mMainAmount = 0;// 主货币总金额
    private long mSlaveAmount = 0;// 辅助货币总金额
    private long mParticipateDiscAmount = 0; // 参与优惠券抵扣金额
    private String mMainCurrency = "";// 主货币类型
    private String mSlaveCurrrency = "";// 辅助货币类型
    private String mMainTitle;// 主标题
    private String mSubTitle;// 副标题
    private String mMerchantID;
    private int maxActivityCount = 0; // 能参与运营活动的数量
    private String activityKey = ""; // 活动key
    private PriceType deliveryFeeAmount; // 物流费用
    private PaymentCacheBean mPaymentCacheBean;
    private String mWhiteList;
    private String mBlackList;
    private String mLeaveTime;
    private String mSegmentList;
    private int preCardInfoId = 0;
    private String preSCardInfoId = "";

    // }}参数

    // {{UI
    private CheckBox mCbAuthor;// 是否是预授权
    private EditText mEtOrderNo;// 订单号
    private EditText mEtRequestID;
    private EditText mCardInfoId;
    private EditText mEtOrderMainAmount;// 主货币总额
    private EditText mEtOrderSlaveAmount;// 辅助货币总额
    private EditText mEtOrderParticipateAmount;// 参与优惠券的金额
    private EditText mEtOrderMainCurrency;// 主货币类型
    private EditText mEtOrderSlaveCurrency;// 辅助货币类型
    private EditText mEtScheme;
    private EditText mEtSupportPayType;
    private EditText mEtSubSupportPayType;
    private EditText et_delivery_fee;
    private EditText mPayToken;
    private EditText mEtMainTitle;
    private EditText mEtSubTitle;
    private EditText mEtMerchantID;
    private EditText mEtWhiteList;
    private EditText mEtBlackList;
    private EditText mLastLeaveTime;
    private EditText mEtSegmentList;
    private EditText mEtmaxActivityCount; // 能参与运营活动的数量
    private EditText mEtactivityKey; // 活动key
    private int mBusinessTypeEnum;// 业务类型

    // }}UI
    // {{Data
    private int payEntry = 0;// 支付入口
    private int prePayCategory = 0;// 00  正常支付    01 预支付快选支付
    private boolean mIsPreAuthorization = false;// 是否是预授权
    private int mSupportPayType = 0;// 支持的支付方式
    private int mSubSupportPayType = 0;//ubu支持的支付方式
    private IPayCallback onCallback;
    public ICtripPayCallBack opc;

    /**
     * Set by Robust when a patch for this class is loaded. Every method guarded by PatchProxy
     * hands its call to the patch when one is present, and then skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //}}


    private void autoMakePayToken() {
        // When a patch handles this method, the token request below is never made.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33899, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The token arrives asynchronously. The order number, request ID and merchant ID are read
        // when the callback runs, not when the request is made.
        SettingsHelper.genPayToken(this.makeThirdPayToken(), new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Nullable
            @Override
            public Object onResult(@Nullable Result result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33977, new Class[]{Result.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                // Only code 0 continues to the third-party pay. Its data is cast to String and
                // used as the pay token. Other codes only show the message.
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

    private boolean checkData() {
        String deliveryFee;
        String participateDiscAmount;
        String mainAmount;
        // A patched result replaces the whole validation, so none of the fields below are
        // refreshed in that case.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33916, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Either a member or a non-member login is enough. Without one, nothing else is read.
        if (!checkLogin()) {
            return false;
        }
        if (mBusinessTypeEnum <= 0) {
            Toast.makeText(getActivity(), "请先选择BU", Toast.LENGTH_SHORT).show();
            return false;
        }
        String orderNo = mEtOrderNo.getText().toString().trim();
        if (TextUtils.isEmpty(orderNo) && payEntry != 3) {
            Toast.makeText(getActivity(), "请输入订单号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // An empty order number only gets here when payEntry is 3. It becomes "0", so mOrderId is
        // 0.
        if (TextUtils.isEmpty(orderNo)) {
            orderNo = "0";
        }
        // A non-empty order number must be a decimal long. Other text makes parseLong throw, and
        // nothing here catches it.
        mOrderId = Long.parseLong(orderNo);

        mainAmount = mEtOrderMainAmount.getText().toString().trim();
        // Amounts are reset on every call, so a field the user cleared gives 0 rather than the
        // value from an earlier attempt.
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
        String supportPayType = mEtSupportPayType.getText().toString().trim();
        mSupportPayType = 0;
        if (!TextUtils.isEmpty(supportPayType)) {
            // The pay type fields must hold plain integers when they are not empty.
            mSupportPayType = Integer.parseInt(supportPayType);
        }
        String subSupportPayType = mEtSubSupportPayType.getText().toString().trim();
        mSubSupportPayType = 0;
        if (!TextUtils.isEmpty(subSupportPayType)) {
            mSubSupportPayType = Integer.parseInt(subSupportPayType);
        }

        // Unlike the amounts, mLeaveTime and maxActivityCount keep their previous value when their
        // field is empty.
        if (!TextUtils.isEmpty(mLastLeaveTime.getText().toString())) {
            mLeaveTime = mLastLeaveTime.getText().toString();
        }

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
        // Reset first, so a hidden checkbox can never carry over a true value from an earlier
        // call.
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
            // Quick-select with the fast-pay entry needs a card info id. A numeric id goes to
            // preCardInfoId and a non-numeric one to preSCardInfoId. For example "123" gives 123
            // and "", while "abc" gives 0 and "abc".
            if (TextUtils.isEmpty(mCardInfoId.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请输入cardInfoId", Toast.LENGTH_SHORT).show();
                return false;
            }
            try {
                preCardInfoId = Integer.parseInt(mCardInfoId.getText().toString().trim());
                preSCardInfoId = "";
            } catch (NumberFormatException e) {
                preCardInfoId = 0;
                preSCardInfoId = mCardInfoId.getText().toString().trim();
            }
        } else {
            // Every other path clears both ids, so a value from an earlier quick-select run is not
            // reused.
            preCardInfoId = 0;
            preSCardInfoId = "";
        }
        return true;
    }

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

    private void commitData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33869, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Entries 0 and 1 differ only in ordinaryPay versus fastPay. A non-empty scheme overrides
        // both and goes through middlePay with the URL instead.
        switch (payEntry) {
            case 0:
                String url = mEtScheme.getText().toString();
                if (TextUtils.isEmpty(url)) {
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
                // A new cache bean is made for each attempt, so no values from an earlier payment
                // carry over.
                mPaymentCacheBean = new PaymentCacheBean();
                setPaymentInfo(mPaymentCacheBean);
                try {
                    CtripPayProxy.initPay(getOridinaryPayInfoString(), opc).commit(getActivity());
                } catch (CtripPayException e) {
                    e.printStackTrace();
                }
                break;
            case 3:// 快选入口支付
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
                mPaymentCacheBean = new PaymentCacheBean();
                setPaymentInfo(mPaymentCacheBean);
                try {
                    // A failure to start fast pay is both shown as a toast and printed.
                    CtripPayProxy.initFastPay(getFastPayEntryJsonString(), 11003, 1, onPayCallback).commit(getActivity());
                } catch (CtripPayException e) {
                    CommonUtil.showToast(e.toString());
                    e.printStackTrace();
                }
                break;
            case 4:
                // Entry 4 only makes a new cache bean and starts no payment.
                mPaymentCacheBean = new PaymentCacheBean();
                break;
            default:
                break;
        }
    }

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
            // Any existing copy is removed before writing.
            if (file.exists()) {
                file.delete();
            }
            os = new FileOutputStream(file);
            in = new FileInputStream((File) null);

            byte[] buffer = new byte[1024];
            int length;
            // Copying stops when read returns 0 or -1.
            while ((length = in.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            os.flush();
            isSuc = file.getTotalSpace() > 0;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Both streams are closed here whether or not the copy succeeded.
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
}
