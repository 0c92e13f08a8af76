package com.ctrip.basebiz.phoneclient;

/** Media statistics of one call (SWIG wrapper shape: a handle of the engine). */
public class CallStreamStat {
    private transient long swigCPtr;

    public CallStreamStat(long cPtr, boolean cMemoryOwn) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(CallStreamStat obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
