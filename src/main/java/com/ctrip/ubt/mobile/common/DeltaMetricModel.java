package com.ctrip.ubt.mobile.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Last value seen per delta metric name.
 */
public class DeltaMetricModel {
    private static final Map<String, Double> lastValues = new HashMap<String, Double>();

    /**
     * Stores curValue and returns its change since the stored one (the whole value the first time).
     */
    public static synchronized double initOrUpdateDeltaMetric(String name, double curValue) {
        Double last = lastValues.put(name, curValue);
        return last == null ? curValue : curValue - last;
    }
}
