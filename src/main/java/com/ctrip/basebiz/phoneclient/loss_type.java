package com.ctrip.basebiz.phoneclient;

/** Kinds of packet loss of a stream (SWIG wrapper shape: a handle of the engine). */
public class loss_type {
    private transient long swigCPtr;

    public loss_type(long cPtr, boolean cMemoryOwn) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(loss_type obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
