package com.ctrip.basebiz.phoneclient;

/** An untyped native pointer (a video window) (SWIG wrapper shape: a handle of the engine). */
public class SWIGTYPE_p_void {
    private transient long swigCPtr;

    public SWIGTYPE_p_void(long cPtr, boolean cMemoryOwn) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(SWIGTYPE_p_void obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
