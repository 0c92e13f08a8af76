/*
 * Maps the engine's log-level numbers, which start at 1, to constants through swigToEnum and back
 * through swigValue.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's PjsipLogLevel (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum PjsipLogLevel {
    LOG_ERROR(1),
    LOG_WARNING(2),
    LOG_INFO(3),
    LOG_DEBUG(4),
    LOG_TRACE(5);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static PjsipLogLevel swigToEnum(int value) {
        PjsipLogLevel[] values = PjsipLogLevel.class.getEnumConstants();
        // Values are indexes plus one, so this fast path never matches: 1 finds values[1],
        // LOG_WARNING with value 2, and falls to the scan, which returns LOG_ERROR; 0 scans and
        // throws.
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (PjsipLogLevel v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("No enum " + PjsipLogLevel.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    PjsipLogLevel(int value) {
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
