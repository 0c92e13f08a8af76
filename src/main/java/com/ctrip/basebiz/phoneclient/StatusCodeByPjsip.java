/*
 * Maps SIP status codes to enum constants and back: each constant keeps its numeric code, and
 * swigToEnum turns a code from the engine into a constant. The lookup first tries the code as an
 * array index, then scans all constants, and it throws on a code that no constant carries.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's StatusCodeByPjsip (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum StatusCodeByPjsip {
    SC_TRYING(100),
    SC_RINGING(180),
    SC_OK(200),
    SC_UNAUTHORIZED(401),
    SC_FORBIDDEN(403),
    SC_NOT_FOUND(404),
    SC_REQUEST_TIMEOUT(408),
    SC_BUSY_HERE(486),
    SC_SERVICE_UNAVAILABLE(503),
    SC_DECLINE(603);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static StatusCodeByPjsip swigToEnum(int value) {
        StatusCodeByPjsip[] values = StatusCodeByPjsip.class.getEnumConstants();
        // The index shortcut only hits when a constant's position equals its code. With ten
        // constants and codes from 100 to 603 it never matches here, so a code such as 486 falls
        // through to the scan, which returns SC_BUSY_HERE.
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (StatusCodeByPjsip v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        // An unknown code, such as 0 or 302, throws rather than returning null.
        throw new IllegalArgumentException("No enum " + StatusCodeByPjsip.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    StatusCodeByPjsip(int value) {
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
