package ctrip.base.commoncomponent.util;

import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Tracking calls of the media components. */
public class CCLogUtil {

    public static void logDevTrace(String key, Map<String, ?> data) {
        UBTLogUtil.logDevTrace(key, data);
    }
}
