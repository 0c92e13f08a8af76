package ctrip.android.pay.view.test;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.R;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.foundation.server.model.BlackPaymentWayEntityModel;
import ctrip.android.pay.view.sdk.ordinarypay.model.CustomCarTitle;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.business.pay.bus.model.PayCustomTitleModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalDetailInfoModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalInfoModel;
import ctrip.business.pay.bus.model.PaymentCarTitleModel;
import ctrip.business.pay.bus.model.PaymentHotelTitleModel;
import ctrip.foundation.util.StringUtil;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingCtripPayTestFragment extends CtripServiceFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CtripCustomerFragmentCallBack, CtripSingleDialogFragmentCallBack, CtripHandleDialogFragmentEvent {

    /**
     * The hot-patch hook for every method below. When a patch is installed and the proxy call
     * reports isSupported, the patched result is returned and the method body is skipped, so each
     * proxy call must stay first in its method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText mPayToken;
    
    private EditText mEtCarModel, mEtUseCarDuration, mEtTakeCarAddress, mEtTakeCarTime, mEtReturnCarTime, mEtReturnCarAddress;
    private EditText mPaySummaryNum;
    private EditText etCheckinDate, etCheckoutDate, etNightCount, etRoomCount;
    private EditText etOrderTitle, etOrderContent, etOrderTag;
    private CheckBox moneyFund, pcreditPay, creditZhima;
    /**
     * Selects which title form is built. 0 builds custom rows, 1 builds a hotel title and 2 builds
     * a car title. Any other value builds nothing.
     */
    private int summaryType = 0;
    private String mBlackList;
    
    /**
     * Builds one BlackPaymentWayEntityModel per string from getListFromStr(mBlackList), with the
     * string used as blackPaymentWayID and the order kept.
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
     * Returns null rather than an empty list when the selected form yields nothing valid. The raw
     * list holds a different model type per summaryType.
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

                // A custom row is built only if at least one of content, title or tag is
                // non-empty.
                if (!StringUtil.emptyOrNull(content) || !StringUtil.emptyOrNull(title) || !StringUtil.emptyOrNull(tag)) {
                    PayCustomTitleModel payCustomTitleModel = new PayCustomTitleModel();
                    payCustomTitleModel.content = content;
                    payCustomTitleModel.tag = tag;
                    payCustomTitleModel.title = title;
                    int num = 1;
                    // Non-numeric text makes parseInt throw NumberFormatException, and it is not
                    // caught here. Values outside 1..6 become 6, not 1, so 0 gives 6 and 9 gives
                    // 6.
                    if (!TextUtils.isEmpty(mPaySummaryNum.getText().toString().trim())) {
                        num = Integer.parseInt(mPaySummaryNum.getText().toString().trim());
                        if (num > 6 || num < 1) {
                            num = 6;
                        }
                    }
                    // This is checked once, before the loop. The loop writes into tag, so
                    // re-checking inside it would see a non-empty tag after the first pass and
                    // stop the numbering.
                    boolean isNeedTag = StringUtil.emptyOrNull(payCustomTitleModel.tag);
                    // Each pass adds a clone, because the same model is changed on every pass.
                    // Adding the model itself would leave every entry with the last tag. With an
                    // empty tag and num 3, the tags are "1", "2" and "3". If a clone fails, that
                    // entry is skipped and the list comes out shorter.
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
     * Repeats the title building of genCustomTitleList and also records a titleType, so changes to
     * one should be kept in step with the other. The type mapping is summaryType 0 to 2, 1 to 1
     * and 2 to 3. Any other summaryType gives titleType 0 and no customTitle.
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
                // Uses CustomCarTitle, with camel-case fields, where genCustomTitleList uses
                // PaymentCarTitleModel. Each serialises under its own field names.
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
            // customTitle is left out when there is nothing valid to show. When present, it is
            // stored as a JSON string inside the object, not as a nested array.
            if (!CommonUtil.isListEmpty(customTitle)) {
                jsonObject.put("customTitle", JSON.toJSONString(customTitle));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * With no payToken, this shows a toast and returns an empty string. Otherwise the token is
     * appended to the query as typed, without URL encoding.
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
     * Same rules as getCRNFastPayScheme, but the bundle is loaded over HTTP from a fixed host
     * instead of the app route.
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
     * The whitelist value is the array's text, not the array itself. With only moneyFund checked
     * the result is {"whitelist":"[\"moneyFund\"]"}, and with none checked the value is "[]".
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
     * Copies the arguments unchanged into a new AccountInfo, with no validation.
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33881, new Class[0], AccountInfo.class);
        if (result.isSupported) {
            return (AccountInfo) result.result;
        }
        return getAccountInfo("李四", 1 , "420111111111111111");
    }

    /**
     * setDectriptionContent is the model's own method name and is called as it stands.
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
        // The text is "文字说明标题", then CR LF, then "换行", for 10 characters in all.
        final SpannableString spannableString = new SpannableString("文字说明标题\r\n换行");
        // The appearance span covers the whole text. EXCLUSIVE_INCLUSIVE means text inserted at
        // the end also takes this style.
        spannableString.setSpan(new TextAppearanceSpan(getActivity_2(), R.style.pay_text_14_666666), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // Bold covers indexes 0 to 3, the first four characters "文字说明". The end index must stay
        // within the text length, or setSpan throws.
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
     * Builds three rows. Only "费用明细" carries subDetailInfoList, which holds two nested rows, and
     * it has no value of its own.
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
}
