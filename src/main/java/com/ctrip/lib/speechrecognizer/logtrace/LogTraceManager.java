package com.ctrip.lib.speechrecognizer.logtrace;

import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;

/** Start of the recognizer's trace log (one line per event, through LogUtils). */
public class LogTraceManager {
    private static final LogTraceManager INSTANCE = new LogTraceManager();

    public static LogTraceManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        LogUtils.i("trace: sdk " + CommonUtils.getVERSION() + " biz=" + CommonUtils.getBizType());
    }
}
