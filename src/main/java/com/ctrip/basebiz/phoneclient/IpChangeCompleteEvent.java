/*
 * Wraps a native IP-change-complete event that holds a single boolean result, using the same
 * pattern as the incoming-call wrapper. Each method first offers itself to PatchProxy through the
 * shared changeQuickRedirect, then forwards to PhoneClientJNI using the stored native address.
 * Owned instances come from the no-argument constructor, while typeCastPhoneEvent gives a
 * non-owning view of an existing PhoneEvent. delete frees only owned memory, sets the address to
 * 0, then calls the superclass delete.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IpChangeCompleteEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public IpChangeCompleteEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.IpChangeCompleteEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpChangeCompleteEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static IpChangeCompleteEvent typeCastPhoneEvent(PhoneEvent evt) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{evt}, null, changeQuickRedirect, true, 740, new Class[]{PhoneEvent.class}, IpChangeCompleteEvent.class);
    if (proxyResult.isSupported) {
      return (IpChangeCompleteEvent) proxyResult.result;
    }
    long cPtr = PhoneClientJNI.IpChangeCompleteEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(evt), evt);
    // The wrapper does not own the object, so deleting it leaves the native object that evt refers
    // to intact. A 0 cast result gives null.
    return (cPtr == 0) ? null : new IpChangeCompleteEvent(cPtr, false);
  }

  public void finalize() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 737, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    delete();
  }

  public synchronized void delete() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 738, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the free so that a repeated delete cannot free the object twice.
        swigCMemOwn = false;
        PhoneClientJNI.delete_IpChangeCompleteEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 739, new Class[0], String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    return PhoneClientJNI.IpChangeCompleteEvent_toString(swigCPtr, this);
  }

  public boolean getResult() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 742, new Class[0], Boolean.TYPE);
    if (proxyResult.isSupported) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    return PhoneClientJNI.IpChangeCompleteEvent_result_get(swigCPtr, this);
  }

  public void setResult(boolean value) {
    // The redirect receives the flag boxed as a Byte holding 1 or 0, while the declared parameter
    // type stays boolean.
    if (PatchProxy.proxy(new Object[]{new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 741, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.IpChangeCompleteEvent_result_set(swigCPtr, this, value);
  }

  public IpChangeCompleteEvent() {
    // Owns the newly allocated native object, so delete or finalize frees it.
    this(PhoneClientJNI.new_IpChangeCompleteEvent(), true);
  }

    public static ChangeQuickRedirect changeQuickRedirect;
}
