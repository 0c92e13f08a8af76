/*
 * Gives Java a handle on a native echo configuration, with getters and setters for its options and
 * tail length that read and write the native struct through PhoneClientJNI. Each call first lets a
 * PatchProxy hot patch supply the answer. The pointer is freed at most once, and only when this
 * wrapper owns it.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EchoConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True only when delete must free the native object. Wrappers built around borrowed pointers
     * pass false.
     */
    public transient boolean swigCMemOwn;
    private transient long swigCPtr;

    public EchoConfig(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(EchoConfig echoConfig) {
        return echoConfig == null ? 0 : echoConfig.swigCPtr;
    }

    public synchronized void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 655, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A zero pointer means nothing is held, so repeated delete calls do nothing.
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PhoneClientJNI.delete_EchoConfig(this.swigCPtr);
            }
            // The pointer is zeroed even when it is not owned, which detaches the wrapper from
            // memory it never freed.
            this.swigCPtr = 0;
        }
    }

    @Override
    public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 654, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        delete();
    }

    public int getOptions() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 657, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        } else {
            return PhoneClientJNI.EchoConfig_options_get(this.swigCPtr, this);
        }
    }

    public int getTailLen() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 659, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        } else {
            return PhoneClientJNI.EchoConfig_tailLen_get(this.swigCPtr, this);
        }
    }

    public void setOptions(int options) {
        if (PatchProxy.proxy(new Object[]{new Integer(options)}, this, changeQuickRedirect, false, 656, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.EchoConfig_options_set(this.swigCPtr, this, options);
    }

    public void setTailLen(int tailLen) {
        if (PatchProxy.proxy(new Object[]{new Integer(tailLen)}, this, changeQuickRedirect, false, 658, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.EchoConfig_tailLen_set(this.swigCPtr, this, tailLen);
    }

    public EchoConfig() {
        // Allocates a new native configuration that this wrapper owns.
        this(PhoneClientJNI.new_EchoConfig(), true);
    }
}
