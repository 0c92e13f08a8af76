/*
 * Wraps a native configuration record of four int settings (init, minPre, maxPre, max) behind a
 * stored address. Each accessor forwards to the matching PhoneClientJNI field getter or setter.
 * The Java side sets each value independently and checks no ordering between the minimum and
 * maximum settings. Ownership works as in the other standalone wrappers: delete, which finalize
 * also calls, frees only an owned record. Each method first lets PatchProxy with the shared
 * changeQuickRedirect intercept it.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class JetterBufferConfig {
  /**
   * True when this wrapper is responsible for freeing the native record.
   */
  public transient boolean swigCMemOwn;
  private transient long swigCPtr;

  /**
   * Adopts an existing native address. Passing ownership as true makes delete free it.
   */
  public JetterBufferConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(JetterBufferConfig obj) {
    // A null wrapper maps to 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 761, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    delete();
  }

  /**
   * Synchronized and repeatable: the first call sets the address to 0, so later calls find 0 and
   * free nothing.
   */
  public synchronized void delete() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 762, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free so that the record cannot be freed a second time.
        swigCMemOwn = false;
        PhoneClientJNI.delete_JetterBufferConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The value passes through unchanged. Negative or out-of-range numbers are not rejected here.
   */
  public void setInit(int value) {
    // The int is boxed into an Integer for the redirect, with Integer.TYPE as its declared type.
    if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 763, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JetterBufferConfig_init_set(swigCPtr, this, value);
  }

  public int getInit() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 764, new Class[0], Integer.TYPE);
    if (proxyResult.isSupported) {
      // A redirect's boxed Integer is unboxed and returned without touching the native record.
      return ((Integer) proxyResult.result).intValue();
    }
    return PhoneClientJNI.JetterBufferConfig_init_get(swigCPtr, this);
  }

  public void setMinPre(int value) {
    if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 765, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JetterBufferConfig_minPre_set(swigCPtr, this, value);
  }

  public int getMinPre() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 766, new Class[0], Integer.TYPE);
    if (proxyResult.isSupported) {
      return ((Integer) proxyResult.result).intValue();
    }
    return PhoneClientJNI.JetterBufferConfig_minPre_get(swigCPtr, this);
  }

  public void setMaxPre(int value) {
    if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 767, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JetterBufferConfig_maxPre_set(swigCPtr, this, value);
  }

  public int getMaxPre() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 768, new Class[0], Integer.TYPE);
    if (proxyResult.isSupported) {
      return ((Integer) proxyResult.result).intValue();
    }
    return PhoneClientJNI.JetterBufferConfig_maxPre_get(swigCPtr, this);
  }

  public void setMax(int value) {
    if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 769, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JetterBufferConfig_max_set(swigCPtr, this, value);
  }

  public int getMax() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 770, new Class[0], Integer.TYPE);
    if (proxyResult.isSupported) {
      return ((Integer) proxyResult.result).intValue();
    }
    return PhoneClientJNI.JetterBufferConfig_max_get(swigCPtr, this);
  }

  public JetterBufferConfig() {
    // Allocates a new native record and owns it.
    this(PhoneClientJNI.new_JetterBufferConfig(), true);
  }
    /**
     * Static redirect shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
