/*
 * Wraps the engine's init result struct by its pointer; getErrorCode reads the error code through
 * PhoneClientJNI and maps it with ErrorCodeType.swigToEnum, and delete frees the struct when this
 * wrapper owns it.
 */
package com.ctrip.basebiz.phoneclient;

/** Result of PhoneSDK.init (SWIG wrapper shape: the fields live in the engine's struct). */
public class PhoneSDKInitResult {
    private transient long swigCPtr;
    public transient boolean swigCMemOwn;

    public PhoneSDKInitResult(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }


    public static long getCPtr(PhoneSDKInitResult obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            // Clearing ownership before the native free makes a repeated delete do nothing.
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PhoneClientJNI.delete_PhoneSDKInitResult(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public ErrorCodeType getErrorCode() {
        return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDKInitResult_errorCode_get(swigCPtr, this));
    }
}
