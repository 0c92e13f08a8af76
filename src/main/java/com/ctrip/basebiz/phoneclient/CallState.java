/*
 * Maps the engine's call-state numbers to constants: swigToEnum turns a number into its constant,
 * and swigValue gives the number back.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's CallState (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum CallState {
    CALL_IDLE(0),
    CALL_DIALING(1),
    CALL_ALERTING(2),
    CALL_INCOMING(3),
    CALL_CONNECTED(4),
    CALL_HELD(5),
    CALL_CLEARED(6);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static CallState swigToEnum(int value) {
        CallState[] values = CallState.class.getEnumConstants();
        // Values run 0 to 6 in declaration order, so each value is also its index; 4 picks
        // values[4], CALL_CONNECTED, directly, while 9 fails the range test, finds no match in the
        // scan and throws.
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (CallState v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("No enum " + CallState.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    CallState(int value) {
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
