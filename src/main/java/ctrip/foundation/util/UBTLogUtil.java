package ctrip.foundation.util;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.MalfunctionType;

import java.util.HashMap;
import java.util.Map;

/**
 * The business code's tracking calls (trace, dev trace, action, metric, page view, custom error),
 * sent through the UBT agent. Each record is also written to the log under the tag "UBTLog".
 */
public class UBTLogUtil {

    private static final String TAG = "UBTLog";

    private static void write(String kind, String key, Object value, Map<String, ?> data) {
        LogUtil.d(TAG, kind + " " + key + (value != null ? " value=" + value : "") + (data != null && !data.isEmpty() ? " data=" + data : ""));
    }

    private static Map<String, Object> objectMap(Map<String, ?> data) {
        return data == null ? new HashMap<String, Object>() : new HashMap<String, Object>(data);
    }

    public static void logTrace(String key, Map<String, ?> data) {
        write("trace", key, null, data);
        UBTMobileAgent.getInstance().trace(key, objectMap(data));
    }

    public static void logTraceWithOption(String key, Map<String, ?> data, Map<String, String> option) {
        write("trace", key, null, data);
        UBTMobileAgent.getInstance().trace(key, objectMap(data), option);
    }

    public static void logDevTrace(String key, Map<String, ?> data) {
        write("devTrace", key, null, data);
        UBTMobileAgent.getInstance().debugTrace(key, objectMap(data), null);
    }

    public static void logAction(String key, Map<String, ?> data) {
        write("action", key, null, data);
        UBTMobileAgent.getInstance().sendEvent(key, "", "", objectMap(data));
    }

    public static void logMetric(String key, Number value, Map<String, ?> data) {
        write("metric", key, value, data);
        UBTMobileAgent.getInstance().sendMetric(key, value, objectMap(data));
    }

    public static void logPageView(String pageId, Map<String, ?> data) {
        write("pageView", pageId, null, data);
        UBTMobileAgent.getInstance().startPageView(pageId, objectMap(data));
    }

    /** A handled error, sent as an Exception malfunction with its category, message, code and stack. */
    public static void logCustomError(String category, String message, String errorCode, String stackTrace, Map<String, ?> data) {
        write("customError", category, errorCode, data);
        UBTMobileAgent.getInstance().sendMalfunction(MalfunctionType.Exception.ordinal(), category, message, stackTrace, errorCode, 0, objectMap(data));
    }

    /** The error's product and how many errors it has had so far, for error records. */
    public static Map<String, Object> wrapErrorUserInfo(String productName, int errorCount) {
        Map<String, Object> info = new HashMap<>();
        info.put("productName", productName == null ? "" : productName);
        info.put("errorCount", errorCount);
        return info;
    }
}
