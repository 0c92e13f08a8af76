/*
 * Maps the engine's hangup-cause numbers to constants: swigToEnum turns a number into its
 * constant, and swigValue gives it back.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's HangupStatus (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum HangupStatus {
    HANGUP_BY_LOCAL(0),
    HANGUP_BY_REMOTE(1),
    HANGUP_BY_ERROR(2);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static HangupStatus swigToEnum(int value) {
        HangupStatus[] values = HangupStatus.class.getEnumConstants();
        // Values 0 to 2 equal their indexes, so 1 returns HANGUP_BY_REMOTE directly; 3 fails the
        // range test, matches nothing in the loop and throws.
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (HangupStatus v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("No enum " + HangupStatus.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    HangupStatus(int value) {
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
