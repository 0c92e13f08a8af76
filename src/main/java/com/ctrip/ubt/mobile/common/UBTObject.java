package com.ctrip.ubt.mobile.common;

/**
 * A trace code with the priority it is sent with, handed out by traceWithCode.
 */
public class UBTObject {
    private final String code;
    private final short priority;

    public UBTObject(String code, short priority) {
        this.code = code;
        this.priority = priority;
    }

    public String getCode() {
        return code;
    }

    public short getPriority() {
        return priority;
    }
}
