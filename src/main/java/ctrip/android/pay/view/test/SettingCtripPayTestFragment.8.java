package ctrip.android.pay.view.test;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.foundation.util.PayAmountUtils;
import ctrip.android.pay.foundation.util.PayKVStorageUtil;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.view.bus.PaymentBusProxy;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.ThirdPayResultCallback;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Properties;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingCtripPayTestFragment extends CtripServiceFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CtripCustomerFragmentCallBack, CtripSingleDialogFragmentCallBack, CtripHandleDialogFragmentEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both paths sit under FileUtil.FOLDER and are shared by the static read and write helpers.
     */
    private static String DEV_CONFIG_FILE_FOLDER = FileUtil.FOLDER + "CommLog";
    private static String DEV_CONFIG_FILE_PATH = DEV_CONFIG_FILE_FOLDER + "/devconfig.properties";


    private RadioButton wechatAuth;
    private RadioButton aliPrePay;
    private CheckBox httpCheckBox;
    private CheckBox h5TokenCheckBox;
    private Spinner hybridTestFileSpinner;
    private CheckBox cb_paymentroute;
    private CheckBox is_auto_apply;
    private int mBusinessTypeEnum;
    private CheckBox mCbIntegralGuarantee;
    private CheckBox mCbNeedInvoice;
    private CheckBox mCbSubPayType;
    private EditText mET_ExtarnalNO;
    private EditText mEtCashReceiveCity;
    private EditText mEtCashReceiveSite;
    private EditText mEtIntegralGuaranteeAmoumt;
    private EditText mEtRecallType;
    private EditText mEtRequestID;
    private String mMainTitle;
    private String mWhiteList;
    private CheckBox riskCtrl;

    /**
     * Hold the test case picked in the spinner: the raw text and its parsed form.
     */
    private JSONObject jsonObj = null;
    private String jsonString = null;
    /**
     * Default order values used when building the payment cache bean.
     */
    private long mOrderId = 1001L;
    private long mMainAmount = 0L;
    private long mSlaveAmount = 0L;
    private String mMainCurrency = "";
    private String mSlaveCurrrency = "";
    private int maxActivityCount = 0;
    private String activityKey = "";
    private boolean mIsPreAuthorization = false;
    private int mSupportPayType = 0;
    private int mSubSupportPayType = 0;
    private boolean deliveryFeeInclude;
    private PriceType deliveryFeeAmount;

    /**
     * Tries an editor first, then a viewer, with a toast for each failure. A null file only shows
     * a toast.
     */
    private void openFile(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 33894, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (file != null) {
            Intent intent = new Intent();
            // The activity is started in its own task.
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
                    // The same intent and Uri are reused, only the action changes.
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
     * Creates the folder and an empty file on first use, so an absent key returns null from
     * getProperty. The empty string comes back only when an IOException is caught, so callers must
     * handle both null and "".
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

                // The buffered stream is closed before the file stream it wraps. Closing the file
                // stream again afterwards has no further effect.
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

    private void refreshHybridTestCaseList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33891, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> hybridTestCaseMap = getHybridTestCaseMap();
        String[] filenames = new String[hybridTestCaseMap.keySet().size()];

        // Names follow HashMap iteration order, not file or alphabetical order.
        filenames = hybridTestCaseMap.keySet().toArray(filenames);
        // With no test cases the spinner is hidden and no listener is set.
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

                // position indexes finalFilenames, which is the same array the adapter shows, so
                // row and map key stay aligned. If the text fails to parse, jsonObj keeps the
                // previously selected case.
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

    private void requestThirdPay(JSONObject jsonObjectBuilder) {
        if (PatchProxy.proxy(new Object[]{jsonObjectBuilder}, this, changeQuickRedirect, false, 33901, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Adds isHttpABTest to the caller's object itself, so the flag stays on it after this
            // call.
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
                // Only 0, 1 and 2 get a label; any other code shows just the suffix, e.g.
                // "(code:5)".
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
        // A selected case without businessCode is rejected before anything else is read from it.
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


    /**
     * Only acts when the token box is unchecked. The data must split on "=====" into at least
     * three parts: content, then two token values. split drops trailing empty strings, so text
     * ending in the separator gives fewer parts.
     */
    private void runH5TestWhthString(String packageData) {
        if (PatchProxy.proxy(new Object[]{packageData}, this, changeQuickRedirect, false, 33893, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!h5TokenCheckBox.isChecked()) {
            if (packageData.contains("=====")) {
                String[] content_token_string = packageData.split("=====");
                String content = content_token_string[0];
                try {
                    // Base64.DEFAULT ends the output with a newline, which URL-encoding turns into
                    // %0A inside the replaced value.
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

    private boolean setBusinessType(int businessTypeEnum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(businessTypeEnum)}, this, changeQuickRedirect, false, 33911, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Delegates with the second argument set to true.
        return setBusinessType(businessTypeEnum, true);
    }

    private void setPayRestrictEntityModel(PayRestrictEntityModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 33917, new Class[]{PayRestrictEntityModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Overwrites all restriction lists and both pay type masks; model must be non-null.
        model.blackPaymentWayIDList = getBlackList();
        model.whitePaymentWayIDList = getWhiteList();
        model.cardNumSegmentList = getSegmentList();
        model.payTypeList = mSupportPayType;
        model.subTypeList = mSubSupportPayType;
    }

    private void setPaymentInfo(PaymentCacheBean paymentCacheBean) {
        if (PatchProxy.proxy(new Object[]{paymentCacheBean}, this, changeQuickRedirect, false, 33888, new Class[]{PaymentCacheBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // orderInfoModel, its payOrderCommModel and both amount objects must already exist, since
        // they are written before the switch below.
        paymentCacheBean.orderInfoModel.payOrderCommModel.setRequestId(mEtRequestID.getText().toString());
        paymentCacheBean.supportPayType = mSupportPayType;
        paymentCacheBean.acceptableCCardList = getListFromStr(mWhiteList);
        // Pre-authorization is sent as 1, a normal payment as 0.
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
        // Only business types 301 to 303 get the sub pay type and integral guarantee fields. For
        // other types those fields keep whatever the bean already held.
        switch (mBusinessTypeEnum) {
            case 301:
            case 302:
            case 303:
                if (paymentCacheBean.orderInfoModel == null) {
                    paymentCacheBean.orderInfoModel = new PayOrderInfoViewModel();
                }
                paymentCacheBean.subPayType = mCbSubPayType.isChecked() ? 1 : 0;
                // The guarantee amount is read only when its box is checked; otherwise
                // isIntegralGuarantee is left unchanged.
                if (mCbIntegralGuarantee.isChecked()) {
                    paymentCacheBean.isIntegralGuarantee = true;
                    paymentCacheBean.integralGuaranteeAmount = PayAmountUtils.INSTANCE.formatY2F(mEtIntegralGuaranteeAmoumt.getText().toString());
                    break;
                }
                break;
        }
        paymentCacheBean.busType = mBusinessTypeEnum;
        paymentCacheBean.includeInTotalPrice = deliveryFeeInclude;
        paymentCacheBean.invoiceDeliveryFee = deliveryFeeAmount;
        paymentCacheBean.isNeedInvoice = mCbNeedInvoice.isChecked();
        paymentCacheBean.cashOfReceiveBranch = StringUtil.toInt(mEtCashReceiveCity.getEditableText().toString());
        paymentCacheBean.cashOfReceiveSite = StringUtil.toInt(mEtCashReceiveSite.getEditableText().toString());
    }

    private void setPaymentRoute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // One stored flag per business type, e.g. type 301 reads "key_route_301". A missing key
        // defaults to 0, so the box is unchecked unless exactly 1 was stored.
        String key_route = "key_route_" + mBusinessTypeEnum;
        int is_route = PayKVStorageUtil.INSTANCE.getInt("ctrip_payment_setting", key_route, 0);
        // The stored value is read before the view check, so a missing checkbox only shows a
        // toast.
        if (cb_paymentroute == null) {
            CommonUtil.showToast("cb_paymentroute == null");
            return;
        }
        cb_paymentroute.setChecked(is_route == 1);
    }

    /**
     * WeChat auth takes precedence if both buttons are checked. With neither checked the bean is
     * left untouched.
     */
    private void setTestCacheBean(TestCacheBean testCacheBean) {
        if (PatchProxy.proxy(new Object[]{testCacheBean}, this, changeQuickRedirect, false, 33902, new Class[]{TestCacheBean.class}, Void.TYPE).isSupported) {
            return;
        }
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
            // Pre-pay sends an empty authInfo object rather than leaving the previous one.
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
            properties.store(outputStream, "");
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Streams are closed in the order input buffer, output, underlying input. An
                // IOException from one close skips the closes after it.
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
}
