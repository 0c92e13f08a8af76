/*
 * Singleton that reports failures of the agent. logError writes the error text to the log, and
 * sendFatalErrors also sends it through the agent as a trace.
 */
package com.ctrip.ubt.mobilev2.common;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.util.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Errors of the agent: logged, and fatal ones also sent as the trace sdk_fx_ubt_fatal_error.
 */
public class ErrorHandler {
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    public static ErrorHandler getInstance() {
        return INSTANCE;
    }

    public void logError(Error error) {
        // A null error is ignored here and in sendFatalErrors.
        if (error != null) {
            LogCatUtil.e("UBTMobileAgent-Error", error.toString());
        }
    }

    public void sendFatalErrors(Error error) {
        if (error == null) {
            return;
        }
        logError(error);
        Map<String, String> data = new HashMap<String, String>();
        // The trace carries the category and the full text from Error.toString.
        data.put("category", error.getCategory());
        data.put("error", error.toString());
        UBTMobileAgent.getInstance().trace("sdk_fx_ubt_fatal_error", data);
    }
}
