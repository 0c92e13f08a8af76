/*
 * Wraps a native dump event behind JNI and exposes its dump text and flag as Java getters and
 * setters that read and write the native fields directly. Each public method first asks PatchProxy
 * whether a hot patch handles it, and if so returns the patch result instead of calling native
 * code. The wrapper holds a raw pointer and an ownership flag, and it frees only owned pointers,
 * once, through delete or finalize.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DumpEvent extends AbstractPhoneEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Address of the native DumpEvent, passed to every PhoneClientJNI accessor. Zero means there
     * is no native object or it has already been released.
     */
    private transient long swigCPtr;

    public DumpEvent(long cPtr, boolean cMemoryOwn) {
        // The parent gets the pointer converted to its base-class view by the native upcast, while
        // this class keeps the derived pointer for its own JNI calls.
        super(PhoneClientJNI.DumpEvent_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(DumpEvent event) {
        // A null wrapper maps to zero so callers can pass the result straight to native code.
        return event == null ? 0 : event.swigCPtr;
    }

    public static DumpEvent typeCastPhoneEvent(PhoneEvent event) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 649, new Class[]{PhoneEvent.class}, DumpEvent.class);
        if(patchProxyResult.isSupported){
            return (DumpEvent) patchProxyResult.result;
        } else {
            long cPtr = PhoneClientJNI.DumpEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
            // A zero result means the native cast failed, so the method returns null. Otherwise
            // the new wrapper does not own its pointer, so deleting it never frees memory that
            // still belongs to the original event.
            return ((cPtr == 0L) ? null : new DumpEvent(cPtr, false));
        }
    }

    @Override
    public synchronized void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.swigCPtr != 0) {
            // The flag is cleared before the native delete, so a second call, for example from
            // finalize after an explicit delete, does not free the object again.
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PhoneClientJNI.delete_DumpEvent(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        // The parent runs its own cleanup only after this object's pointer has been zeroed.
        super.delete();
    }

    @Override
    public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 646, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        delete();
    }

    public String getDumpInfo() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 651, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        } else {
            return PhoneClientJNI.DumpEvent_dumpInfo_get(this.swigCPtr, this);
        }
    }

    public boolean getFlag() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 653, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        } else {
            return PhoneClientJNI.DumpEvent_flag_get(this.swigCPtr, this);
        }
    }

    public void setDumpInfo(String dumpInfo) {
        if (PatchProxy.proxy(new Object[]{dumpInfo}, this, changeQuickRedirect, false, 650, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.DumpEvent_dumpInfo_set(this.swigCPtr, this, dumpInfo);
    }

    public void setFlag(boolean flag) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(flag ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 652, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.DumpEvent_flag_set(this.swigCPtr, this, flag);
    }

    public String toString() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 648, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        } else {
            return PhoneClientJNI.DumpEvent_toString(this.swigCPtr, this);
        }
    }

    public DumpEvent() {
        // Allocates a fresh native object owned by this wrapper, so delete or finalize will free
        // it.
        this(PhoneClientJNI.new_DumpEvent(), true);
    }
}
