package com.ctrip.basebiz.phoneclient;

/** The engine's list of codecs (SWIG wrapper shape: a handle of the engine). */
public class CodecIdVector {
    private transient long swigCPtr;

    public CodecIdVector(long cPtr, boolean cMemoryOwn) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(CodecIdVector obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
