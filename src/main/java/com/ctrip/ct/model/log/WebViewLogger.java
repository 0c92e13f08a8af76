/*
 * Reports web view problems as the o_corp_webview_error dev trace, sending one map per call that
 * holds the status name, the page url and the error text.
 */
package com.ctrip.ct.model.log;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.Map;

/** Traces web view errors (o_corp_webview_error): the kind, the page and the error text. */
public class WebViewLogger {
    private static final WebViewLogger INSTANCE = new WebViewLogger();

    public enum WebViewStatus {
        ConsoleMessage, LoadError, HttpError, SslError
    }

    public static WebViewLogger getInstance() {
        return INSTANCE;
    }

    /**
     * status must not be null, because its name is read. url and error may be null and are put
     * into the map as they are.
     */
    public void sendErrorLog(WebViewStatus status, String url, String error) {
        Map<String, Object> data = new HashMap<>();
        data.put("status", status.name());
        data.put("url", url);
        data.put("error", error);
        CtripActionLogUtil.logDevTrace("o_corp_webview_error", data);
    }
}
