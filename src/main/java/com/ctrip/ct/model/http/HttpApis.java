package com.ctrip.ct.model.http;

import android.text.TextUtils;

import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.util.AppUtils;
import com.ctrip.ct.util.SharedPrefUtils;

import okhttp3.Headers;

public class HttpApis {

    /** The headers of the app's own requests: its user agent and language. */
    public static Headers createHeaders(String url) {
        Headers.Builder builder = new Headers.Builder();
        builder.add("User-Agent", AppUtils.getCommonUA());
        builder.add("Accept-Language", Config.CURRENT_LANGUAGE);
        builder.add("x-corp-app", CorpContextHolder.getContext().getPackageName());
        return builder.build();
    }

    /** http:// becomes https://; anything else stays. */
    public static String replaceProtocolToHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    /** Marks the push token to be bound to the user on the next start (push services can't be had here). */
    public static void bindPushToken() {
        SharedPrefUtils.putBoolean("push_token_bind_pending", true);
    }
}
