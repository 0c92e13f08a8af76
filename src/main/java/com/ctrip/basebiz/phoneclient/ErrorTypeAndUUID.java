package com.ctrip.basebiz.phoneclient;

/** Result of a call operation: its error code and the call's client UUID (SWIG wrapper shape: the fields live in the engine's struct). */
public class ErrorTypeAndUUID {
    private transient long swigCPtr;
    public transient boolean swigCMemOwn;

    public ErrorTypeAndUUID(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }


    public static long getCPtr(ErrorTypeAndUUID obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PhoneClientJNI.delete_ErrorTypeAndUUID(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public ErrorCodeType getErrorCode() {
        return ErrorCodeType.swigToEnum(PhoneClientJNI.ErrorTypeAndUUID_errorCode_get(swigCPtr, this));
    }

    public String getUuid() {
        return PhoneClientJNI.ErrorTypeAndUUID_uuid_get(swigCPtr, this);
    }

}
