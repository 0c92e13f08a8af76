/*
 * Presents a native vector of PhoneCallInfo entries as a java.util.List, so callers can use
 * standard list operations and iterators on it. Every instance method first asks PatchProxy
 * whether a patch set in changeQuickRedirect handles the call; if so, that result is returned and
 * the method body is skipped. Otherwise the call reaches the matching PhoneClientJNI function with
 * swigCPtr. The untyped List methods cast their arguments and go through the typed overloads and
 * private do* helpers, and add and remove bump AbstractList's modCount so its iterators detect
 * structural changes. swigCPtr and swigCMemOwn are the shared state: delete, also run by finalize,
 * frees the native vector only when this object owns it, then zeroes the pointer.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Implements RandomAccess so generic list algorithms use indexed get instead of an iterator; at
 * the List level elements are plain Objects and are cast to PhoneCallInfo on insertion.
 */
public class PhoneCallInfoVector extends AbstractList implements RandomAccess {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; while no patch is installed,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Native address of the vector, passed as the first argument of each native call; delete sets
     * it to 0.
     */
    private transient long swigCPtr;
    /**
     * True when delete must free the native vector; the no-argument, copy and count-and-element
     * constructors set it to true.
     */
    public transient boolean swigCMemOwn;

    /**
     * Wraps an existing native pointer without checking it; cMemOwn decides whether delete frees
     * it.
     */
    public PhoneCallInfoVector(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    /**
     * A null wrapper yields 0, so a missing vector reaches native code as address 0.
     */
    public static long getCPtr(PhoneCallInfoVector phoneCallInfoVector) {
        return phoneCallInfoVector == null ? 0 : phoneCallInfoVector.swigCPtr;
    }

    /**
     * Appends to the native vector, passing both the element's native address and its Java
     * wrapper.
     */
    private void doAdd(PhoneCallInfo phoneCallInfo) {
        if (PatchProxy.proxy(new Object[]{phoneCallInfo}, this, changeQuickRedirect, false, 883, new Class[]{PhoneCallInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneCallInfoVector_doAdd__SWIG_0(this.swigCPtr, this, PhoneCallInfo.getCPtr(phoneCallInfo), phoneCallInfo);
    }

    /**
     * Inserts at index i, using the same address-plus-wrapper argument pair as the append.
     */
    private void doAdd(int i, PhoneCallInfo phoneCallInfo) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), phoneCallInfo}, this, changeQuickRedirect, false, 884, new Class[]{Integer.TYPE, PhoneCallInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneCallInfoVector_doAdd__SWIG_1(this.swigCPtr, this, i, PhoneCallInfo.getCPtr(phoneCallInfo), phoneCallInfo);
    }

    /**
     * Wraps the native element with ownership false, so deleting the returned PhoneCallInfo never
     * frees memory that the vector holds.
     */
    private PhoneCallInfo doGet(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 886, new Class[]{Integer.TYPE}, PhoneCallInfo.class);
        return proxy.isSupported ? (PhoneCallInfo) proxy.result : new PhoneCallInfo(PhoneClientJNI.PhoneCallInfoVector_doGet(this.swigCPtr, this, i), false);
    }

    /**
     * The removed element comes back with ownership true, so its wrapper is responsible for
     * freeing it.
     */
    private PhoneCallInfo doRemove(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 885, new Class[]{Integer.TYPE}, PhoneCallInfo.class);
        return proxy.isSupported ? (PhoneCallInfo) proxy.result : new PhoneCallInfo(PhoneClientJNI.PhoneCallInfoVector_doRemove(this.swigCPtr, this, i), true);
    }

    /**
     * Only reached from removeRange, after modCount has been bumped.
     */
    private void doRemoveRange(int fromIndex, int toIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(fromIndex), new Integer(toIndex)}, this, changeQuickRedirect, false, 888, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneCallInfoVector_doRemoveRange(this.swigCPtr, this, fromIndex, toIndex);
    }

    /**
     * Replaces element i and wraps the native pointer returned by that call with ownership true.
     */
    private PhoneCallInfo doSet(int i, PhoneCallInfo phoneCallInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), phoneCallInfo}, this, changeQuickRedirect, false, 887, new Class[]{Integer.TYPE, PhoneCallInfo.class}, PhoneCallInfo.class);
        return proxy.isSupported ? (PhoneCallInfo) proxy.result : new PhoneCallInfo(PhoneClientJNI.PhoneCallInfoVector_doSet(this.swigCPtr, this, i, PhoneCallInfo.getCPtr(phoneCallInfo), phoneCallInfo), true);
    }

    private int doSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 882, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : PhoneClientJNI.PhoneCallInfoVector_doSize(this.swigCPtr, this);
    }

    /**
     * The cast throws ClassCastException for anything that isn't a PhoneCallInfo, before any
     * native call is made.
     */
    @Override
    public void add(int i, Object obj) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, 890, new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        add(i, (PhoneCallInfo) obj);
    }

    /**
     * Reports the native vector's reserved capacity as a long, separate from size.
     */
    public long capacity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 878, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : PhoneClientJNI.PhoneCallInfoVector_capacity(this.swigCPtr, this);
    }

    /**
     * Empties the vector with one native call, instead of AbstractList's default clear, which goes
     * through removeRange.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneCallInfoVector_clear(this.swigCPtr, this);
    }

    /**
     * Synchronized and repeatable: the ownership flag is cleared before the native free, and the
     * pointer is zeroed afterwards. A second call therefore sees 0 and does nothing, and a
     * borrowed vector only loses its pointer.
     */
    public synchronized void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 870, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PhoneClientJNI.delete_PhoneCallInfoVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    /**
     * Runs delete when the wrapper is collected, so an owned native vector is freed without an
     * explicit call.
     */
    public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 869, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        delete();
    }

    /**
     * Delegates to get_2 and then doGet, so the result is a non-owning PhoneCallInfo.
     */
    @Override
    public Object get(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 892, new Class[]{Integer.TYPE}, Object.class);
        return proxy.isSupported ? proxy.result : get_2(i);
    }

    public boolean isEmpty() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 880, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : PhoneClientJNI.PhoneCallInfoVector_isEmpty(this.swigCPtr, this);
    }

    /**
     * Delegates to remove_2, which counts the removal in modCount before calling the native side.
     */
    @Override
    public Object remove(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 889, new Class[]{Integer.TYPE}, Object.class);
        return proxy.isSupported ? proxy.result : remove_2(i);
    }

    /**
     * Widens AbstractList's protected method to public; modCount is bumped before the native
     * removal so open iterators fail fast.
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(fromIndex), new Integer(toIndex)}, this, changeQuickRedirect, false, 876, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.modCount++;
        doRemoveRange(fromIndex, toIndex);
    }

    /**
     * Takes a long so it can accept any size the native vector reports through capacity.
     */
    public void reserve(long capacity) {
        if (PatchProxy.proxy(new Object[]{new Long(capacity)}, this, changeQuickRedirect, false, 879, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneCallInfoVector_reserve(this.swigCPtr, this, capacity);
    }

    /**
     * Set does not touch modCount, because replacing an element leaves the size unchanged.
     */
    @Override
    public Object set(int i, Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, 891, new Class[]{Integer.TYPE, Object.class}, Object.class);
        return proxy.isSupported ? proxy.result : set(i, (PhoneCallInfo) obj);
    }

    @Override
    public int size() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 877, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : doSize();
    }

    /**
     * Untyped add; the cast fails for non-PhoneCallInfo objects, and the boolean comes from the
     * typed overload.
     */
    @Override
    public boolean add(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 893, new Class[]{Object.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : add((PhoneCallInfo) obj);
    }

    public PhoneCallInfo get_2(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 871, new Class[]{Integer.TYPE}, PhoneCallInfo.class);
        return proxy.isSupported ? (PhoneCallInfo) proxy.result : doGet(i);
    }

    /**
     * Counts as a structural change, so an iterator that is mid-walk throws
     * ConcurrentModificationException on its next step.
     */
    public PhoneCallInfo remove_2(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 875, new Class[]{Integer.TYPE}, PhoneCallInfo.class);
        if (proxy.isSupported) {
            return (PhoneCallInfo) proxy.result;
        }
        this.modCount++;
        return doRemove(i);
    }

    public PhoneCallInfo set(int i, PhoneCallInfo phoneCallInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), phoneCallInfo}, this, changeQuickRedirect, false, 872, new Class[]{Integer.TYPE, PhoneCallInfo.class}, PhoneCallInfo.class);
        return proxy.isSupported ? (PhoneCallInfo) proxy.result : doSet(i, phoneCallInfo);
    }

    /**
     * Returns true whenever no patch intercepts the call, as List.add requires for a collection
     * that accepted the element.
     */
    public boolean add(PhoneCallInfo phoneCallInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phoneCallInfo}, this, changeQuickRedirect, false, 873, new Class[]{PhoneCallInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        this.modCount++;
        doAdd(phoneCallInfo);
        return true;
    }

    /**
     * Calls reserve with the array length before appending each element in array order; for
     * example, three entries give reserve(3) and then three adds. A null array throws
     * NullPointerException when its length is read.
     */
    public PhoneCallInfoVector(PhoneCallInfo[] phoneCallInfoArr) {
        this();
        reserve(phoneCallInfoArr.length);
        for (PhoneCallInfo phoneCallInfo : phoneCallInfoArr) {
            add(phoneCallInfo);
        }
    }

    /**
     * Typed insert at index i; it bumps modCount before handing off to the native insert.
     */
    public void add(int i, PhoneCallInfo phoneCallInfo) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), phoneCallInfo}, this, changeQuickRedirect, false, 874, new Class[]{Integer.TYPE, PhoneCallInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.modCount++;
        doAdd(i, phoneCallInfo);
    }

    /**
     * Creates an empty native vector that this wrapper owns.
     */
    public PhoneCallInfoVector() {
        this(PhoneClientJNI.new_PhoneCallInfoVector__SWIG_0(), true);
    }

    /**
     * No reserve here, because an Iterable's size is not known in advance; elements are appended
     * in iteration order.
     */
    public PhoneCallInfoVector(Iterable<PhoneCallInfo> iterable) {
        this();
        for (PhoneCallInfo phoneCallInfo : iterable) {
            add(phoneCallInfo);
        }
    }

    /**
     * Builds a new owned native vector from the other wrapper's native pointer; a null argument is
     * passed as 0.
     */
    public PhoneCallInfoVector(PhoneCallInfoVector phoneCallInfoVector) {
        this(PhoneClientJNI.new_PhoneCallInfoVector__SWIG_1(getCPtr(phoneCallInfoVector), phoneCallInfoVector), true);
    }

    /**
     * Builds a new owned native vector from a count and an element's native address.
     */
    public PhoneCallInfoVector(int i, PhoneCallInfo phoneCallInfo) {
        this(PhoneClientJNI.new_PhoneCallInfoVector__SWIG_2(i, PhoneCallInfo.getCPtr(phoneCallInfo), phoneCallInfo), true);
    }
}
