/*
 * Maps integer page keys to WatchEntry objects on top of SparseArray, creating and storing a fresh
 * entry whenever get finds none, so any key yields an entry unless the changeQuickRedirect hook
 * answers the call instead.
 */
package com.ctrip.apm.uiwatch;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * key-页面id，value-数据对象，不存在时自动创建
 */
public class WatchEntryCollector extends SparseArray {
    @Override
    public WatchEntry get(int key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, 472, new Class[]{Integer.TYPE}, WatchEntry.class);
        if (result.isSupported) {
            return (WatchEntry) result.result;
        }
        WatchEntry ret = (WatchEntry) super.get(key);
        if (ret == null) {
            ret = new WatchEntry();
            put(key, ret);
        }
        return ret;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
