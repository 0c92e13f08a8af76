package com.ctrip.ct.model.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.model.http.extension.HttpUtils;
import com.ctrip.ct.util.AppUtils;

import ctrip.android.common.CorpConfig;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import okhttp3.Headers;

/** Headers and small calls the app makes to the corp site outside the web view. */
public class HttpApis {
    private static final String TAG = "HttpApis";

    /** The headers of the app's own requests to url: its user agent, language and JSON. */
    public static Headers createHeaders(String url) {
        Headers.Builder builder = new Headers.Builder()
                .add("User-Agent", AppUtils.getCommonUA())
                .add("Accept-Language", Config.CURRENT_LANGUAGE)
                .add("Content-Type", "application/json; charset=utf-8");
        if (!TextUtils.isEmpty(url)) {
            builder.add("Referer", url);
        }
        return builder.build();
    }

    public static String replaceProtocolToHttps(String url) {
        if (url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    /** Tells the server this device's push token (CorpConfig.PUSH_TOKEN) for the signed-in user. */
    public static void bindPushToken() {
        if (TextUtils.isEmpty(CorpConfig.PUSH_TOKEN)) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("token", CorpConfig.PUSH_TOKEN);
        params.put("deviceNo", CorpConfig.GLOBAL_DEVICE_NO);
        params.put("platform", "Android");
        HttpUtils.requestRestApi("corpfrontendbasiccommon", "bindPushToken", params, new CTHTTPCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                CorpLog.d(TAG, "push token bound");
            }

            @Override
            public void onError(CTHTTPError error) {
                CorpLog.w(TAG, "push token bind failed");
            }
        }, Config.CURRENT_LANGUAGE);
    }
}
