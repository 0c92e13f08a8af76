/*
 * Bounds a LinkedHashMap at maxCapacity entries by dropping its eldest entry whenever a put grows
 * it past that limit.
 */
package com.ctrip.ubt.mobile.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class UBTCacheLRU<K, V> extends LinkedHashMap<K, V> {

    private final static int DEFAULT_MAX_CAP = 10;//默认最大容量
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int maxCapacity;
    private static final long serialVersionUID = -6371656176072107204L;

    /**
     * A maxCapacity of zero or less falls back to DEFAULT_MAX_CAP; defCapacity only sizes the
     * initial table.
     */
    public UBTCacheLRU(int defCapacity, int maxCapacity) {
        super(defCapacity);
        if (maxCapacity <= 0) {
            this.maxCapacity = DEFAULT_MAX_CAP;
        } else {
            this.maxCapacity = maxCapacity;
        }
    }

    /**
     * LinkedHashMap calls this after each insert. Insertion order is kept, so the first-inserted
     * key goes: with a max of 10, the eleventh new key removes the first.
     */
    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eldest}, this, changeQuickRedirect, false, 8930, new Class[]{Map.Entry.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return size() > maxCapacity;
    }
}
