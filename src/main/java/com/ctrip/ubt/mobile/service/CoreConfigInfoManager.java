/*
 * Stores core settings such as the PVID in a separate SharedPreferences file, apart from
 * DispatcherContext's general config, through a lazily created singleton. The preferences handle
 * is opened in the constructor and reopened on demand by any read or write that finds it null, so
 * callers need no setup order. All values are stored as strings: the typed getters go through
 * getSettings and parse the string back, falling back to the default. getPVID reads this file
 * first and uses DispatcherContext's config only when UBT_PVID has never been written here.
 */
package com.ctrip.ubt.mobile.service;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.sp.OptimalSharedPreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 配置信息管理类 此处保存核心配置数据，如PVID
 * 保存在独立的配置文件中
 */
public class CoreConfigInfoManager {

    /**
     * Name of the separate preferences file; values saved under a different name would not be
     * found here.
     */
    private static final String Core_SP_FILENAME = "ubt_core_settings";
    /**
     * Read by PatchProxy.proxy at the top of each method; when the returned result isSupported,
     * the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = "ConfigInfoManager";

    /**
     * Can remain null if loadSP got nothing back; containsKey, getSettings and updateSettings call
     * loadSP again in that case before using it.
     */
    private SharedPreferences coreConfigInfoSP;

    /**
     * Reads DispatcherContext's context at construction, which happens the first time getInstance
     * reaches the holder class.
     */
    public CoreConfigInfoManager() {
        loadSP();
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does lazily and
     * thread-safely on the first getInstance call.
     */
    public static class ConfigInfoManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
		private static final CoreConfigInfoManager INSTANCE = new CoreConfigInfoManager();

        private ConfigInfoManagerHolder() {
        }
	}

    public static CoreConfigInfoManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9084, new Class[0], CoreConfigInfoManager.class);
        if (result.isSupported) {
            return (CoreConfigInfoManager) result.result;
        }
        return ConfigInfoManagerHolder.INSTANCE;
    }

    /**
     * Takes the context from DispatcherContext, not from a caller; the result is assigned
     * unchecked, so every caller tests the field for null afterwards.
     */
    private void loadSP() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        coreConfigInfoSP = OptimalSharedPreferences
                .getSharedPreferences(DispatcherContext.getInstance().getContext(),
                        Core_SP_FILENAME);
    }

    public boolean containsKey(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 9089, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (coreConfigInfoSP == null) {
            loadSP();
        }

        // A null or empty key reports false without querying the store.
        if (coreConfigInfoSP != null && !TextUtils.isEmpty(key)) {
            return coreConfigInfoSP.contains(key);
        }

        return false;
    }

    public int getConfigInt(String key, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 9086, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // The default is turned into a string so that a missing key parses back to the same
        // number, e.g. default 7 and no key gives "7" and then 7.
        String tmp = getSettings(key, String.valueOf(defaultValue));

        try {
            // A non-numeric or out-of-range stored value makes parseInt throw; the trace is
            // printed and the caller's default is returned unchanged, because defaultValue is only
            // reassigned after a successful parse.
            defaultValue = Integer.parseInt(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    public long getConfigLong(String key, long defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 9085, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }

        // Same scheme as getConfigInt but parsed as long, so stored values beyond int range still
        // parse here.
        String tmp = getSettings(key, String.valueOf(defaultValue));

        try {
            defaultValue = Long.parseLong(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    public String getSettings(String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 9087, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Any exception while loading or reading, such as the ClassCastException getString throws
        // when the key holds a non-string value, is swallowed and the default returned.
        try {
            if (coreConfigInfoSP == null) {
                loadSP();
            }

            if (coreConfigInfoSP != null && !TextUtils.isEmpty(key)) {
                return coreConfigInfoSP.getString(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public boolean updateSettings(String key, String newValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, newValue}, this, changeQuickRedirect, false, 9088, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Remains false when the key is empty, the preferences could not be opened, or an
        // exception occurs.
        boolean ret = false;
        try {
            if (coreConfigInfoSP == null) {
                loadSP();
            }

            // commit writes synchronously and returns whether the write reached storage, which is
            // the result reported; a null newValue removes the key under putString's rules.
            if (coreConfigInfoSP != null && !TextUtils.isEmpty(key)) {
                // 获取操作对象
                SharedPreferences.Editor editor = coreConfigInfoSP.edit();
                // 写数据
                ret = editor.putString(key, newValue).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 保存初始化后由服务器返回的PVID
     *
     * @param pvid 服务器返回值
     * @return 保存结果
     */
    public boolean updatePVID(String pvid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pvid}, this, changeQuickRedirect, false, 9090, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Saved as a string; getPVID parses it back with getConfigInt, so a non-numeric pvid makes
        // getPVID return its default.
        return updateSettings("UBT_PVID", pvid);
    }

    /**
     * 获得初始化需要的PVID，不存在时返回传入的默认值
     *
     * @param defaultPvid 默认值
     * @return PVID
     */
    public int getPVID(int defaultPvid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(defaultPvid)}, this, changeQuickRedirect, false, 9091, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int pvid;
        boolean isSaveCoreConfig = false;
        // Presence of the key decides the source: once UBT_PVID exists in this file,
        // DispatcherContext's value is no longer read.
        if (containsKey("UBT_PVID")) {
           pvid = getConfigInt("UBT_PVID", defaultPvid);
           isSaveCoreConfig = true;
        }else {
            pvid = DispatcherContext.getInstance().getConfigInt("UBT_PVID", defaultPvid);
        }

        LogCatUtil.d(tag,"getPVID from new file:"+isSaveCoreConfig+";pvid:"+pvid);
        return pvid;
    }

}
