/*
 * Posts a SIM token with device and configuration details to the server's SIM authentication path
 * and reports the parsed answer. The callback gets exactly one of onFailed or onSuccess for each
 * call, including when the token is empty and no request is sent.
 */
package com.ctrip.ct.simlogin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;

/** Exchanges a third party's token (the SIM login's) for the app's login token at the server. */
public class ThirdBindManager {
    /**
     * Relative service path passed to CTHTTPRequest, which is given no host here.
     */
    public static final String SIM_LOGIN_PATH = "/restapi/soa2/12559/simCardAuthenticate";
    private static final ThirdBindManager instance = new ThirdBindManager();

    public static ThirdBindManager instance() {
        return instance;
    }

    public void getTokenBySimLogin(String deviceId, String simToken, BindThirdType thirdType, String configCode,
                                   String group, final SimLoginResultCallback<SimQuickLogin.SimCardAuthenticateResponse> callback) {
        // An empty or null token fails at once, on the calling thread, and no request is sent;
        // callback must be non-null.
        if (simToken == null || simToken.isEmpty()) {
            callback.onFailed();
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("deviceId", deviceId);
        body.put("token", simToken);
        // The enum's name is sent, for example "CMCC".
        body.put("thirdType", thirdType.name());
        body.put("thirdConfigCode", configCode);
        body.put("group", group);
        CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequestForJson(SIM_LOGIN_PATH, body),
                new CTHTTPCallback<JSONObject>() {
                    @Override
                    public void onResponse(CTHTTPResponse<JSONObject> response) {
                        // The JSON body is converted to the typed response; a null response or
                        // body gives null, which leads to onFailed.
                        SimQuickLogin.SimCardAuthenticateResponse result = response == null || response.responseBean == null ? null
                                : JSON.toJavaObject(response.responseBean, SimQuickLogin.SimCardAuthenticateResponse.class);
                        // Success needs only a non-null token and resultStatus; returnCode is
                        // passed on unread to the callback.
                        if (result == null || result.token == null || result.resultStatus == null) {
                            callback.onFailed();
                        } else {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(CTHTTPError error) {
                        // Every transport error is reported as a plain failure, and the error
                        // details are not passed on.
                        callback.onFailed();
                    }
                });
    }
}
