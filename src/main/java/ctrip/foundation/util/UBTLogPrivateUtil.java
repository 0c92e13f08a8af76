package ctrip.foundation.util;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;

/** Monitoring records of the base libraries, and the page the user is on, through the UBT agent. */
public class UBTLogPrivateUtil {

    public static void logMonitor(String key, Number value, Map<String, ?> data) {
        LogUtil.d("UBTLog", "monitor " + key + " value=" + value + (data == null ? "" : " data=" + data));
        UBTMobileAgent.getInstance().trackMonitor(key, value, data == null ? new HashMap<String, Object>() : data);
    }

    /** The current page ("page") and the one before ("prevpage"); empty while no page is tracked. */
    public static Map<String, String> getCurrentPageInfo() {
        Map<String, String> page = UBTMobileAgent.getInstance().getCurrentPage();
        return page == null ? new HashMap<String, String>() : page;
    }
}
