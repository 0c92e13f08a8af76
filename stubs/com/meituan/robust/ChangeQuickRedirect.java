/*
 * Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves.
 * A patch class implements this and is set into a class's static changeQuickRedirect field.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {

    /** Whether the patch replaces the method named {@code methodId} (see PatchProxy.methodId). */
    boolean isSupport(String methodId, Object[] paramArray);

    /** Runs the patched method and returns its result (null for void). */
    Object accessDispatch(String methodId, Object[] paramArray);
}
