/*
 * Sends V2 album tab analytics: each method copies the optional base map (null gives an empty
 * one), so the caller's map stays unchanged, then adds its own fields and hands it to UBTLogUtil.
 */
package ctrip.base.ui.gallery.gallerylist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Logs of the V2 album's tabs. */
public class GalleryV2LogUtil {

    /**
     * Logs a tab tap as an action; level and title overwrite any base entries with the same keys.
     */
    public static void tabClickLog(Map<String, Object> baseMap, String level, String title) {
        Map<String, Object> map = baseMap == null ? new HashMap<>() : new HashMap<>(baseMap);
        map.put("level", level);
        map.put("title", title);
        UBTLogUtil.logAction("c_platform_gallery_tab_click", map);
    }

    public static void secondaryTabListShowLog(Map<String, Object> baseMap, List<String> titles) {
        Map<String, Object> map = baseMap == null ? new HashMap<>() : new HashMap<>(baseMap);
        map.put("level", "secondary");
        // The shown titles go as one comma-joined string, e.g. Room and Pool give "Room,Pool".
        map.put("titles", String.join(",", titles));
        UBTLogUtil.logTrace("o_platform_gallery_tab_show", map);
    }
}
