package ctrip.android.pay.view.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.pay.R;
import ctrip.android.pay.business.utils.PayBusinessUtil;
import ctrip.android.pay.business.verify.ICtripPayVerifyResultCallback;
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayKVStorageUtil;
import ctrip.android.pay.view.hybrid.job.StartVerifyJob;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripDialogCallBackContainer;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.base.ui.list.CtripDropdownListView;
import ctrip.business.pay.IOnReundCallback;
import ctrip.business.pay.bus.PayPublicProxy;
import ctrip.business.util.EnumUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test screen for payment flows: it collects a business type (BU), order data and verification
 * options, and starts refunds, password verification and H5 jobs. It implements the click,
 * radio-group and dialog callbacks itself, so `this` is passed wherever a listener is needed.
 */
public class SettingCtripPayTestFragment extends CtripServiceFragment implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, CtripCustomerFragmentCallBack, CtripSingleDialogFragmentCallBack,
    CtripHandleDialogFragmentEvent {

    public static  ChangeQuickRedirect changeQuickRedirect;

    private EditText mEtBuType;
    private CheckBox is_auto_apply;
    private CheckBox realTimePay;


    private Button bt_Bu;
    public Button btn_test_entry;

    private EditText etOrderTag;
    private EditText etOrderTitle;
    private EditText etOrderContent;

    private EditText etCheckinDate;
    private EditText etCheckoutDate;
    private EditText etNightCount;
    private EditText etRoomCount;

    private EditText mEtUseCarDuration;
    private EditText mEtTakeCarTime;
    private EditText mEtReturnCarTime;
    private EditText mEtCarModel;
    private EditText mEtTakeCarAddress;
    private EditText mEtReturnCarAddress;

    private EditText mEtOrderNo;
    private EditText mET_BillNO;
    private EditText mET_ExtarnalNO;
    private EditText mPwdHintText;
    private EditText mFingerHintText;
    private CheckBox mShouldOpenfingerPay;
    private CheckBox passwordFullPage;

    private int mBusinessTypeEnum;
    private JSONObject jsonObj = null;
    private String jsonString = null;
    private BasicUseTypeEnum mPayType = BasicUseTypeEnum.Pay;
    public String selectedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust patch guard, as at the top of most methods: when a loaded patch handles the call,
        // its result is used and the body below, including super.onCreate, is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 33867, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
    }

    private EditText mEtRequestID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 33868, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // The null parent means the root's layout params are not resolved against the container;
        // the fragment manager attaches the returned view.
        View mainView = inflater.inflate(R.layout.pay_laytou_set_paytest, null);

        // setBusinessType below writes into the checkboxes, the order number field and the BU
        // button, so view setup has to come first.
        initView(mainView);

        // 默认值
        int tempBU = StringUtil.toInt(readDEVConfig("buz"));
        // A stored "buz" value that parses to zero or less falls back to 301, so the screen always
        // starts with a positive BU.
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
        // Drops every event-center registration held by this fragment once its views are gone.
        CtripEventCenter.getInstance().unregisterAll(this);
    }

    private CtripDropdownListView listView;

    @Override
    public View getCustomerView(String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 33914, new Class[]{String.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Only "TAG_PAYTYPE" gets a custom view, the listView field; any other tag yields null.
        // The log-file dialog does not use this field; it hands over its own local list through
        // the callback container.
        if ("TAG_PAYTYPE".equals(tag)) {
            return listView;
        }
        return null;
    }


    /**
     * Dialog button callbacks need no handling on this screen.
     */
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

        // Ids other than these two leave the previous pay type in place.
        if (checkedId == R.id.paytest_pay_rb) {
            mPayType = BasicUseTypeEnum.Pay;
        } else if (checkedId == R.id.paytest_guarantee_rb) {
            mPayType = BasicUseTypeEnum.Guarantee;
        }
    }

    /**
     * 0 clears the order summary fields, 1 the check-in/check-out, night and room fields, 2 the
     * car fields; any other value does nothing.
     */
    public void clearOrderSummary(int type){
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 33928, new Class[]{int.class}, void.class).isSupported) {
            return;
        }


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
        int id = v.getId();
        if (id == R.id.paytest_commit_btn) {
            if (this.checkData()) {
                this.commitData();
            }

        } else if (id == R.id.paytest_fast_login_button) {
            // The input is looked up in the activity's view hierarchy, not through this fragment's
            // root view.
            EditText editText = getActivity().findViewById(R.id.paytest_fast_login_input);
            String loginName = editText.getText().toString();

            fastLogin(loginName);

        } else if (id == R.id.btn_test_entry) {
            CtripDropdownListView listView = new CtripDropdownListView(getActivity());
            listView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Only files whose names start with PAY_LOG_TAG are listed.
            String[] paths = getFileList(FileUtil.getExternalDirPath() + "/CTRIP/COMMLOG/", "^PAY_LOG_TAG.*");
            ArrayList<String> files = new ArrayList<>();
            // Index 0 is always the clear-all action, so real log files start at position 1.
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

            // Re-highlights the file picked last time the dialog was open.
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
                        // Deletes the whole COMMLOG folder, not only the PAY_LOG_TAG files listed.
                        FileUtil.deleteFolderAndFile(new File(FileUtil.getExternalDirPath() + "/CTRIP/COMMLOG/"));
                        btn_test_entry.setText("点击查看日志");
                    } else {
                        // The list holds only Strings, so the cast holds. The name is kept so the
                        // next opening can preselect it.
                        selectedFile = (String) dropdownItemValue;
                        btn_test_entry.setText(selectedFile);
                        SettingCtripPayTestFragment.access$400(SettingCtripPayTestFragment.this,
                            new File(FileUtil.getExternalDirPath() + "/CTRIP/COMMLOG/" + selectedFile));
                    }
                    // The fragment manager is null once the fragment is detached; the dialog is
                    // only removed while attached.
                    if (getFragmentManager() != null) {
                        CtripFragmentExchangeController.removeFragment(getFragmentManager(), "taglistFileView");
                    }
                }
            });
        } else if (id == R.id.h5_test_entry) {
            refreshHybridTestCaseList();
            // Stored as 0 in the "ctrip_payment_setting" store.
            PayKVStorageUtil.INSTANCE.setLong("ctrip_payment_setting", "CTRIP_PAY_PASSWORD_GUIDE_CURRENT_TIME", 0L);
        } else if (id == R.id.h5_test_commit) {
            // Each H5 run is skipped until its input has been loaded; empty text or a null object
            // does nothing.
            if (!TextUtils.isEmpty(jsonString))
                runH5TestWhthString(jsonString);
        } else if (id == R.id.h5_business_job_commit) {
            if (null != jsonObj)
                runH5Test(jsonObj);
        }  else if (id == R.id.paytest_show_refund_button) {
            // Refund needs a logged-in user and a non-empty order number; otherwise the click is
            // ignored without feedback.
            if (!checkLogin())
                return;
            String orderNo = mEtOrderNo.getText().toString().trim();
            if (TextUtils.isEmpty(orderNo))
                return;
            JSONObject params = new JSONObject();
            try {
                // The order number must parse as a decimal long; the catch below covers only
                // JSONException.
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
            JSONObject params = new JSONObject();
            try {
                params.put("requestID", mEtRequestID.getText().toString());
                // The full-page flag is read at click time, so toggling it between clicks changes
                // each request.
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
            PayBusinessUtil.Companion.setPassword(getActivity(), "ctrip_prepay_bindcard", "", "", new ICtripPayVerifyResultCallback() {
                @Override
                public void onVerifyResult(JSONObject result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33996, new Class[]{JSONObject.class}, void.class).isSupported) {
                        return;
                    }

                    // A null result is shown as the text "null" instead of failing.
                    AlertUtils.showSingleButtonExcute(getActivity(), result == null ? "null" : result.toString(), "ok", null);
                }
            },passwordFullPage.isChecked(), null);
        } else if (id == R.id.payv2_clean_saved_data) {
            // Clears every key in "ctrip_payment_setting", including the guide time reset above.
            PayKVStorageUtil.INSTANCE.clear("ctrip_payment_setting");
        } else if (id == R.id.pay_user_verify_by_h5) {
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
     * Returns true for any positive type. Known enum values other than NULL and Global uncheck
     * both boxes and fill a fixed order number. 9999 is handled in the branch below. Any other
     * positive value is still accepted with an empty BU name and leaves the boxes and order number
     * as they were; e.g. 9999 labels the button "已选择BU--无线虚拟商户:9999". Zero or less changes nothing
     * and only shows the error toast when asked.
     */
    private boolean setBusinessType(int businessType, boolean showToast) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{businessType, Byte.valueOf(showToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33912, new Class[]{int.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // NULL and Global come back as enum values, so they are excluded explicitly in the check
        // below.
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
            // The field is stored before setPaymentRoute runs, so the route is set up with the new
            // type.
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
