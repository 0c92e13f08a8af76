/*
 * Wraps a native latency configuration with two int fields, capture and playback, reached through
 * a stored address and read or written via PhoneClientJNI. Each method is first offered to
 * PatchProxy through the shared changeQuickRedirect. The no-argument constructor allocates and
 * owns the record. delete, also run from finalize, frees the record only when owned and then sets
 * the address to 0.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LatencyConfig {
  /**
   * Ownership flag, cleared before the native free so that a repeated delete cannot free the
   * record again.
   */
  public transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public LatencyConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LatencyConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 771, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    delete();
  }

  public synchronized void delete() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 772, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Skipped once the address is 0, so a second delete or a later finalize does no native work.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_LatencyConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCapture(int value) {
    if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 773, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Writes the value as given, with no range check on the Java side.
    PhoneClientJNI.LatencyConfig_capture_set(swigCPtr, this, value);
  }

  public int getCapture() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 774, new Class[0], Integer.TYPE);
    if (proxyResult.isSupported) {
      return ((Integer) proxyResult.result).intValue();
    }
    return PhoneClientJNI.LatencyConfig_capture_get(swigCPtr, this);
  }

  public void setPlayback(int value) {
    if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 775, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.LatencyConfig_playback_set(swigCPtr, this, value);
  }

  public int getPlayback() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 776, new Class[0], Integer.TYPE);
    if (proxyResult.isSupported) {
      return ((Integer) proxyResult.result).intValue();
    }
    return PhoneClientJNI.LatencyConfig_playback_get(swigCPtr, this);
  }

  public LatencyConfig() {
    // Allocates a new native record and takes ownership, so delete or finalize frees it.
    this(PhoneClientJNI.new_LatencyConfig(), true);
  }
    public static ChangeQuickRedirect changeQuickRedirect;
}
