/*
 * Installs a patch by loading its resolved file into a DexClassLoader whose parent is this class's
 * loader, with optimized output kept in an odex folder inside the patch directory. The PatchesInfo
 * class named by patchInfoClassName lists pairs made of a class to patch and a patch class. For
 * each pair, the static ChangeQuickRedirect field declared on the patched class is set to a new
 * instance of the patch class, the object the PatchProxy.proxy calls in that class receive. The
 * integer result reports the outcome, with 0 for success and 9 when some patched class was
 * missing.
 */
package ctrip.android.bundle.hotfix;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.meituan.robust.PatchedClassInfo;
import com.meituan.robust.PatchesInfo;

import ctrip.foundation.util.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

public class JavaLoaderPatchItem extends BasePatchImpl {
    private static final String TAG = "hot_fix_patch_v2";
    public static ChangeQuickRedirect changeQuickRedirect;

    public JavaLoaderPatchItem(String patchName, File parentFile, InputStream is) throws IOException {
        super(patchName, parentFile, is);
    }

    /**
     * Builds <patchDir>/odex, creating patchDir and the odex folder if missing, and returns its
     * absolute path without a trailing separator; the results of mkdirs and mkdir are ignored.
     */
    private String makeDexOptimizedFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14236, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String dexOptimizedDirPath = patchDir.getAbsolutePath() + File.separator + "odex" + File.separator;
        File dexOptimizedFile = new File(dexOptimizedDirPath);
        if (!dexOptimizedFile.getParentFile().exists()) {
            dexOptimizedFile.getParentFile().mkdirs();
        }
        if (!dexOptimizedFile.exists()) {
            dexOptimizedFile.mkdir();
        }
        return dexOptimizedFile.getAbsolutePath();
    }

    /**
     * Returns 2 when no patch file resolves, 10 when the loader cannot be created or a class hits
     * an unexpected error, 6 for a null info object, 7 when setting a redirect fails, 9 when at
     * least one patched class was not found, and 0 otherwise; errors loading or instantiating the
     * info class are thrown to the caller.
     */
    @Override
    public int install() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        ClassLoader loader;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14235, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        boolean classNotFound = false;
        String patchJarFilePath = resolvePatchFile();
        if (patchJarFilePath == null) {
            return 2;
        }
        LogUtil.i(TAG, "patchJarFilePath:" + patchJarFilePath);
        try {
            String dexOutPutPath = makeDexOptimizedFile();
            LogUtil.i(TAG, "optimizedDir:" + dexOutPutPath);
            // With the app's loader as parent, loadClass on a patched class name finds the app's
            // own class first through parent delegation.
            loader = new DexClassLoader(patchJarFilePath, dexOutPutPath, null, getClass().getClassLoader());
        } catch (Throwable e2) {
            e2.printStackTrace();
            loader = null;
        }
        if (loader == null) {
            return 10;
        }
        LogUtil.d(TAG, "patch patch_info_name:" + patchInfoClassName);
        // ClassNotFound, Instantiation and IllegalAccess exceptions here are not caught; they
        // reach the caller, which runPatch maps to 4 or 5.
        PatchesInfo patchesInfo = (PatchesInfo) loader.loadClass(patchInfoClassName).newInstance();
        if (patchesInfo == null) {
            return 6;
        }
        List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
        if (patchedClasses != null && !patchedClasses.isEmpty()) {
            for (PatchedClassInfo patchedClassInfo : patchedClasses) {
                String patchClassName = patchedClassInfo.patchedClassName;
                String patchMainClassName = patchedClassInfo.patchClassName;
                if (!TextUtils.isEmpty(patchClassName) && !TextUtils.isEmpty(patchMainClassName)) {
                    LogUtil.d(TAG, "current path:" + patchClassName);
                    try {
                        Field changeQuickRedirectField;
                        Class<?> oldClass = loader.loadClass(patchClassName.trim());
                        Field[] fields = oldClass.getDeclaredFields();
                        LogUtil.d(TAG, "oldClass :" + oldClass + "     fields " + fields.length);
                        changeQuickRedirectField = null;
                        // Takes the first declared field whose type is ChangeQuickRedirect; any
                        // later ones are ignored.
                        for (Field field : fields) {
                            String fieldTypeName = field.getType().getCanonicalName();
                            String oldClassName = field.getDeclaringClass().getCanonicalName();
                            if (TextUtils.equals(fieldTypeName, ChangeQuickRedirect.class.getCanonicalName()) && TextUtils.equals(oldClassName, oldClass.getCanonicalName())) {
                                changeQuickRedirectField = field;
                                break;
                            }
                        }
                        // A class without the field is only logged and skipped, so it does not
                        // change the final result.
                        if (changeQuickRedirectField == null) {
                            LogUtil.d(TAG, "current path:" + patchClassName + " something wrong !! can  not find:ChangeQuickRedirect in" + patchMainClassName);
                        } else {
                            LogUtil.d(TAG, "current path:" + patchClassName + " find:ChangeQuickRedirect " + patchMainClassName);
                            try {
                                Object changeQuickRedirect = loader.loadClass(patchMainClassName).newInstance();
                                changeQuickRedirectField.setAccessible(true);
                                // set(null, ...) writes a static field, and setAccessible lets a
                                // non-public field be written.
                                changeQuickRedirectField.set(null, changeQuickRedirect);
                                LogUtil.d(TAG, "changeQuickRedirectField set success " + patchMainClassName);
                            } catch (Throwable e3) {
                                LogUtil.e(TAG, "patch failed! ");
                                return 7;
                            }
                        }
                    } catch (ClassNotFoundException notFound) {
                        // the class to patch is missing; keep going and report it at the end
                        classNotFound = true;
                    } catch (Throwable e4) {
                        // Any other failure stops the loop and returns 10, leaving the classes
                        // patched so far in place.
                        LogUtil.e(TAG, "patch failed! " + e4);
                        return 10;
                    }
                }
            }
            LogUtil.d(TAG, "patch finished ");
            // Classes handled before a missing one stay patched; 9 only tells the caller that at
            // least one was skipped.
            return classNotFound ? 9 : 0;
        }
        // A null or empty class list counts as success with nothing changed.
        return 0;
    }
}
