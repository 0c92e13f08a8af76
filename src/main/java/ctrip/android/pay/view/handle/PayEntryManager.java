/*
 * Runs the payment entry request and reports a single result code to the caller's handler. The
 * steps are: show a progress dialog, fill device info, optionally convert a uid token into a pay
 * ticket, then send the payment list search. Control goes from sendService to init, then the
 * initDeviceInfo callback, then sendTicket (or straight on), then startSendService, then
 * mainCallback, and ends in serviceSuccess or serviceFail. Both end methods finish the activity
 * before notifying the handler. The anonymous callbacks reach the private steps through the static
 * invoke methods by passing PayEntryManager.this, and all steps share the activity, cache bean and
 * handler given to the constructor.
 */
package ctrip.android.pay.view.handle;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.pay.R;
import ctrip.android.pay.business.utils.BaseInfoInitUtil;
import ctrip.android.pay.foundation.http.PayHttpCallback;
import ctrip.android.pay.foundation.http.PayHttpServerHelper;
import ctrip.android.pay.foundation.http.PayNetworkClient;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.PayFoundationSOTPClient;
import ctrip.android.pay.foundation.util.PayResourcesUtil;
import ctrip.android.pay.foundation.util.PayUbtLogUtil;
import ctrip.android.pay.foundation.util.PayUiUtil;
import ctrip.android.pay.http.model.ConvertToTicketResponse;
import ctrip.android.pay.http.model.PaymentListSearchResponse;
import ctrip.android.pay.http.service.PayListSearchHttp;
import ctrip.android.pay.http.service.PayTicketHttp;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.third.PayThirdAPI;
import ctrip.android.pay.third.PayUbtLog;
import ctrip.android.pay.utils.PayWriteLogError;
import ctrip.android.pay.view.utils.PayUBTLogImpl;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.util.CtripCookieManager;
import ctrip.foundation.FoundationContextHolder;

import org.jetbrains.annotations.Nullable;

public class PayEntryManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the outcome. resultCode is 4 on success and 1, 2, 5 or 6 on failure, as mapped in
     * serviceFail. errorCode and errorMessage are 0 and "" when the outcome carries no details.
     */
    public interface PayEntryRequestResultHandler {
        void onPayEntryRequestResultHandler(int resultCode, int errorCode, String errorMessage);
    }

    private PayEntryManager.PayEntryRequestResultHandler mPayEntryRequestResultHandler = null;
    private CtripBaseActivity activity = null;
    private PaymentCacheBean paymentCacheBean = null;

    /**
     * Handles the payment list search response. Both outcomes first dismiss the progress dialog
     * shown in init, then log a trace with order id, request id and business type.
     */
    private PayHttpCallback mainCallback = new PayHttpCallback<PaymentListSearchResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSucceed(@Nullable PaymentListSearchResponse t) {
            // If changeQuickRedirect supplies a replacement for a method, PatchProxy reports it as
            // supported and the method body is skipped. Every method here starts with this same
            // check.
            if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 33335, new Class[]{PaymentListSearchResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            PayUiUtil.INSTANCE.dismissProgress(activity.getSupportFragmentManager());
            PayUbtLogUtil.INSTANCE.payLogTrace("o_pay_get_payOrderInfo_main_zero_response",
                    paymentCacheBean.orderInfoModel.payOrderCommModel.getOrderId() + "",
                    paymentCacheBean.orderInfoModel.payOrderCommModel.getRequestId() + "",
                    paymentCacheBean.busType + "",
                     t.head.code + "",
                    "",
                    "");
            // Only head code 100000 counts as success. Any other code goes to serviceFail with the
            // server's message; for example, code 12 becomes result 5.
            if (t.head.code.intValue() == 100000) {
                invokeServiceSuccess(PayEntryManager.this);
            } else {
                PayEntryManager.invokeServiceFail(PayEntryManager.this, t.head.message, t.head.code);
            }
        }

        @Override
        public void onFailed(@Nullable CTHTTPError error) {
            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 33336, new Class[]{CTHTTPError.class}, Void.TYPE).isSupported) {
                return;
            }

            // A transport failure has no server code, so the fixed code -200 and the localised
            // network error text are used. serviceFail then shows that text as a toast and reports
            // result 1 with code -200.
            PayUiUtil.INSTANCE.dismissProgress(activity.getSupportFragmentManager());
            PayUbtLogUtil.INSTANCE.payLogTrace("o_pay_get_payOrderInfo_main_nozero_response",
                    paymentCacheBean.orderInfoModel.payOrderCommModel.getOrderId() + "",
                    paymentCacheBean.orderInfoModel.payOrderCommModel.getRequestId() + "",
                    paymentCacheBean.busType + "",
                    error == null ? "null" : error.exception.getMessage(),
                    "",
                    "");
            invokeServiceFail(PayEntryManager.this, PayResourcesUtil.INSTANCE.getString(R.string.pay_request_network_error),
                    -200);
        }
    };

    /**
     * All three arguments must be non-null. If any is null the constructor returns early, and
     * every field keeps its null default.
     */
    public PayEntryManager(CtripBaseActivity activity, PaymentCacheBean paymentCacheBean, PayEntryRequestResultHandler mPayEntryRequestResultHandler) {
        if (activity == null || paymentCacheBean == null || mPayEntryRequestResultHandler == null) {
            return;
        }

        this.activity = activity;
        this.paymentCacheBean = paymentCacheBean;
        this.mPayEntryRequestResultHandler = mPayEntryRequestResultHandler;
    }

    /**
     * Shows the progress dialog, then lets BaseInfoInitUtil fill device info into the cache bean.
     * callback runs after setup and the optional ticket exchange. The dialog stays visible until
     * mainCallback dismisses it.
     */
    private void init(final CtripDialogHandleEvent callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 33319, new Class[]{CtripDialogHandleEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        PayUiUtil.INSTANCE.showProgress(activity.getSupportFragmentManager());
        BaseInfoInitUtil.initDeviceInfo(paymentCacheBean, new CtripDialogHandleEvent() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callBack() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33331, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }

                // When device info has no GUID, the helper is given an empty string rather than
                // being left unchanged.
                if (paymentCacheBean.ctripPaymentDeviceInfosModel != null&& !TextUtils.isEmpty(paymentCacheBean.ctripPaymentDeviceInfosModel.getMKeyGUID())) {
                    PayHttpServerHelper.INSTANCE.setKeyGUID(paymentCacheBean.ctripPaymentDeviceInfosModel.getMKeyGUID());
                } else {
                    PayHttpServerHelper.INSTANCE.setKeyGUID("");
                }
                // The UBT logger and the third-party API are set up here, before any request is
                // sent.
                PayUbtLog.INSTANCE.setUbtLog(new PayUBTLogImpl());
                PayThirdAPI.INSTANCE.init(FoundationContextHolder.context);
                // The ticket exchange is skipped only when uidToken is empty and either
                // schemeModel is set or CtripPayInit reports isCtripAPP. In every other case
                // sendTicket runs, even with an empty token.
                if (TextUtils.isEmpty(paymentCacheBean.uidToken) && (paymentCacheBean.schemeModel || CtripPayInit.INSTANCE.isCtripAPP())) {
                    callback.callBack();
                    return;
                }
                invokeSendTicket(PayEntryManager.this, paymentCacheBean.uidToken, callback);
            }
        });
    }

    private void onPayEntryRequestResultHandler(int resultCode) {
        if (PatchProxy.proxy(new Object[]{resultCode}, this, changeQuickRedirect, false, 33324, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Result codes without details report errorCode 0 and an empty message.
        onPayEntryRequestResultHandler(resultCode, 0, "");
    }

    private void onPayEntryRequestResultHandler(int resultCode, int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{resultCode, errorCode, errorMessage}, this, changeQuickRedirect, false, 33325, new Class[]{int.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mPayEntryRequestResultHandler != null)
            mPayEntryRequestResultHandler.onPayEntryRequestResultHandler(resultCode, errorCode, errorMessage);
    }

    private void sendTicket(String token, final CtripDialogHandleEvent callback) {
        if (PatchProxy.proxy(new Object[]{token, callback}, this, changeQuickRedirect, false, 33320, new Class[]{String.class, CtripDialogHandleEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Exchanges the token and the order's pay token for a ticket. A returned ticket is stored
        // as the "payticket" cookie and flagged on PayNetworkClient. A missing ticket or a failed
        // request still calls callback, so the search is sent either way.
        PayTicketHttp.INSTANCE.sendRequest(token, paymentCacheBean.orderInfoModel.payOrderCommModel.getPayToken(), new PayHttpCallback<ConvertToTicketResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSucceed(@Nullable ConvertToTicketResponse t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 33332, new Class[]{ConvertToTicketResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (t != null && t.ticket != null) {
                    PayNetworkClient.INSTANCE.setHaveTicket(true);
                    CtripCookieManager.instance().setCtripCookie("payticket", t.ticket);
                }
                callback.callBack();
            }

            @Override
            public void onFailed(@Nullable CTHTTPError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 33333, new Class[]{CTHTTPError.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.callBack();
            }
        });
    }

    /**
     * Every failure first sends a PAY_102_ERROR write-log request for the order's pay token when a
     * cache bean exists, then finishes the activity before the handler is told.
     */
    private void serviceFail(String errorMessage, int errorCode) {
        if (PatchProxy.proxy(new Object[]{errorMessage, new Integer(errorCode)}, this, changeQuickRedirect, false, 33323, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (paymentCacheBean != null) {
            PayFoundationSOTPClient.INSTANCE.sendWriteLogRequset(
                    paymentCacheBean.orderInfoModel.payOrderCommModel.getPayToken(),
                    "pay_prepay",
                    PayWriteLogError.PAY_102_ERROR.getErrorType(),
                    PayWriteLogError.PAY_102_ERROR.getErrorMessage(),
                    "");
        }
        activity.finishCurrentActivity();

        // Maps failure codes to result codes. Code 12 gives 5 with details, 3 gives 2, and -100
        // gives 6. Codes 4 and 6 give 1 without a toast. Any other code shows errorMessage as a
        // toast and gives 1; for example, server code 7 shows the toast and reports 1 with code 7.
        if (errorCode == 12) {
            onPayEntryRequestResultHandler(5, errorCode, errorMessage);
        } else if (errorCode == 3) {
            onPayEntryRequestResultHandler(2);
        } else if (errorCode == -100) {
            onPayEntryRequestResultHandler(6);
        } else if (errorCode != 4 && errorCode != 6) {
            CommonUtil.showToast(errorMessage);
            onPayEntryRequestResultHandler(1, errorCode, errorMessage);
        } else {
            onPayEntryRequestResultHandler(1, errorCode, errorMessage);
        }
    }

    /**
     * Called from mainCallback for head code 100000. Finishes the activity and reports result 4.
     */
    private void serviceSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity.finishCurrentActivity();
        onPayEntryRequestResultHandler(4);
    }

    private void startSendService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33321, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The response arrives in mainCallback, which decides between success and failure.
        PayListSearchHttp.INSTANCE.sendRequest(paymentCacheBean, activity, false, mainCallback);
    }

    public void sendService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The search starts from this callback, after device info and any ticket exchange are
        // done.
        this.init(new CtripDialogHandleEvent() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callBack() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33330, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }

                invokeStartSendService(PayEntryManager.this);
            }
        });
    }

    /**
     * Public static entry points forward to the private steps, so the anonymous callbacks can call
     * them with PayEntryManager.this.
     */
    public static void invokeStartSendService(PayEntryManager payEntryManager) {
        if (PatchProxy.proxy(new Object[]{payEntryManager}, null, changeQuickRedirect, true, 33326, new Class[]{PayEntryManager.class}, Void.TYPE).isSupported) {
            return;
        }
        payEntryManager.startSendService();
    }

    public static PaymentCacheBean getPaymentCacheBean(PayEntryManager payEntryManager) {
        return payEntryManager.paymentCacheBean;
    }

    public static void invokeSendTicket(PayEntryManager payEntryManager, String token, CtripDialogHandleEvent callback) {
        if (PatchProxy.proxy(new Object[]{payEntryManager, token, callback}, null, changeQuickRedirect, true, 33327, new Class[]{PayEntryManager.class, String.class, CtripDialogHandleEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        payEntryManager.sendTicket(token, callback);
    }

    public static CtripBaseActivity getActivity(PayEntryManager payEntryManager) {
        return payEntryManager.activity;
    }

    public static void invokeServiceSuccess(PayEntryManager payEntryManager) {
        if (PatchProxy.proxy(new Object[]{payEntryManager}, null, changeQuickRedirect, true, 33328, new Class[]{PayEntryManager.class}, Void.TYPE).isSupported) {
            return;
        }
        payEntryManager.serviceSuccess();
    }

    public static void invokeServiceFail(PayEntryManager payEntryManager, String errorMessage, int errorCode) {
        if (PatchProxy.proxy(new Object[]{payEntryManager, errorMessage, new Integer(errorCode)}, null, changeQuickRedirect, true, 33329, new Class[]{PayEntryManager.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        payEntryManager.serviceFail(errorMessage, errorCode);
    }
}
