/*
 * Maps the engine's operation numbers to constants: swigToEnum turns a number into its constant,
 * and swigValue gives it back.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's OperationType (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum OperationType {
    OP_CALL(0),
    OP_ANSWER(1),
    OP_HANGUP(2),
    OP_HOLD(3),
    OP_RETRIEVE(4),
    OP_TRANSFER(5),
    OP_CONFERENCE(6),
    OP_DTMF(7),
    OP_MUTE(8);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static OperationType swigToEnum(int value) {
        OperationType[] values = OperationType.class.getEnumConstants();
        // Values 0 to 8 equal their indexes, so 7 returns OP_DTMF directly; 9 fails the range
        // test, matches nothing in the loop and throws IllegalArgumentException.
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (OperationType v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("No enum " + OperationType.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    OperationType(int value) {
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
