/*
 * Keeps CTImageEditConfig objects in a static map keyed by a string tag, so one component can
 * store a config and another can look it up later by that tag. All three methods synchronize on
 * the class.
 */
package ctrip.business.pic.edit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 临时数据容器
 */

public class CTImageEditDataHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries stay until clear(): get does not remove them, and put with an existing tag replaces
     * the earlier config.
     */
    private static Map<String, CTImageEditConfig> sDataHolder = new HashMap<>();

    public static synchronized void put(String tag, CTImageEditConfig data) {
        if (PatchProxy.proxy(new Object[]{tag, data}, null, changeQuickRedirect, true, 46292, new Class[]{String.class, CTImageEditConfig.class}, void.class).isSupported) {
            return;
        }
        sDataHolder.put(tag, data);
    }

    public static synchronized CTImageEditConfig get(String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 46293, new Class[]{String.class}, CTImageEditConfig.class);
        if (result.isSupported) {
            return (CTImageEditConfig) result.result;
        }
        return sDataHolder.get(tag);
    }

    /**
     * 清除没用数据
     */
    public static synchronized void clear() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46294, new Class[0], void.class).isSupported) {
            return;
        }
        sDataHolder.clear();
    }
}
