/*
 * Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves.
 * Every instrumented method asks here first: with no redirect set the answer is "not supported"
 * and the method runs its own body; a set redirect decides whether it takes the call over.
 */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(paramsArray, current, changeQuickRedirect, isStatic, methodNumber, paramsClassTypes, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(paramsArray, current, changeQuickRedirect, isStatic, methodNumber, paramsClassTypes, returnType);
        }
        return result;
    }

    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                    boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        if (changeQuickRedirect == null) {
            return false;
        }
        return changeQuickRedirect.isSupport(methodId(isStatic, methodNumber), withTarget(paramsArray, current, isStatic));
    }

    public static Object accessDispatch(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                        boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        if (changeQuickRedirect == null) {
            return null;
        }
        return changeQuickRedirect.accessDispatch(methodId(isStatic, methodNumber), withTarget(paramsArray, current, isStatic));
    }

    public static void accessDispatchVoid(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                          boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        accessDispatch(paramsArray, current, changeQuickRedirect, isStatic, methodNumber, paramsClassTypes, returnType);
    }

    /** "static:N" or "N": the instrumented method's number, as the patch names it. */
    static String methodId(boolean isStatic, int methodNumber) {
        return isStatic ? "static:" + methodNumber : String.valueOf(methodNumber);
    }

    /** The call's arguments, with the receiver appended for an instance method. */
    private static Object[] withTarget(Object[] paramsArray, Object current, boolean isStatic) {
        Object[] params = paramsArray == null ? new Object[0] : paramsArray;
        if (isStatic) {
            return params;
        }
        Object[] withTarget = new Object[params.length + 1];
        System.arraycopy(params, 0, withTarget, 0, params.length);
        withTarget[params.length] = current;
        return withTarget;
    }
}
