/*
 * Gives Java a view of a native record that pairs an event id with a numeric code, read and
 * written field by field through PhoneClientJNI. The event id crosses the boundary as an int: it
 * is converted with EventIdType.swigToEnum on read and with swigValue on write. As in the other
 * wrappers, a PatchProxy hot patch may answer a call first, and the native object is freed only
 * when owned and only once.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ErrorTypeAndStatus {
    public static ChangeQuickRedirect changeQuickRedirect;

    public transient boolean swigCMemOwn;
    private transient long swigCPtr;

    public ErrorTypeAndStatus(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ErrorTypeAndStatus errorTypeAndStatus) {
        return errorTypeAndStatus == null ? 0 : errorTypeAndStatus.swigCPtr;
    }

    public synchronized void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 682, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A zero pointer means the record was released or never set, so a repeat delete does
        // nothing.
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PhoneClientJNI.delete_ErrorTypeAndStatus(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    @Override
    public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 681, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        delete();
    }

    public int getCodeNumber() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 686, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        } else {
            return PhoneClientJNI.ErrorTypeAndStatus_codeNumber_get(this.swigCPtr, this);
        }
    }

    public EventIdType getEventIdType() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 684, new Class[0], EventIdType.class);
        if (patchProxyResult.isSupported) {
            return (EventIdType) patchProxyResult.result;
        } else {
            // The native side stores an int, which is mapped back to an EventIdType constant by
            // value.
            return EventIdType.swigToEnum(PhoneClientJNI.ErrorTypeAndStatus_eventIdType_get(this.swigCPtr, this));
        }
    }

    public void setCodeNumber(int codeNumber) {
        if (PatchProxy.proxy(new Object[]{new Integer(codeNumber)}, this, changeQuickRedirect, false, 685, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.ErrorTypeAndStatus_codeNumber_set(this.swigCPtr, this, codeNumber);
    }

    public void setEventIdType(EventIdType eventIdType) {
        if (PatchProxy.proxy(new Object[]{eventIdType}, this, changeQuickRedirect, false, 683, new Class[]{EventIdType.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null eventIdType throws NullPointerException at swigValue() before the native setter
        // runs.
        PhoneClientJNI.ErrorTypeAndStatus_eventIdType_set(this.swigCPtr, this, eventIdType.swigValue());
    }

    public ErrorTypeAndStatus() {
        // Allocates an owned native record, which delete or finalize frees later.
        this(PhoneClientJNI.new_ErrorTypeAndStatus(), true);
    }
}
