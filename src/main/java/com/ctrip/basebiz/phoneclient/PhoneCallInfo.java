/*
 * Exposes one native call record through Java getters and setters: a direction flag, a call state,
 * several text fields and an integer call id. Each accessor first offers the call to the Robust
 * PatchProxy; if the patch reports it handled, that result is returned and the native side is
 * skipped. Otherwise the accessor passes the stored native pointer and this object to the matching
 * PhoneClientJNI function. The no-argument constructor allocates an owned native record, and
 * delete() or finalize() frees it once and zeroes the pointer.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PhoneCallInfo {
  /**
   * Static patch hook consulted at the start of every method in this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Address of the native call record; 0 after delete() or when it was constructed with 0. It is
   * transient, so Java serialization skips it.
   */
  private transient long swigCPtr;
  /**
   * True only when delete() must free the native record. It is public, so ownership can be changed
   * from outside.
   */
  public transient boolean swigCMemOwn;

  /**
   * Takes the pointer and ownership flag without checking them.
   */
  public PhoneCallInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  /**
   * Turns a null wrapper into address 0 for native calls.
   */
  public static long getCPtr(PhoneCallInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }


  /**
   * Synchronized and idempotent: the first call frees an owned record and zeroes the pointer, and
   * later calls see 0 and return.
   */
  public synchronized void delete() {
    if (PatchProxy.proxy(new Object[0], this, com.ctrip.basebiz.phoneclient.PhoneCallInfo.changeQuickRedirect, false, 846, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership drops before the native free, so the record cannot be freed twice through this
        // wrapper.
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneCallInfo(swigCPtr);
      }
      // Also runs for non-owning wrappers, which only detach and free nothing.
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    // Finalizer path that, unless patched, ends in delete().
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 845, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    delete();
  }

  public void setIsUAC(boolean value) {
    // The flag is handed to the patch as a Byte, 1 for true and 0 for false, although the declared
    // parameter type is boolean.
    if (PatchProxy.proxy(new Object[]{new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 847, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PhoneCallInfo_isUAC_set(swigCPtr, this, value);
  }

  public boolean getIsUAC() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 848, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      // A patch must return a Boolean here, since the result is cast and unboxed.
      return ((Boolean) result.result).booleanValue();
    }
    return PhoneClientJNI.PhoneCallInfo_isUAC_get(swigCPtr, this);
  }

  public void setCallState(CallState value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 849, new Class[]{CallState.class}, Void.TYPE).isSupported) {
      return;
    }
    // The enum is passed to the native side as its integer swigValue(); if no patch handles the
    // call, a null value throws NullPointerException on this line.
    PhoneClientJNI.PhoneCallInfo_callState_set(swigCPtr, this, value.swigValue());
  }

  public CallState getCallState() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 850, new Class[0], CallState.class);
    if (result.isSupported) {
      return (CallState) result.result;
    }
    // The native getter returns an integer, which CallState.swigToEnum maps back to an enum
    // constant.
    return CallState.swigToEnum(PhoneClientJNI.PhoneCallInfo_callState_get(swigCPtr, this));
  }

  public void setStateText(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 851, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    // String fields are all written this way, passing the Java String straight to the native
    // setter together with the pointer and this object.
    PhoneClientJNI.PhoneCallInfo_stateText_set(swigCPtr, this, value);
  }

  public String getStateText() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 852, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    // Native text getters return a Java String directly; this class does no conversion or null
    // handling of its own.
    return PhoneClientJNI.PhoneCallInfo_stateText_get(swigCPtr, this);
  }

  public void setAccount(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 853, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PhoneCallInfo_account_set(swigCPtr, this, value);
  }

  public String getAccount() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 854, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return PhoneClientJNI.PhoneCallInfo_account_get(swigCPtr, this);
  }

  public void setClientUUID(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 855, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PhoneCallInfo_clientUUID_set(swigCPtr, this, value);
  }

  public String getClientUUID() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 856, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return PhoneClientJNI.PhoneCallInfo_clientUUID_get(swigCPtr, this);
  }

  public void setUCID(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 857, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PhoneCallInfo_UCID_set(swigCPtr, this, value);
  }

  public String getUCID() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 858, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return PhoneClientJNI.PhoneCallInfo_UCID_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 859, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PhoneCallInfo_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 860, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return PhoneClientJNI.PhoneCallInfo_calling_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 861, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PhoneCallInfo_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 862, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return PhoneClientJNI.PhoneCallInfo_called_get(swigCPtr, this);
  }

  public void setUui(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 863, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PhoneCallInfo_uui_set(swigCPtr, this, value);
  }

  public String getUui() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return PhoneClientJNI.PhoneCallInfo_uui_get(swigCPtr, this);
  }

  public void setExt(String value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 865, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PhoneCallInfo_ext_set(swigCPtr, this, value);
  }

  public String getExt() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 866, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return PhoneClientJNI.PhoneCallInfo_ext_get(swigCPtr, this);
  }

  public void setPjsipCallId(int value) {
    // The int is boxed as Integer for the patch and passed unboxed to the native setter.
    if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 867, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PhoneCallInfo_pjsipCallId_set(swigCPtr, this, value);
  }

  public int getPjsipCallId() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], Integer.TYPE);
    if (result.isSupported) {
      // A patched result must be an Integer; a null would fail when unboxed.
      return ((Integer) result.result).intValue();
    }
    return PhoneClientJNI.PhoneCallInfo_pjsipCallId_get(swigCPtr, this);
  }

  public PhoneCallInfo() {
    // Allocates a native call record and owns it, so delete() or finalization frees it.
    this(PhoneClientJNI.new_PhoneCallInfo(), true);
  }

}
