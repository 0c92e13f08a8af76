/*
 * Wraps a native incoming-call event behind a Java object that keeps the event's native address as
 * a long, and exposes its string fields through get/set pairs that forward to PhoneClientJNI. Each
 * public method first offers the call to PatchProxy with the shared changeQuickRedirect, and runs
 * its own body only when the returned result is not supported. Instances come from one of two
 * places: the no-argument constructor allocates and owns a new native object, and
 * typeCastPhoneEvent gives a view of an existing PhoneEvent without owning it. delete, called
 * directly or from finalize, frees the native object only when owned and then passes on to the
 * superclass.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IncomingCallEvent extends AbstractPhoneEvent {
  /**
   * Native address of the derived object. delete sets it to 0, so a second delete skips the native
   * free.
   */
  private transient long swigCPtr;

  /**
   * The superclass receives the address returned by the upcast call, while this field keeps the
   * original one, so each level holds the address for its own type. cMemoryOwn decides whether
   * delete later frees the native object.
   */
  public IncomingCallEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.IncomingCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IncomingCallEvent obj) {
    // A null wrapper maps to address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static IncomingCallEvent typeCastPhoneEvent(PhoneEvent evt) {
    // If a registered redirect handles this static call, its result is returned instead of
    // performing the native cast.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{evt}, null, changeQuickRedirect, true, 724, new Class[]{PhoneEvent.class}, IncomingCallEvent.class);
    if (proxyResult.isSupported) {
      return (IncomingCallEvent) proxyResult.result;
    }
    // A 0 address from the native cast becomes null. Otherwise the wrapper is built with ownership
    // false, so deleting it never frees the object that evt still refers to.
    long cPtr = PhoneClientJNI.IncomingCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(evt), evt);
    return (cPtr == 0) ? null : new IncomingCallEvent(cPtr, false);
  }

  public void finalize() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 721, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Routes garbage-collector finalization through delete, unless a redirect takes over the call.
    delete();
  }

  /**
   * Synchronized on the wrapper so that finalize and an explicit delete cannot both see a nonzero
   * address with ownership set.
   */
  public synchronized void delete() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 722, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free so that no later call can free the same
        // object again.
        swigCMemOwn = false;
        PhoneClientJNI.delete_IncomingCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Reached whenever no redirect applies, even when this class's own address was already 0.
    super.delete();
  }

  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 723, new Class[0], String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    // The text comes entirely from the native object's toString.
    return PhoneClientJNI.IncomingCallEvent_toString(swigCPtr, this);
  }

  /**
   * Each getter/setter pair below has the same shape: offer the call to PatchProxy, then read or
   * write the named field of the native object at swigCPtr. Nothing is cached on the Java side.
   */
  public String getCalling() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 728, new Class[0], String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    return PhoneClientJNI.IncomingCallEvent_calling_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 727, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.IncomingCallEvent_calling_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 726, new Class[0], String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    return PhoneClientJNI.IncomingCallEvent_deviceID_get(swigCPtr, this);
  }

  public void setDeviceID(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 725, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.IncomingCallEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getCalled() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 730, new Class[0], String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    return PhoneClientJNI.IncomingCallEvent_called_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 729, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.IncomingCallEvent_called_set(swigCPtr, this, value);
  }

  public String getUUI() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 732, new Class[0], String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    return PhoneClientJNI.IncomingCallEvent_UUI_get(swigCPtr, this);
  }

  public void setUUI(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 731, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.IncomingCallEvent_UUI_set(swigCPtr, this, value);
  }

  public String getCode() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 734, new Class[0], String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    return PhoneClientJNI.IncomingCallEvent_code_get(swigCPtr, this);
  }

  public void setCode(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 733, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.IncomingCallEvent_code_set(swigCPtr, this, value);
  }

  public String getDisplayName() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 736, new Class[0], String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    return PhoneClientJNI.IncomingCallEvent_displayName_get(swigCPtr, this);
  }

  public void setDisplayName(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 735, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.IncomingCallEvent_displayName_set(swigCPtr, this, value);
  }

  public IncomingCallEvent() {
    // Allocates a fresh native event and takes ownership, so delete or finalize will free it.
    this(PhoneClientJNI.new_IncomingCallEvent(), true);
  }

    /**
     * Static redirect shared by all instances and passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
