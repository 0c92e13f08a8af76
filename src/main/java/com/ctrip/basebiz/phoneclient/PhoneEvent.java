/*
 * Wraps a native phone event so Java can read its client UUID, event id and text form, and can
 * subclass it to supply those values itself. The no-argument constructor creates an owned native
 * object and connects it as a director to this instance. Each accessor uses the plain native call
 * for an exact PhoneEvent and the SwigExplicit call for subclasses. swigCPtr and swigCMemOwn
 * decide what delete frees, and the ownership methods move that responsibility between Java and
 * native code. Every instance method first lets a PatchProxy patch take over.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PhoneEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Native address of the event; it is zero after delete, and getCPtr passes it to native calls
     * that take an event.
     */
    private transient long swigCPtr;
    /**
     * Set when this wrapper must free the native event in delete.
     */
    public transient boolean swigCMemOwn;

    public PhoneEvent(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    public static long getCPtr(PhoneEvent phoneEvent) {
        return phoneEvent == null ? 0 : phoneEvent.swigCPtr;
    }

    /**
     * Frees only owned native memory, clearing the flag first, then zeroes the pointer, so
     * repeated calls do nothing.
     */
    public synchronized void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 905, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PhoneClientJNI.delete_PhoneEvent(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 904, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        delete();
    }

    /**
     * A subclass reaches the SwigExplicit variant, which runs the native base implementation, so a
     * Java override that calls super does not dispatch back into itself.
     */
    public String getClientUUID() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 910, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return getClass() == PhoneEvent.class ? PhoneClientJNI.PhoneEvent_getClientUUID(this.swigCPtr, this) : PhoneClientJNI.PhoneEvent_getClientUUIDSwigExplicitPhoneEvent(this.swigCPtr, this);
    }

    /**
     * The native call returns an int, which EventIdType.swigToEnum maps to the enum constant.
     */
    public EventIdType getEventId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 909, new Class[0], EventIdType.class);
        if (proxy.isSupported) {
            return (EventIdType) proxy.result;
        }
        return EventIdType.swigToEnum(getClass() == PhoneEvent.class ? PhoneClientJNI.PhoneEvent_getEventId(this.swigCPtr, this) : PhoneClientJNI.PhoneEvent_getEventIdSwigExplicitPhoneEvent(this.swigCPtr, this));
    }

    /**
     * Drops ownership before delete, so the pointer is zeroed without freeing the native event.
     */
    public void swigDirectorDisconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 906, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.swigCMemOwn = false;
        delete();
    }

    /**
     * After this, Java no longer frees the event, and native code is told it now owns it.
     */
    public void swigReleaseOwnership() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 907, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.swigCMemOwn = false;
        PhoneClientJNI.PhoneEvent_change_ownership(this, this.swigCPtr, false);
    }

    /**
     * Reverses swigReleaseOwnership: delete will again free the native event.
     */
    public void swigTakeOwnership() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.swigCMemOwn = true;
        PhoneClientJNI.PhoneEvent_change_ownership(this, this.swigCPtr, true);
    }

    /**
     * Follows the same exact-class or subclass choice as the other accessors.
     */
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 911, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getClass() == PhoneEvent.class ? PhoneClientJNI.PhoneEvent_toString(this.swigCPtr, this) : PhoneClientJNI.PhoneEvent_toStringSwigExplicitPhoneEvent(this.swigCPtr, this);
    }

    /**
     * The director connect step links the new native event to this instance, so native calls to
     * its overridable methods can reach a Java subclass.
     */
    public PhoneEvent() {
        this(PhoneClientJNI.new_PhoneEvent(), true);
        PhoneClientJNI.PhoneEvent_director_connect(this, this.swigCPtr, true, true);
    }
}
