package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's MediaType (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum MediaType {
    MEDIA_MICROPHONE(0),
    MEDIA_SPEAKER(1);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static MediaType swigToEnum(int value) {
        MediaType[] values = MediaType.class.getEnumConstants();
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (MediaType v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("No enum " + MediaType.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    MediaType(int value) {
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
