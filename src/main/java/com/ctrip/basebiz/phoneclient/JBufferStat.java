/*
 * Holds a native statistics record of long-valued counters and delay figures, reached through the
 * address in swigCPtr. Every accessor forwards to a matching PhoneClientJNI get or set. Unlike the
 * event wrappers it extends no other class, so it tracks ownership itself in swigCMemOwn and its
 * delete makes no superclass call. Every method first passes through PatchProxy with the shared
 * changeQuickRedirect and returns early when a redirect supports the call. Objects built with the
 * no-argument constructor own their native memory; objects built from an existing address own it
 * only when told to.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class JBufferStat {
  /**
   * True when this wrapper must free the native record. delete clears it before the free, so a
   * second delete skips freeing.
   */
  public transient boolean swigCMemOwn;
  /**
   * Native address. After delete it is 0, and later delete calls do nothing beyond the redirect
   * check.
   */
  private transient long swigCPtr;

  /**
   * Adopts an existing native address. Pass cMemoryOwn as true only when this wrapper should free
   * it.
   */
  public JBufferStat(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(JBufferStat obj) {
    // A null wrapper maps to 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 743, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Finalization routes through delete, so an owned record that was never deleted is freed when
    // the wrapper is collected.
    delete();
  }

  /**
   * Synchronized on the wrapper so that finalize and an explicit delete cannot both pass the
   * checks and free the record twice.
   */
  public synchronized void delete() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 744, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before the native free, so the record can be freed only once.
        swigCMemOwn = false;
        PhoneClientJNI.delete_JBufferStat(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each setter writes straight into the native record. No copy is kept in Java, so the value
   * lives only in native memory unless a redirect intercepts the call.
   */
  public void setAvgDelayMsec(long value) {
    // The long is boxed into a Long for the redirect's argument array, with Long.TYPE naming the
    // primitive parameter type.
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 745, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JBufferStat_avgDelayMsec_set(swigCPtr, this, value);
  }

  public long getAvgDelayMsec() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 746, new Class[0], Long.TYPE);
    if (proxyResult.isSupported) {
      // When a redirect handles the call, its boxed result is unboxed to long here and the native
      // getter is skipped.
      return ((Long) proxyResult.result).longValue();
    }
    return PhoneClientJNI.JBufferStat_avgDelayMsec_get(swigCPtr, this);
  }

  public void setMinDelayMsec(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 747, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JBufferStat_minDelayMsec_set(swigCPtr, this, value);
  }

  public long getMinDelayMsec() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 748, new Class[0], Long.TYPE);
    if (proxyResult.isSupported) {
      return ((Long) proxyResult.result).longValue();
    }
    return PhoneClientJNI.JBufferStat_minDelayMsec_get(swigCPtr, this);
  }

  public void setMaxDelayMsec(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 749, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JBufferStat_maxDelayMsec_set(swigCPtr, this, value);
  }

  public long getMaxDelayMsec() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 750, new Class[0], Long.TYPE);
    if (proxyResult.isSupported) {
      return ((Long) proxyResult.result).longValue();
    }
    return PhoneClientJNI.JBufferStat_maxDelayMsec_get(swigCPtr, this);
  }

  public void setDevDelayMsec(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 751, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JBufferStat_devDelayMsec_set(swigCPtr, this, value);
  }

  public long getDevDelayMsec() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 752, new Class[0], Long.TYPE);
    if (proxyResult.isSupported) {
      return ((Long) proxyResult.result).longValue();
    }
    return PhoneClientJNI.JBufferStat_devDelayMsec_get(swigCPtr, this);
  }

  public void setAvgBurst(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 753, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JBufferStat_avgBurst_set(swigCPtr, this, value);
  }

  public long getAvgBurst() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 754, new Class[0], Long.TYPE);
    if (proxyResult.isSupported) {
      return ((Long) proxyResult.result).longValue();
    }
    return PhoneClientJNI.JBufferStat_avgBurst_get(swigCPtr, this);
  }

  public void setLost(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 755, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JBufferStat_lost_set(swigCPtr, this, value);
  }

  public long getLost() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 756, new Class[0], Long.TYPE);
    if (proxyResult.isSupported) {
      return ((Long) proxyResult.result).longValue();
    }
    return PhoneClientJNI.JBufferStat_lost_get(swigCPtr, this);
  }

  public void setDiscard(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 757, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JBufferStat_discard_set(swigCPtr, this, value);
  }

  public long getDiscard() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 758, new Class[0], Long.TYPE);
    if (proxyResult.isSupported) {
      return ((Long) proxyResult.result).longValue();
    }
    return PhoneClientJNI.JBufferStat_discard_get(swigCPtr, this);
  }

  public void setEmpty(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 759, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.JBufferStat_empty_set(swigCPtr, this, value);
  }

  public long getEmpty() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 760, new Class[0], Long.TYPE);
    if (proxyResult.isSupported) {
      return ((Long) proxyResult.result).longValue();
    }
    return PhoneClientJNI.JBufferStat_empty_get(swigCPtr, this);
  }

  public JBufferStat() {
    // Allocates a new native record and owns it, so delete or finalize frees it.
    this(PhoneClientJNI.new_JBufferStat(), true);
  }
    /**
     * Static redirect shared by all instances and consulted first by every method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
