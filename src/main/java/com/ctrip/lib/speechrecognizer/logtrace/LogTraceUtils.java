/*
 * Writes one trace line per recognizer event through LogUtils.i, so the lines appear only while
 * log printing is on. Each public method names its event and passes its values to trace, which
 * joins them into a single line.
 */
package com.ctrip.lib.speechrecognizer.logtrace;

import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;

/** The recognizer's trace events. */
public class LogTraceUtils {

    /**
     * Builds "trace: " plus the event, then a space and each value in order; a null value prints
     * as "null". For example, logOnResult("s1", "hi", true, false) gives "trace: result s1 hi true
     * false".
     */
    private static void trace(String event, Object... values) {
        StringBuilder sb = new StringBuilder("trace: ").append(event);
        for (Object v : values) {
            sb.append(' ').append(v);
        }
        LogUtils.i(sb.toString());
    }

    public static void logInit(String version, String status, ErrorCode code) {
        trace("init", version, status, code);
    }

    public static void logOnBeginOfSpeech(String sid) {
        trace("beginOfSpeech", sid);
    }

    public static void logOnEndOfSpeech(String sid, String path) {
        trace("endOfSpeech", sid, path);
    }

    public static void logOnError(String sid, ErrorCode code) {
        trace("error", sid, code);
    }

    public static void logOnResult(String sid, String text, boolean isFinal, boolean byTimeout) {
        trace("result", sid, text, isFinal, byTimeout);
    }

    public static void logStartRecord(String status, ErrorCode code) {
        trace("startRecord", status, code);
    }

    public static void logStopRecord(String status, ErrorCode code) {
        trace("stopRecord", status, code);
    }

    public static void logWebSocketError(String msg) {
        trace("wsError", msg);
    }

    /**
     * connected is a boxed Boolean, so it may be null, and then it prints as null.
     */
    public static void logWebSocketReConnect(int attempts, Boolean connected) {
        trace("wsReconnect", attempts, connected);
    }
}
