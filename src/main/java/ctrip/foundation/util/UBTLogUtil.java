package ctrip.foundation.util;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The business code's tracking calls (trace, dev trace, action, metric, page view, custom error).
 * Each record is written to the log under the tag "UBTLog" with its kind, key and data, and
 * handed to the tracking agent (UBTMobileAgent), which uploads it.
 */
public class UBTLogUtil {

    private static final String TAG = "UBTLog";

    private static void write(String kind, String key, Object value, Map<String, ?> data, Map<String, String> option) {
        StringBuilder sb = new StringBuilder(kind).append(' ').append(key);
        if (value != null) {
            sb.append(" value=").append(value);
        }
        if (data != null && !data.isEmpty()) {
            sb.append(" data=").append(data);
        }
        if (option != null && !option.isEmpty()) {
            sb.append(" option=").append(option);
        }
        LogUtil.d(TAG, sb.toString());
    }

    public static void logTrace(String key, Map<String, ?> data) {
        write("trace", key, null, data, null);
        UBTMobileAgent.getInstance().trace(key, data);
    }

    public static void logTraceWithOption(String key, Map<String, ?> data, Map<String, String> option) {
        write("trace", key, null, data, option);
        UBTMobileAgent.getInstance().trace(key, data, option);
    }

    public static void logDevTrace(String key, Map<String, ?> data) {
        write("devTrace", key, null, data, null);
        UBTMobileAgent.getInstance().debugTrace(key, data, null);
    }

    public static void logAction(String key, Map<String, ?> data) {
        write("action", key, null, data, null);
        UBTMobileAgent.getInstance().sendEvent(key, "", "action", data == null ? null : new HashMap<String, Object>(data));
    }

    public static void logMetric(String key, Number value, Map<String, ?> data) {
        write("metric", key, value, data, null);
        UBTMobileAgent.getInstance().sendMetric(key, value, data);
    }

    public static void logPageView(String pageId, Map<String, ?> data) {
        write("pageView", pageId, null, data, null);
        UBTMobileAgent.getInstance().startPageView(pageId, data == null ? null : new HashMap<String, Object>(data));
    }

    public static void logCustomError(String category, String message, String errorCode, String stackTrace, Map<String, ?> data) {
        Map<String, Object> all = new HashMap<>();
        if (data != null) {
            all.putAll(data);
        }
        all.put("category", category);
        all.put("message", message);
        all.put("errorCode", errorCode);
        all.put("stackTrace", stackTrace);
        write("customError", category, null, all, null);
    }

    /** The error's product and how many errors it has had so far, for error records. */
    public static Map<String, Object> wrapErrorUserInfo(String productName, int errorCount) {
        Map<String, Object> info = new HashMap<>();
        info.put("productName", productName == null ? "" : productName);
        info.put("errorCount", errorCount);
        return info;
    }
}
