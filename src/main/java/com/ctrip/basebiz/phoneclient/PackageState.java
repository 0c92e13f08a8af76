/*
 * Wraps one native record of counters, rates and nested statistic objects, held by a long pointer,
 * so Java code can read and write its fields. Every accessor first offers the call to the Robust
 * PatchProxy; when the patch reports the call as handled, its result is used and the native side
 * is skipped. Otherwise the accessor forwards the stored pointer and this object to the matching
 * PhoneClientJNI function. The no-argument constructor allocates a native record that this wrapper
 * owns. delete(), which finalize() also reaches, frees that record once and then zeroes the
 * pointer.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PackageState {
  /**
   * Shared static hook that every PatchProxy.proxy call in this class reads; when it does not
   * handle a method, that method falls through to its native call.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Native address of the wrapped record; 0 means there is none, either from construction or
   * because delete() ran, and accessors then pass 0 to the native side. Being transient, it is
   * left out of Java serialization.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the native record. delete() reads it,
   * and it is public, so other code can hand ownership over or take it away.
   */
  public transient boolean swigCMemOwn;

  /**
   * Stores the pointer and ownership flag as given, with no check, so a cPtr of 0 gives a wrapper
   * whose accessors all pass a zero pointer on.
   */
  public PackageState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  /**
   * Maps null to 0 so callers can pass an optional wrapper straight into a native call that
   * expects an address.
   */
  public static long getCPtr(PackageState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }


  /**
   * Synchronized, so an explicit call and the finalizer cannot both free the record. Trace: with a
   * nonzero pointer and ownership true, the record is freed, ownership becomes false and the
   * pointer becomes 0. A second call then sees pointer 0 and does nothing.
   */
  public synchronized void delete() {
    if (PatchProxy.proxy(new Object[0], this, com.ctrip.basebiz.phoneclient.PackageState.changeQuickRedirect, false, 814, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (swigCPtr != 0) {
      // A wrapper created with ownership false, such as one returned by a getter elsewhere, skips
      // the free and only detaches.
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, so no later path through this method can
        // free the same address again.
        swigCMemOwn = false;
        PhoneClientJNI.delete_PackageState(swigCPtr);
      }
      // Zeroed whether or not memory was freed, so no accessor uses a stale address after
      // delete().
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    // Garbage-collection path; unless patched, it defers to delete(), which does nothing if
    // delete() was already called explicitly.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 813, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    delete();
  }

  /**
   * Scalar setters all take this form: offer the boxed value to the patch, then write it through
   * the native setter with this record's pointer.
   */
  public void setUpdateCount(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 815, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_updateCount_set(swigCPtr, this, value);
  }

  public long getUpdateCount() {
    // The patched result is cast and unboxed, so a patch must supply a Long here; a null result
    // would throw NullPointerException when unboxed.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 816, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    return PhoneClientJNI.PackageState_updateCount_get(swigCPtr, this);
  }

  public void setPkt(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 817, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_pkt_set(swigCPtr, this, value);
  }

  public long getPkt() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 818, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    return PhoneClientJNI.PackageState_pkt_get(swigCPtr, this);
  }

  public void setBytes(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 819, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_bytes_set(swigCPtr, this, value);
  }

  public long getBytes() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 820, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    return PhoneClientJNI.PackageState_bytes_get(swigCPtr, this);
  }

  public void setDiscard(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 821, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_discard_set(swigCPtr, this, value);
  }

  public long getDiscard() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 822, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    return PhoneClientJNI.PackageState_discard_get(swigCPtr, this);
  }

  /**
   * The rate fields are floats, so both the patch argument and the patched result are boxed as
   * Float rather than Long.
   */
  public void setDiscard_rate(float value) {
    if (PatchProxy.proxy(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 823, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_discard_rate_set(swigCPtr, this, value);
  }

  /**
   * A patched value for this getter must be a Float, because it is cast and unboxed with
   * floatValue().
   */
  public float getDiscard_rate() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 824, new Class[0], Float.TYPE);
    if (result.isSupported) {
      return ((Float) result.result).floatValue();
    }
    return PhoneClientJNI.PackageState_discard_rate_get(swigCPtr, this);
  }

  public void setLoss(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 825, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_loss_set(swigCPtr, this, value);
  }

  public long getLoss() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 826, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    return PhoneClientJNI.PackageState_loss_get(swigCPtr, this);
  }

  public void setLoss_rate(float value) {
    if (PatchProxy.proxy(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 827, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_loss_rate_set(swigCPtr, this, value);
  }

  public float getLoss_rate() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 828, new Class[0], Float.TYPE);
    if (result.isSupported) {
      return ((Float) result.result).floatValue();
    }
    return PhoneClientJNI.PackageState_loss_rate_get(swigCPtr, this);
  }

  public void setReorder(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 829, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_reorder_set(swigCPtr, this, value);
  }

  public long getReorder() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 830, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    return PhoneClientJNI.PackageState_reorder_get(swigCPtr, this);
  }

  public void setReorder_rate(float value) {
    if (PatchProxy.proxy(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 831, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_reorder_rate_set(swigCPtr, this, value);
  }

  public float getReorder_rate() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 832, new Class[0], Float.TYPE);
    if (result.isSupported) {
      return ((Float) result.result).floatValue();
    }
    return PhoneClientJNI.PackageState_reorder_rate_get(swigCPtr, this);
  }

  public void setDup(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 833, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_dup_set(swigCPtr, this, value);
  }

  public long getDup() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 834, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    return PhoneClientJNI.PackageState_dup_get(swigCPtr, this);
  }

  public void setDup_rate(float value) {
    if (PatchProxy.proxy(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 835, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_dup_rate_set(swigCPtr, this, value);
  }

  public float getDup_rate() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 836, new Class[0], Float.TYPE);
    if (result.isSupported) {
      return ((Float) result.result).floatValue();
    }
    return PhoneClientJNI.PackageState_dup_rate_get(swigCPtr, this);
  }

  public void setSpeed(long value) {
    if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 837, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_speed_set(swigCPtr, this, value);
  }

  public long getSpeed() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 838, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    return PhoneClientJNI.PackageState_speed_get(swigCPtr, this);
  }

  /**
   * Passes both the native address of the loss_type and the wrapper object itself to the native
   * setter.
   */
  public void setLossType(loss_type value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 839, new Class[]{loss_type.class}, Void.TYPE).isSupported) {
      return;
    }
    PhoneClientJNI.PackageState_lossType_set(swigCPtr, this, loss_type.getCPtr(value), value);
  }

  public loss_type getLossType() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 840, new Class[0], loss_type.class);
    if (result.isSupported) {
      return (loss_type) result.result;
    }
    // The native getter returns an address, not a value; 0 means there is no loss_type to wrap.
    long cPtr = PhoneClientJNI.PackageState_lossType_get(swigCPtr, this);
    if (cPtr == 0) {
      return null;
    }
    // Wrapped with ownership false, so deleting the returned object does not free memory through
    // this wrapper. A new wrapper object is created on every call.
    return new loss_type(cPtr, false);
  }

  public void setLoss_period(PhoneSDK_MathStat value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 841, new Class[]{PhoneSDK_MathStat.class}, Void.TYPE).isSupported) {
      return;
    }
    // Same address-plus-object form as setLossType, here for a PhoneSDK_MathStat value.
    PhoneClientJNI.PackageState_loss_period_set(swigCPtr, this, PhoneSDK_MathStat.getCPtr(value), value);
  }

  public PhoneSDK_MathStat getLoss_period() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 842, new Class[0], PhoneSDK_MathStat.class);
    if (result.isSupported) {
      return (PhoneSDK_MathStat) result.result;
    }
    // A zero address yields null; any other address is wrapped below without taking ownership.
    long cPtr = PhoneClientJNI.PackageState_loss_period_get(swigCPtr, this);
    if (cPtr == 0) {
      return null;
    }
    return new PhoneSDK_MathStat(cPtr, false);
  }

  public void setJitter(PhoneSDK_MathStat value) {
    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 843, new Class[]{PhoneSDK_MathStat.class}, Void.TYPE).isSupported) {
      return;
    }
    // Writes a PhoneSDK_MathStat the same way setLoss_period does, with its native address and the
    // wrapper object.
    PhoneClientJNI.PackageState_jitter_set(swigCPtr, this, PhoneSDK_MathStat.getCPtr(value), value);
  }

  public PhoneSDK_MathStat getJitter() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 844, new Class[0], PhoneSDK_MathStat.class);
    if (result.isSupported) {
      return (PhoneSDK_MathStat) result.result;
    }
    // Returns null for a zero address; otherwise returns a fresh non-owning wrapper on each call,
    // as getLoss_period does.
    long cPtr = PhoneClientJNI.PackageState_jitter_get(swigCPtr, this);
    if (cPtr == 0) {
      return null;
    }
    return new PhoneSDK_MathStat(cPtr, false);
  }

  /**
   * Allocates a native record and takes ownership (true), so only wrappers built this way, or
   * built with true passed explicitly, free memory in delete().
   */
  public PackageState() {
    this(PhoneClientJNI.new_PackageState(), true);
  }

}
