package ctrip.foundation.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;

/**
 * The framework's own tracking calls: monitor records are written to the log under the tag
 * "UBTLog", as UBTLogUtil writes the business code's.
 */
public class UBTLogPrivateUtil {

    public static void logMonitor(String key, Number value, Map<String, ?> data) {
        LogUtil.d("UBTLog", "monitor " + key + " value=" + value + (data == null || data.isEmpty() ? "" : " data=" + data));
    }

    /**
     * The page on screen: its activity's class name, or an empty map when none is known.
     */
    public static Map<String, String> getCurrentPageInfo() {
        Map<String, String> info = new HashMap<>();
        Activity activity = FoundationContextHolder.getCurrentActivity();
        if (activity != null) {
            info.put("pageId", activity.getClass().getName());
        }
        return info;
    }
}
