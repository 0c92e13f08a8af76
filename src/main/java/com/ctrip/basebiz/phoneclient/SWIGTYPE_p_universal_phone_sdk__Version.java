package com.ctrip.basebiz.phoneclient;

/** The engine's version record (SWIG wrapper shape: a handle of the engine). */
public class SWIGTYPE_p_universal_phone_sdk__Version {
    private transient long swigCPtr;

    public SWIGTYPE_p_universal_phone_sdk__Version(long cPtr, boolean cMemoryOwn) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(SWIGTYPE_p_universal_phone_sdk__Version obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
