/*
 * Wraps a native phone event listener that Java code can subclass to receive event, SIP signal and
 * registration-state callbacks. The no-argument constructor creates an owned native listener and
 * connects it as a director to this instance. Each callback method uses the plain native call when
 * the object is exactly a PhoneEventListener, and the SwigExplicit call otherwise, passing both
 * the event's native address and its wrapper. swigCPtr and swigCMemOwn decide whether delete frees
 * the native listener, and the ownership methods let native code take or return that duty. Every
 * instance method checks PatchProxy first and returns early if a patch handles it.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Native address of the listener; it is zero after delete.
     */
    private transient long swigCPtr;
    /**
     * Set when delete must free the native listener; cleared by swigReleaseOwnership and
     * swigDirectorDisconnect.
     */
    public transient boolean swigCMemOwn;

    public PhoneEventListener(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    public static long getCPtr(PhoneEventListener phoneEventListener) {
        return phoneEventListener == null ? 0 : phoneEventListener.swigCPtr;
    }

    /**
     * Synchronized so concurrent deletes cannot both free the listener; the flag is cleared before
     * the native free and the pointer is zeroed after it.
     */
    public synchronized void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 913, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PhoneClientJNI.delete_PhoneEventListener(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    /**
     * Lets garbage collection release an owned native listener through delete.
     */
    public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        delete();
    }

    /**
     * A subclass overriding this method reaches the base behaviour through super, which takes the
     * SwigExplicit path straight to the native base implementation.
     */
    public void handleEvent(PhoneEvent phoneEvent) {
        if (PatchProxy.proxy(new Object[]{phoneEvent}, this, changeQuickRedirect, false, 917, new Class[]{PhoneEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getClass() == PhoneEventListener.class) {
            PhoneClientJNI.PhoneEventListener_handleEvent(this.swigCPtr, this, PhoneEvent.getCPtr(phoneEvent), phoneEvent);
        } else {
            PhoneClientJNI.PhoneEventListener_handleEventSwigExplicitPhoneEventListener(this.swigCPtr, this, PhoneEvent.getCPtr(phoneEvent), phoneEvent);
        }
    }

    /**
     * Same dispatch as handleEvent; a null event is passed to native code as address 0.
     */
    public void handleSipSignalEvent(PhoneEvent phoneEvent) {
        if (PatchProxy.proxy(new Object[]{phoneEvent}, this, changeQuickRedirect, false, 918, new Class[]{PhoneEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getClass() == PhoneEventListener.class) {
            PhoneClientJNI.PhoneEventListener_handleSipSignalEvent(this.swigCPtr, this, PhoneEvent.getCPtr(phoneEvent), phoneEvent);
        } else {
            PhoneClientJNI.PhoneEventListener_handleSipSignalEventSwigExplicitPhoneEventListener(this.swigCPtr, this, PhoneEvent.getCPtr(phoneEvent), phoneEvent);
        }
    }

    /**
     * statusCodeByPjsip must be non-null, because its swigValue() is read to pass the status as an
     * int; str and i go to native code unchanged.
     */
    public void notifyRegState(StatusCodeByPjsip statusCodeByPjsip, String str, int i) {
        if (PatchProxy.proxy(new Object[]{statusCodeByPjsip, str, new Integer(i)}, this, changeQuickRedirect, false, 919, new Class[]{StatusCodeByPjsip.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (getClass() == PhoneEventListener.class) {
            PhoneClientJNI.PhoneEventListener_notifyRegState(this.swigCPtr, this, statusCodeByPjsip.swigValue(), str, i);
        } else {
            PhoneClientJNI.PhoneEventListener_notifyRegStateSwigExplicitPhoneEventListener(this.swigCPtr, this, statusCodeByPjsip.swigValue(), str, i);
        }
    }

    /**
     * Clears ownership before delete, so disconnecting only zeroes the pointer and leaves the
     * native listener alive.
     */
    public void swigDirectorDisconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 914, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.swigCMemOwn = false;
        delete();
    }

    /**
     * Hands ownership to native code, so Java's delete will no longer free the listener.
     */
    public void swigReleaseOwnership() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 915, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.swigCMemOwn = false;
        PhoneClientJNI.PhoneEventListener_change_ownership(this, this.swigCPtr, false);
    }

    /**
     * Takes ownership back, so delete frees the listener again.
     */
    public void swigTakeOwnership() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 916, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.swigCMemOwn = true;
        PhoneClientJNI.PhoneEventListener_change_ownership(this, this.swigCPtr, true);
    }

    /**
     * The director connect step ties the new native listener to this object, so native callbacks
     * can reach overrides in a Java subclass.
     */
    public PhoneEventListener() {
        this(PhoneClientJNI.new_PhoneEventListener(), true);
        PhoneClientJNI.PhoneEventListener_director_connect(this, this.swigCPtr, true, true);
    }
}
