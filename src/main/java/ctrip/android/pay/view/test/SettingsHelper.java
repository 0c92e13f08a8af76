/*
 * Static helpers for the test console: reading EditText values, making request ids, and building
 * JSON payloads for a wallet hand-off. genPayToken parses the console's setting JSON with
 * fastjson, checks the three required ids, builds the trade-auth model through buildTradeAuth and
 * sends it with PayNetworkClient. Every outcome, including a parse failure, comes back through the
 * ResultCallback as a Result. One shared Random serves both the request ids and the nonces.
 */
package ctrip.android.pay.view.test;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Random;

import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.pay.foundation.callback.Result;
import ctrip.android.pay.foundation.callback.ResultCallback;
import ctrip.android.pay.foundation.http.PayHttpCallback;
import ctrip.android.pay.foundation.http.PayNetworkClient;
import ctrip.android.pay.foundation.http.PayRequest;
import ctrip.android.pay.foundation.http.model.PayHttpBaseAdapterResponse;
import ctrip.foundation.util.StringUtil;

/** Helpers of the pay test console: field values, request ids, and the trade (pay token) it creates. */
public class SettingsHelper {

    /** The answer of the create-trade call: the pay token of the new trade. */
    public static class CreateTradeAuthResponse extends PayHttpBaseAdapterResponse {
        /**
         * Read only when the head code is 100000.
         */
        public String payToken;
    }

    private static final Random RANDOM = new Random();

    public static String getRequestId() {
        // Milliseconds concatenated with four random digits between 1000 and 9999. For example, a
        // clock of 123456789 and a draw of 2821 give "123456789" + "3821" = "1234567893821".
        return System.currentTimeMillis() + String.valueOf(1000 + RANDOM.nextInt(9000));
    }

    public static String getText(EditText editText) {
        // A null field or null text gives an empty string; otherwise surrounding whitespace is
        // trimmed.
        return editText == null || editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /** The field's text, or [defaultValue] when it is empty. */
    public static String getText(EditText editText, String defaultValue) {
        String text = getText(editText);
        // Because getText trims, a field holding only spaces also falls back to defaultValue.
        return text.isEmpty() ? defaultValue : text;
    }

    public static int getInt(EditText editText) {
        return StringUtil.toInt(getText(editText));
    }

    /**
     * Creates a trade from the console's settings (the token JSON: header, order, merchant, ...):
     * a trade-auth request (head and body, under "tradeAuth": the HTTP client owns the request's
     * own "head") goes to the pay server, whose pay token comes back as
     * Result code 0 with data = the token. A setting that lacks the request id, order id or
     * merchant, or a refused request, comes back with another code and the reason.
     */
    public static void genPayToken(String settingJson, ResultCallback callback) {
        CreateTradeAuthSettingModel setting;
        // Any parse exception becomes a null setting, so it falls into the same code 1 answer as a
        // missing field.
        try {
            setting = JSON.parseObject(settingJson, CreateTradeAuthSettingModel.class);
        } catch (Exception e) {
            setting = null;
        }
        // The checks run in order, so a null part is never dereferenced; an empty id counts as
        // missing.
        if (setting == null || setting.header == null || StringUtil.emptyOrNull(setting.header.requestId)
                || setting.order == null || StringUtil.emptyOrNull(setting.order.orderId)
                || setting.merchant == null || StringUtil.emptyOrNull(setting.merchant.merchantId)) {
            callback.onResult(result(1, null, "The request id, order id and merchant are needed"));
            return;
        }
        // The body is a single-entry map, so the trade-auth model is sent under the "tradeAuth"
        // key.
        PayRequest request = new PayRequest.Builder()
                .serviceCode("createTradeAuth")
                .serviceNumCode("pay")
                .setBodyData(java.util.Collections.singletonMap("tradeAuth", buildTradeAuth(setting)))
                .responseClass(CreateTradeAuthResponse.class)
                .build();
        PayNetworkClient.INSTANCE.sendRequest(request, new PayHttpCallback<CreateTradeAuthResponse>() {
            @Override
            public void onSucceed(CreateTradeAuthResponse response) {
                // A null response or a null head gives a null code and an empty message.
                Integer code = response == null || response.head == null ? null : response.head.code;
                String message = response == null || response.head == null ? "" : response.head.message;
                // Success needs both head code 100000 and a non-empty token. Code 100000 with an
                // empty token takes the else branch and reports 100000 with the server's message,
                // so only Result code 0 means a token was created.
                if (code != null && code == 100000 && !StringUtil.emptyOrNull(response.payToken)) {
                    callback.onResult(result(0, response.payToken, "Pay token created"));
                } else {
                    // A server refusal keeps the server's own code; a missing head gives -1.
                    callback.onResult(result(code == null ? -1 : code, null, message));
                }
            }

            @Override
            public void onFailed(CTHTTPError<?> error) {
                // Transport failures report -1, with the exception's message or "Network error"
                // when there is none.
                callback.onResult(result(-1, null, error != null && error.exception != null ? error.exception.getMessage() : "Network error"));
            }
        });
    }

    /**
     * Expects non-null header, merchant and order, as genPayToken checks before calling it. Each
     * call stamps a fresh millisecond timestamp and a hex nonce, and the order amount fills both
     * the auth and the risk amounts.
     */
    static CreateTradeAuthModel buildTradeAuth(CreateTradeAuthSettingModel setting) {
        CreateTradeAuthHeadModel head = new CreateTradeAuthHeadModel();
        head.command = "createTradeAuth";
        head.charset = "UTF-8";
        head.timestamp = String.valueOf(System.currentTimeMillis());
        head.nonce = Long.toHexString(RANDOM.nextLong());
        head.version = "1.0";
        head.format = "JSON";
        CreateTradeAuthBodyModel body = new CreateTradeAuthBodyModel();
        body.uid = setting.header.uid;
        body.merchId = setting.merchant.merchantId;
        body.notifyUrl = setting.merchant.notifyUrl;
        body.outTradeNo = setting.order.orderId;
        body.prodName = setting.order.orderTitle;
        body.prodDetail = setting.order.paySubTitle;
        body.subOrderType = setting.order.subOrderType;
        body.authAmount = setting.order.orderAmount;
        body.riskAmount = setting.order.orderAmount;
        body.authCurrency = setting.order.orderCurrency;
        // Without paymentType or payExtend, those body fields keep their default values.
        if (setting.paymentType != null) {
            body.authType = setting.paymentType.payType;
        }
        if (setting.payExtend != null) {
            body.selectedCardInfoId = setting.payExtend.selectedCardInfoId;
            body.selectedPayCategory = setting.payExtend.selectedPayCategory;
        }
        CreateTradeAuthModel model = new CreateTradeAuthModel();
        model.head = head;
        model.body = body;
        return model;
    }

    /** The wallet hand-off of an order that already has its pay token. */
    public static JSONObject buildUnifiedThirdPayParams(String orderNo, String requestId, String payToken, String merchantId) {
        // With org.json, a null argument leaves its key out instead of failing.
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderNo);
            object.put("requestId", requestId);
            object.put("payToken", payToken);
            object.put("merchantId", merchantId);
        } catch (JSONException ignored) {
        }
        return object;
    }

    /** The wallet hand-off of an order described by the console's cache bean. */
    public static JSONObject buildThirdPayParams(TestCacheBean bean) {
        JSONObject object = new JSONObject();
        try {
            // The nested order fields are read without null checks, so the bean's orderInfoModel
            // and payOrderCommModel must be set.
            object.put("orderId", bean.orderInfoModel.payOrderCommModel.getOrderId());
            object.put("requestId", bean.orderInfoModel.payOrderCommModel.getRequestId());
            object.put("busType", bean.busType);
            // priceValue is shifted two decimal places left, so 12345 becomes "123.45";
            // toPlainString keeps the text out of exponent form.
            object.put("amount", BigDecimal.valueOf(bean.orderInfoModel.mainOrderAmount.priceValue).movePointLeft(2).toPlainString());
            object.put("currency", bean.orderInfoModel.mainCurrency);
            object.put("payType", bean.payType);
            object.put("category", bean.category);
            object.put("subUseEType", bean.subUseEType);
            object.put("authInfo", bean.authInfo);
            object.put("extendJson", bean.extendJson);
        } catch (JSONException ignored) {
        }
        return object;
    }

    /**
     * Code 0 means success, 1 means missing settings, -1 means no server code or a transport
     * failure, and any other value is the server's code.
     */
    private static Result result(int code, Object data, String message) {
        Result result = new Result();
        result.code = code;
        result.data = data;
        result.message = message;
        return result;
    }
}
