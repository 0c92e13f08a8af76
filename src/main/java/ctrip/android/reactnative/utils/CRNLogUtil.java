/*
 * logCRNMetrics builds one map from the extra values, the page url and the instance's identity,
 * then sends it as a named metric through UBTLogUtil.logMetric.
 */
package ctrip.android.reactnative.utils;

import com.facebook.react.ReactInstanceManager;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.reactnative.CRNURL;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.foundation.util.UBTLogUtil;

/** Metrics about React Native instances. */
public class CRNLogUtil {

    /** Adds the instance's identity and its time on screen to the info. */
    public static void wrapInstancePerformanceStatistic(ReactInstanceManager instance, Map<String, Object> info) {
        if (instance == null || info == null || instance.getCRNInstanceInfo() == null) {
            return;
        }
        CRNInstanceInfo instanceInfo = instance.getCRNInstanceInfo();
        info.put("instanceID", instanceInfo.instanceID);
        info.put("productName", instanceInfo.inUseProductName);
        // createReactInstance sets enterViewTime, and getReactInstance resets it when it hands
        // over a preloaded instance; a value of 0 or less adds no timeOnView.
        if (instanceInfo.enterViewTime > 0) {
            // Seconds as a float: an instance entered 2500 ms ago gives 2.5.
            info.put("timeOnView", (System.currentTimeMillis() - instanceInfo.enterViewTime) / 1000.0f);
        }
    }

    public static void logCRNMetrics(ReactInstanceManager instance, CRNURL url, String metricName, Number value, Map<String, Object> extra) {
        Map<String, Object> info = new HashMap<>();
        if (extra != null) {
            // extra goes in first, so url and the instance keys overwrite extra keys of the same
            // name.
            info.putAll(extra);
        }
        if (url != null) {
            info.put("url", url.getUrl());
        }
        wrapInstancePerformanceStatistic(instance, info);
        UBTLogUtil.logMetric(metricName, value, info);
    }
}
