/*
 * Wraps a native SipAccountInfo struct by its pointer, with account and password read and written
 * through PhoneClientJNI; the no-argument constructor allocates and owns one, and delete frees it
 * once.
 */
package com.ctrip.basebiz.phoneclient;

/** A SIP account to register again (SWIG wrapper shape: the fields live in the engine's struct). */
public class SipAccountInfo {
    private transient long swigCPtr;
    public transient boolean swigCMemOwn;

    public SipAccountInfo(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public SipAccountInfo() {
        // Owned, so delete frees the struct new_SipAccountInfo made; a wrapper built from a given
        // pointer with false never frees it.
        this(PhoneClientJNI.new_SipAccountInfo(), true);
    }

    public static long getCPtr(SipAccountInfo obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PhoneClientJNI.delete_SipAccountInfo(swigCPtr);
            }
            // Zeroed whether or not it owned the struct, so delete can be called twice.
            swigCPtr = 0;
        }
    }

    public String getAccount() {
        return PhoneClientJNI.SipAccountInfo_account_get(swigCPtr, this);
    }

    public void setAccount(String value) {
        PhoneClientJNI.SipAccountInfo_account_set(swigCPtr, this, value);
    }

    public String getPassword() {
        return PhoneClientJNI.SipAccountInfo_password_get(swigCPtr, this);
    }

    public void setPassword(String value) {
        PhoneClientJNI.SipAccountInfo_password_set(swigCPtr, this, value);
    }
}
