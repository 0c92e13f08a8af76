/*
 * Maps the engine's communication-state numbers to constants: swigToEnum turns a number into its
 * constant, and swigValue gives the number back.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's ComunicationState (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum ComunicationState {
    COMM_IDLE(0),
    COMM_CONNECTING(1),
    COMM_CONNECTED(2),
    COMM_DISCONNECTED(3);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static ComunicationState swigToEnum(int value) {
        ComunicationState[] values = ComunicationState.class.getEnumConstants();
        // Values 0 to 3 match their indexes, so 2 returns COMM_CONNECTED at once; a negative or
        // larger number skips to the scan, matches nothing and throws IllegalArgumentException.
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (ComunicationState v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("No enum " + ComunicationState.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    ComunicationState(int value) {
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
