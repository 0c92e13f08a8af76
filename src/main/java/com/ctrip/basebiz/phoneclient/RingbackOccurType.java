/*
 * Maps the engine's ringback-trigger numbers to constants: swigToEnum turns a number into its
 * constant, and swigValue gives it back.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's RingbackOccurType (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum RingbackOccurType {
    RINGBACK_ON_ALERTING(0),
    RINGBACK_ON_EARLY_MEDIA(1);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static RingbackOccurType swigToEnum(int value) {
        RingbackOccurType[] values = RingbackOccurType.class.getEnumConstants();
        // Values 0 and 1 equal their indexes, so 1 returns RINGBACK_ON_EARLY_MEDIA directly; 2
        // fails the range test, matches nothing in the loop and throws.
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (RingbackOccurType v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("No enum " + RingbackOccurType.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    RingbackOccurType(int value) {
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
