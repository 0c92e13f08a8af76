/*
 * Wraps a native PhoneInfo struct by its pointer. The no-argument constructor has the engine
 * allocate one and owns it, each getter and setter reads or writes one field through
 * PhoneClientJNI, and delete frees the struct.
 */
package com.ctrip.basebiz.phoneclient;

/** Registration data handed to PhoneSDK.init (SWIG wrapper shape: the fields live in the engine's struct). */
public class PhoneInfo {
    private transient long swigCPtr;
    public transient boolean swigCMemOwn;

    public PhoneInfo(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public PhoneInfo() {
        // A struct made by new_PhoneInfo is owned by this wrapper, so delete will free it.
        this(PhoneClientJNI.new_PhoneInfo(), true);
    }

    public static long getCPtr(PhoneInfo obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            // Only an owning wrapper frees the struct, and clearing the flag first keeps a second
            // delete from freeing it again; a borrowed pointer is just dropped.
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PhoneClientJNI.delete_PhoneInfo(swigCPtr);
            }
            // After delete the pointer is 0, and the accessors then pass 0 to PhoneClientJNI.
            swigCPtr = 0;
        }
    }

    public String getAccount() {
        return PhoneClientJNI.PhoneInfo_account_get(swigCPtr, this);
    }

    public void setAccount(String value) {
        PhoneClientJNI.PhoneInfo_account_set(swigCPtr, this, value);
    }

    public String getPassword() {
        return PhoneClientJNI.PhoneInfo_password_get(swigCPtr, this);
    }

    public void setPassword(String value) {
        PhoneClientJNI.PhoneInfo_password_set(swigCPtr, this, value);
    }

    public String getDomain() {
        return PhoneClientJNI.PhoneInfo_domain_get(swigCPtr, this);
    }

    public void setDomain(String value) {
        PhoneClientJNI.PhoneInfo_domain_set(swigCPtr, this, value);
    }

    public String getDeviceId() {
        return PhoneClientJNI.PhoneInfo_deviceId_get(swigCPtr, this);
    }

    public void setDeviceId(String value) {
        PhoneClientJNI.PhoneInfo_deviceId_set(swigCPtr, this, value);
    }

    public String getDisplayName() {
        return PhoneClientJNI.PhoneInfo_displayName_get(swigCPtr, this);
    }

    public void setDisplayName(String value) {
        PhoneClientJNI.PhoneInfo_displayName_set(swigCPtr, this, value);
    }
}
