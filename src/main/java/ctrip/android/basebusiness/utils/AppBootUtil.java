package ctrip.android.basebusiness.utils;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Records the app's start-up time once per run. */
public class AppBootUtil {

    public enum FromType {
        HOME
    }

    /** Set once the boot time of this run was recorded. */
    public static boolean record;

    public static void recordBootTime(FromType fromType, long costMillis, boolean firstInstall, Map<String, Object> extra) {
        if (record) {
            return;
        }
        record = true;
        Map<String, Object> data = new HashMap<>();
        if (extra != null) {
            data.putAll(extra);
        }
        data.put("from", fromType == null ? "" : fromType.name());
        data.put("firstInstall", firstInstall);
        UBTLogUtil.logMetric("o_app_boot_time", costMillis / 1000.0, data);
    }
}
