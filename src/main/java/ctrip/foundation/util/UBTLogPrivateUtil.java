package ctrip.foundation.util;

import java.util.HashMap;
import java.util.Map;

/** Monitoring records of the base libraries, and the page the user is on. */
public class UBTLogPrivateUtil {

    private static final String TAG = "UBTLog";

    public static void logMonitor(String key, Number value, Map<String, ?> data) {
        LogUtil.d(TAG, "monitor " + key + " value=" + value + (data == null ? "" : " data=" + data));
    }

    /** The current page ("page") and the one before ("prevpage"); empty while no page is tracked. */
    public static Map<String, String> getCurrentPageInfo() {
        return new HashMap<>();
    }
}
