/*
 * Singleton that logs upload failures; unlike ErrorHandler.sendFatalErrors, none of its methods
 * send a trace.
 */
package com.ctrip.ubt.mobilev2.common;

import com.ctrip.ubt.mobile.util.LogCatUtil;

/**
 * Send errors: logged with their code.
 */
public class HttpErrorHandler {
    private static final HttpErrorHandler INSTANCE = new HttpErrorHandler();

    public static HttpErrorHandler getInstance() {
        return INSTANCE;
    }

    public void httpErrorCollect(String code, String message, String detail) {
        // The three parts are joined with single spaces, and a null part prints as "null".
        LogCatUtil.e("UBTMobileAgent-HttpError", code + " " + message + " " + detail);
    }

    public void logAllConnectIpFail(Error error) {
        ErrorHandler.getInstance().logError(error);
    }
}
