package ctrip.android.pay.view.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.R;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.business.initpay.model.ProductInfo;
import ctrip.android.pay.foundation.callback.Result;
import ctrip.android.pay.foundation.callback.ResultCallback;
import ctrip.android.pay.foundation.server.model.CardNumSegmentEntityModel;
import ctrip.android.pay.foundation.server.model.WhitePaymentWayEntityModel;
import ctrip.android.pay.foundation.util.Views;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.StringUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.jetbrains.annotations.Nullable;

/**
 * Test screen that builds payment requests from its form fields. The int fields below hold spinner
 * positions and radio choices, not entered text.
 */
public class SettingCtripPayTestFragment extends CtripServiceFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CtripCustomerFragmentCallBack,
        CtripSingleDialogFragmentCallBack, CtripHandleDialogFragmentEvent {
    /**
     * Each guarded method first calls PatchProxy with this field. When the result reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText paytest_baffle_uid;

    private LinearLayout llInsurances;

    private RadioButton aliPrePay;

    private RadioGroup mPreOrAfterPayRg;

    private Spinner mPaySummaryType;

    private Spinner mPayCategory;

    private EditText mPayToken;

    private Spinner payentrySelectSpinner;

    private RadioGroup thirdpaySelectGroup;

    private EditText mTravlerIdTypeOneET;

    private EditText mTravlerIdNoOneET;

    private EditText mTravlerIdTypeTwoET;

    private EditText mTravlerIdNoTwoET;

    private String mWhiteList;

    private String mSegmentList;

    /**
     * 0, 1 or 2 for the three third-party radio buttons, set only through the group listener.
     */
    private int thirdType = 0;

    /**
     * Position in the five-entry pay-entry spinner. Position 4 is the only one that shows the
     * third-party group.
     */
    private int payEntry = 0;

    private int prePayCategory = 0;

    private int summaryType = 0;

    /**
     * Does nothing unless checkData passes. Shows the service message as a toast either way, and
     * fills the token field only when the code is 0.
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
        SettingsHelper.genPayToken(token, new ResultCallback() {
            @Override
            @Nullable
            public Object onResult(@Nullable Result result) {
                if (result.code == 0) {
                    CommonUtil.showToast(result.message);
                    mPayToken.setText((String) result.data);
                } else {
                    CommonUtil.showToast(result.message);
                }
                return null;
            }
        });
    }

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
        // indexOf gives -1 when the stored UID is not one of the five listed names.
        spinner.setSelection(adspList.indexOf(uid));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String uid = (String) parent.getItemAtPosition(position);
                paytest_baffle_uid.setText(uid);
                // The spinner may report a selection with no item view. When one is given, its
                // label is reset to "Select", so the chosen name is shown only in the UID field.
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

        // The listener reads thirdpaySelectGroup, which is assigned further down. This relies on
        // the selection callback arriving after this method has returned.
        payentrySelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                payEntry = position;
                String entryType = parent.getItemAtPosition(position).toString();
                if (position == 4) {
                    thirdpaySelectGroup.setVisibility(View.VISIBLE);
                } else {
                    thirdpaySelectGroup.setVisibility(View.GONE);
                }
                // Entries are matched by their text. Renaming an item in the array above means
                // updating these checks too. The fifth entry leaves the pre/after-pay choice as it
                // was.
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
                payEntry = 0;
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
                summaryType = position;
                // Positions follow product_type: 0 shows the flight panel, 1 the hotel panel, 2
                // the car panel. The other two are hidden in each case.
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
        // The listener is attached first, so this default also runs through it and leaves
        // thirdType at 0.
        thirdpaySelectGroup.check(R.id.alipay_single);
    }

    /**
     * Rows with an empty amount are skipped. A blank currency becomes CNY. A non-numeric amount
     * makes new BigDecimal throw NumberFormatException out of this method.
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
     * Picks each character on its own from the 62 letters and digits, so repeats are possible. A
     * length of 0 or less gives an empty string.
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(orderLenth)}, this,
                changeQuickRedirect, false, 33913, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // substring(3) needs the date string to have at least three characters.
            String date = DateUtil.getCurrentDate();
            StringBuilder orderID = new StringBuilder(date.substring(3));

            // Parsing and reprinting drops leading zeros. If the text is not an int, or is too
            // large for one, the text is kept unchanged.
            try {
                int orderNumber = Integer.parseInt(orderID.toString());
                orderID = new StringBuilder("" + orderNumber);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int minNumber = 5;
            // The result is padded with random digits up to orderLenth + 5 characters, not
            // orderLenth. Example: orderLenth 10 and an 11-character prefix give 4 random digits
            // and 15 characters in all. A prefix already longer than that is returned without any
            // digits added.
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
     * Returns null, not an empty list, when neither traveller row has both an ID type and a
     * number. Each row is kept only when both fields are filled. A non-numeric ID type makes
     * Integer.valueOf throw NumberFormatException.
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
                    // The list is created here only when the first row added nothing.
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
     * Each item from mWhiteList becomes one entry, with its text used as the payment way ID.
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

    private ArrayList<CardNumSegmentEntityModel> getSegmentList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33920,
                new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<CardNumSegmentEntityModel> segmentList = new ArrayList<>();
        // This checks only that the whole string contains a "-" somewhere. A single item without
        // one still yields an entry holding only its payment way ID.
        if (!StringUtil.emptyOrNull(mSegmentList) && !mSegmentList.contains("-")) {
            CommonUtil.showToast("限卡信息需要以”-“分隔");
            return segmentList;
        }
        List<String> segments = getListFromStr(mSegmentList);
        for (String item : segments) {
            CardNumSegmentEntityModel segment = new CardNumSegmentEntityModel();
            // Item format is ID-start-end. Missing parts leave those fields unset, and parts after
            // the third are ignored.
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

    private int getThirdType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33873,
                new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            // 9 already has bit 0 set. With aliPrePay checked the result is 9 | 5 = 13; otherwise
            // 9 | 1 stays 9.
            int payThirdType = 9;
            if (this.aliPrePay.isChecked()) {
                payThirdType |= 5;
            } else {
                payThirdType |= 1;
            }

            return payThirdType;
        }
    }

}
