/*
 * Maps the engine's event ids to constants: swigToEnum turns an id into its constant, and
 * swigValue gives the id back.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Values of the native SIP engine's EventIdType (SWIG enum shape); the numbers are the ones the
 * PhoneClientJNI stand-in uses.
 */
public enum EventIdType {
    EVT_REGISTERED(0),
    EVT_INCOMING_CALL(1),
    EVT_CALL_ALERTING(2),
    EVT_CALL_CONNECTED(3),
    EVT_CALL_HELD(4),
    EVT_CALL_RETRIEVED(5),
    EVT_CALL_CLEARED(6),
    EVT_CALL_FAILED(7),
    EVT_DTMF_SENT(8),
    EVT_MUTE_CHANGED(9),
    EVT_MEDIA_ROUTE_CHANGED(10),
    EVT_INSTANT_MESSAGE(11),
    EVT_IP_CHANGE_COMPLETE(12),
    EVT_DUMP(13);

    private final int swigValue;

    public static class SwigNext {
        private static int next = 0;
    }

    public static EventIdType swigToEnum(int value) {
        EventIdType[] values = EventIdType.class.getEnumConstants();
        // Ids 0 to 13 equal their indexes, so 12 returns EVT_IP_CHANGE_COMPLETE from the array
        // without scanning; an id outside that range reaches the loop and then throws.
        if (value < values.length && value >= 0 && values[value].swigValue == value) {
            return values[value];
        }
        for (EventIdType v : values) {
            if (v.swigValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("No enum " + EventIdType.class + " with value " + value);
    }

    public final int swigValue() {
        return swigValue;
    }

    EventIdType(int value) {
        // Each constructor also sets SwigNext.next to its value plus one, which leaves 14 after
        // the last constant.
        this.swigValue = value;
        SwigNext.next = value + 1;
    }
}
