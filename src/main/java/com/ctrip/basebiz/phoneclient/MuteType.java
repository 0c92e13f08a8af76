package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's MuteType (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum MuteType {
    UNMUTE(0),
    MUTE(1);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static MuteType swigToEnum(int value) {
        MuteType[] values = MuteType.class.getEnumConstants();
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (MuteType v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("No enum " + MuteType.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    MuteType(int value) {
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
