/*
 * Maps the engine's audio-route numbers to constants: swigToEnum turns a number into its constant,
 * and swigValue gives it back.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's MediaRoute (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum MediaRoute {
    ROUTE_EARPIECE(0),
    ROUTE_SPEAKER(1),
    ROUTE_HEADSET(2),
    ROUTE_BLUETOOTH(3);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static MediaRoute swigToEnum(int value) {
        MediaRoute[] values = MediaRoute.class.getEnumConstants();
        // Values 0 to 3 equal their indexes, so 3 returns ROUTE_BLUETOOTH directly; -1 fails the
        // range test, matches nothing in the loop and throws.
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (MediaRoute v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("No enum " + MediaRoute.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    MediaRoute(int value) {
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
