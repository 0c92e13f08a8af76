package com.ctrip.basebiz.phoneclient;

/** Min/mean/max statistics of a stream value (SWIG wrapper shape: a handle of the engine). */
public class PhoneSDK_MathStat {
    private transient long swigCPtr;

    public PhoneSDK_MathStat(long cPtr, boolean cMemoryOwn) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(PhoneSDK_MathStat obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
