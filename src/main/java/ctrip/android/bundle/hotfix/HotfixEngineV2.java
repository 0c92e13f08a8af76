/*
 * Manages hot patches stored per app build under a fixed folder in app storage, keyed in a sorted
 * map by the hash code of each patch name. A PatchSupplier registered through setup turns a patch
 * name, its directory and an optional stream into an IPatch. The default supplier throws unless a
 * redirect handles the call, so setup must come first. runAllPatches rebuilds the map from disk
 * through initPatches and then installs the entries. runPatch passes one incoming patch stream to
 * the supplier and installs the result, or, for names carrying the reset suffix, marks a loaded
 * patch for rollback. clearObsoletePatches deletes folders left by other builds, and rollback
 * marks kept in shared preferences are acted on at the next initPatches.
 */
package ctrip.android.bundle.hotfix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.bundle.ubt.ActionLogInfo;
import ctrip.android.bundle.util.FileUtil;
import ctrip.foundation.filestorage.CTFileStorageManager;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HotfixEngineV2 {
    /**
     * Factory for IPatch objects; runPatch passes the incoming stream, while initPatches passes
     * null because the patch directory is already on disk.
     */
    public interface PatchSupplier {
        IPatch get(String patchName, File patchFile, InputStream fileStream) throws IOException;
    }

    private final String TAG = "hot_fix_v2";

    private static final String PATCH_ROOT_FILE_NAME = "hotfixV2";
    private static final String ROLLBACK_FLAG = "_has_rollback";
    /**
     * Each method first calls PatchProxy.proxy with this field; when the returned result reports
     * isSupported, its value is returned in place of the method's own body, which otherwise runs
     * unchanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Build id of the running package; it names the sub-folder holding this build's patches and is
     * the one folder name clearObsoletePatches keeps.
     */
    private final String mBuildId;

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * engine to other threads.
     */
    private static volatile HotfixEngineV2 engine;
    private final File patchRootDir;
    private final File patchBuildFile;
    /**
     * Keys are patchName.hashCode(), so two names with the same hash share a slot and the later
     * put replaces the earlier patch; iteration follows ascending key order, not insertion or name
     * order.
     */
    private final TreeMap<Integer, IPatch> mPatchMap;
    /**
     * Fallback used until setup is called: unless a redirect supplies a result it throws
     * IllegalArgumentException, which initPatches catches and logs and runPatch turns into code 2.
     */
    private final PatchSupplier DEFAULT_PATCH_SUPPLIER = new PatchSupplier() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IPatch get(String patchName, File patchFile, InputStream fileStream) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{patchName, patchFile, fileStream}, this, changeQuickRedirect, false, 14231, new Class[]{String.class, File.class, InputStream.class}, IPatch.class);
            if (!proxyResult.isSupported) {
                throw new IllegalArgumentException("patchSupplier must be setup!!");
            }
            return (IPatch) proxyResult.result;
        }
    };
    private PatchSupplier patchSupplier = DEFAULT_PATCH_SUPPLIER;

    private HotfixEngineV2() {
        mBuildId = ctrip.android.basebusiness.env.Package.getPackageBuildID();
        // Patches live under <storage folder>/hotfixV2/<buildId>, so build 1234 uses
        // hotfixV2/1234.
        patchRootDir = new File(CTFileStorageManager.getInstance().getFolder(), PATCH_ROOT_FILE_NAME);
        patchBuildFile = new File(patchRootDir, mBuildId);
        LogUtil.i(TAG, "patchRootDir>" + patchRootDir);
        LogUtil.i(TAG, "patchBuildFile>" + patchBuildFile);
        // Orders keys numerically ascending; the Object overload casts and defers to the Integer
        // overload, so negative hash codes sort before positive ones.
        mPatchMap = new TreeMap<>(new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Object o1, Object o2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 14233, new Class[]{Object.class, Object.class}, int.class);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                return compare((Integer) o1, (Integer) o2);
            }

            public int compare(Integer o1, Integer o2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 14232, new Class[]{Integer.class, Integer.class}, int.class);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                return o1.compareTo(o2);
            }
        });
    }

    /**
     * Lazily creates the single engine with double-checked locking on the class; the second null
     * check stops two threads that both passed the first check from building two engines.
     */
    public static HotfixEngineV2 getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14223, new Class[0], HotfixEngineV2.class);
        if (proxyResult.isSupported) {
            return (HotfixEngineV2) proxyResult.result;
        } else if (engine == null) {
            synchronized (HotfixEngineV2.class) {
                if (engine == null) {
                    engine = new HotfixEngineV2();
                }
            }
        }
        return engine;
    }

    /**
     * Replaces the supplier used by every later initPatches and runPatch; a null supplier is
     * rejected and the current one stays in place.
     */
    public void setup(PatchSupplier supplier) {
        if (PatchProxy.proxy(new Object[]{supplier}, this, changeQuickRedirect, false, 14224, new Class[]{PatchSupplier.class}, void.class).isSupported) {
            return;
        }
        LogUtil.i(TAG, "================setup================" + supplier);
        if (supplier == null) {
            throw new IllegalArgumentException("patchSupplier must not be null!");
        }
        this.patchSupplier = supplier;
    }

    /**
     * Rebuilds mPatchMap from the sub-directories of this build's folder, creating the folder if
     * needed; plain files are skipped.
     */
    private void initPatches() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14229, new Class[0], void.class).isSupported) {
            return;
        }
        LogUtil.i(TAG, "================init patches start================");
        if (!patchBuildFile.exists()) {
            patchBuildFile.mkdirs();
        }
        try {
            File[] patchInnerFiles = patchBuildFile.listFiles();
            if (patchInnerFiles != null && patchInnerFiles.length > 0) {
                for (File innerFile : patchInnerFiles) {
                    if (innerFile.exists() && innerFile.isDirectory()) {
                        final String patchName = innerFile.getName();
                        final IPatch patch = patchSupplier.get(patchName, innerFile, null);
                        // A name flagged by rollbackPatch is uninstalled here instead of loaded,
                        // and its flag is set back to false so the rollback is handled only once.
                        if (SharedPreferenceUtil.getBoolean(patchName + ROLLBACK_FLAG, false)) {
                            final boolean result = patch.uninstall();
                            LogUtil.i(TAG, "删除一个回滚的patch>" + patchName + "result>" + result);
                            SharedPreferenceUtil.putBoolean(patchName + ROLLBACK_FLAG, false);
                        } else {
                            mPatchMap.put(patchName.hashCode(), patch);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "================init patches ends=================" + "patch size>" + mPatchMap.size());
    }

    /**
     * Deletes every entry in hotfixV2 whose name is not the current build id, files included; with
     * build 1234 the folders 1233 and 1235 are removed and 1234 stays.
     */
    public void clearObsoletePatches() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14230, new Class[0], void.class).isSupported) {
            return;
        }
        LogUtil.i(TAG, "================clearObsoletePatches start================");
        if (patchRootDir != null && patchRootDir.exists()) {
            File[] obsoleteFiles = patchRootDir.listFiles(new FilenameFilter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean accept(File dir, String name) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dir, name}, this, changeQuickRedirect, false, 14234, new Class[]{File.class, String.class}, boolean.class);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    } else if (name == null) {
                        return false;
                    } else {
                        return !name.equals(mBuildId);
                    }
                }
            });
            if (obsoleteFiles != null) {
                final int length = obsoleteFiles.length;
                int i = 0;
                while (i < length) {
                    final File obsoleteFile = obsoleteFiles[i];
                    LogUtil.i(TAG, "clearObsoletePatches delete>" + obsoleteFile);
                    FileUtil.deleteDirectory(obsoleteFile);
                    i++;
                }
            }
        }
        LogUtil.i(TAG, "================clearObsoletePatches end================");
    }

    /**
     * Needs setup to have run, since initPatches asks the supplier for each directory; entries are
     * installed in ascending key order, and only those whose isPatchInstalled() returns true.
     */
    public void runAllPatches() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14228, new Class[0], void.class).isSupported) {
            return;
        }
        LogUtil.i(TAG, "================run all patches start================");
        // initPatches adds to the existing map without clearing it, so a second call overwrites
        // entries with the same keys rather than duplicating them.
        initPatches();
        try {
            if (!mPatchMap.isEmpty()) {
                for (Map.Entry<Integer, IPatch> entry : mPatchMap.entrySet()) {
                    IPatch patch = entry.getValue();
                    if (patch != null && patch.isPatchInstalled()) {
                        patch.install();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> map = new HashMap<>();
            map.put("error", e.getMessage());
            ActionLogInfo.instance().logTrace("o_hotpatch_run_error", map, null);
        }
        LogUtil.i(TAG, "================run all patches ends=================");
    }

    /**
     * Returns 2 for a null or empty name, a null stream, a path outside the build folder, a patch
     * whose isPatchInstalled() is false, or any failure before install; 4, 5 and 6 for
     * ClassNotFound, Instantiation or IllegalAccess, and IO exceptions from install; 10 for other
     * install errors; otherwise install's own result, or rollbackPatch's 0 or -1 for a reset name.
     */
    public int runPatch(String patchName, InputStream is) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{patchName, is}, this, changeQuickRedirect, false, 14225, new Class[]{String.class, InputStream.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        LogUtil.i(TAG, "================run patch start================");
        if (StringUtil.emptyOrNull(patchName) || is == null) {
            return 2;
        }
        int lastIndex;
        if (!patchBuildFile.exists()) {
            patchBuildFile.mkdirs();
        }
        try {
            LogUtil.i(TAG, "patchRootFile:" + patchBuildFile.getAbsolutePath());
            // A name like fix1_rst gives index 4 and rolls back fix1; a name starting with the
            // suffix, such as _rst, gives 0 and is handled as an ordinary patch name.
            lastIndex = isResetPatch(patchName);
            if (lastIndex > 0) {
                return rollbackPatch(patchName.substring(0, lastIndex));
            }
            File patchParentFile = new File(patchBuildFile, patchName);
            // Rejects names such as ../other that would resolve outside the build folder, before
            // any directory is created.
            if (!isInsideDir(patchBuildFile, patchParentFile)) {
                LogUtil.e(TAG, "patch path outside patch folder:" + patchName);
                return 2;
            }
            if (!patchParentFile.exists()) {
                patchParentFile.mkdirs();
            }
            LogUtil.i(TAG, "patchParentFile:" + patchParentFile.getAbsolutePath());
            final IPatch patch = patchSupplier.get(patchName, patchParentFile, is);
            // The patch is kept in the map even when the checks below return an error code, so a
            // later rollbackPatch can still find it.
            mPatchMap.put(patchName.hashCode(), patch);
            if (!patch.isPatchInstalled()) {
                return 2;
            }
            try {
                // lastIndex is reused to carry install's result to the final return.
                lastIndex = patch.install();
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof ClassNotFoundException) {
                    return 4;
                }
                if ((e instanceof InstantiationException) || (e instanceof IllegalAccessException)) {
                    return 5;
                }
                if (e instanceof IOException) {
                    return 6;
                }
                return 10;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            Map<String, String> map = new HashMap<>();
            map.put("hotpatchFile", patchName);
            map.put("error", e2.getMessage());
            ActionLogInfo.instance().logTrace("o_hotpatch_error", map, null);
            return 2;
        }
        LogUtil.i(TAG, "================run patch ends=================");
        return lastIndex;
    }

    /**
     * Compares canonical paths, which resolve .. segments and links, and appends a separator to
     * the base so that /a/bc is not counted as inside /a/b; the base directory itself also fails
     * the test.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Returns the position of the last _rst in the name, or -1 when it is absent or the name is
     * empty.
     */
    private int isResetPatch(String pathName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pathName}, this, changeQuickRedirect, false, 14226, new Class[]{String.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else if (StringUtil.emptyOrNull(pathName)) {
            return -1;
        } else {
            return pathName.lastIndexOf("_rst");
        }
    }

    /**
     * Removes the first entry in key order whose patch name contains the given name ignoring case,
     * so fix1 also matches fix10 if that comes first, and sets its rollback flag for the next
     * initPatches to uninstall it. Returns 0 when an entry was removed and -1 otherwise, including
     * for an empty map.
     */
    private int rollbackPatch(String patchName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{patchName}, this, changeQuickRedirect, false, 14227, new Class[]{String.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        LogUtil.i(TAG, "================rollback patch start================" + patchName);
        if (!mPatchMap.isEmpty()) {
            // keys are name hash codes and may be negative, so null marks "not found"
            Integer key = null;
            for (Map.Entry<Integer, IPatch> entry : mPatchMap.entrySet()) {
                IPatch patch = entry.getValue();
                if (patch != null && patch.getPatchName().toLowerCase().contains(patchName.toLowerCase())) {
                    key = entry.getKey();
                    break;
                }
            }
            if (key != null) {
                IPatch removed = mPatchMap.remove(key);
                SharedPreferenceUtil.putBoolean(removed.getPatchName() + ROLLBACK_FLAG, true);
                LogUtil.i(TAG, "================rollback patch end success================" + patchName);
                return 0;
            }
        }
        LogUtil.i(TAG, "================rollback patch end fail================" + patchName);
        return -1;
    }

    /**
     * Static accessor for the build id that names this engine's patch folder.
     */
    public static String getBuildId(HotfixEngineV2 engine) {
        return engine.mBuildId;
    }
}
