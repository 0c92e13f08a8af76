/*
 * Sends the multi-image editor's user-action traces through one private helper. Each public method
 * supplies a fixed action key and, for some, one extra named field. The helper copies the caller's
 * base map into a new map, so the base map is left unchanged, then passes the copy to
 * UBTLogUtil.logAction.
 */
package ctrip.business.pic.edit.imagesedit.utils;

import java.util.HashMap;
import java.util.Map;

import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditResult;
import ctrip.foundation.util.UBTLogUtil;

/** The multi-image editor's user-action traces, each carrying the editor's base fields. */
public class MultipleImagesEditLogUtil {

    /**
     * A null base sends only the extra field, and a null name sends the base alone; the key-only
     * traces use the latter. The extra field goes in after the base, so it replaces a base entry
     * of the same name.
     */
    private static void log(String key, Map base, String name, Object value) {
        Map<String, Object> map = new HashMap<>();
        if (base != null) {
            map.putAll(base);
        }
        if (name != null) {
            map.put(name, value);
        }
        UBTLogUtil.logAction(key, map);
    }

    public static void fliterNameClickLog(Map base, String filterName) {
        log("c_bbz_images_edit_filter_name", base, "filterName", filterName);
    }

    public static void fliterApplyallLog(Map base, String filterName) {
        log("c_bbz_images_edit_filter_applyall", base, "filterName", filterName);
    }

    /**
     * imageCount is 0 when the result or its image list is null; otherwise it is the list size, so
     * three pictures log 3.
     */
    public static void callbackLog(Map base, CTMultipleImagesEditResult result) {
        log("c_bbz_images_edit_callback", base, "imageCount", result == null || result.getImages() == null ? 0 : result.getImages().size());
    }

    public static void deleteLog(Map base) {
        log("c_bbz_images_edit_delete", base, null, null);
    }

    public static void locationDeleteLog(Map base) {
        log("c_bbz_images_edit_location_delete", base, null, null);
    }

    public static void locationEditLog(Map base) {
        log("c_bbz_images_edit_location_edit", base, null, null);
    }

    public static void locationOverturnLog(Map base) {
        log("c_bbz_images_edit_location_overturn", base, null, null);
    }

    public static void stickerItemClickLog(Map base) {
        log("c_bbz_images_edit_sticker_click", base, null, null);
    }

    public static void stickerItemAdjustLog(Map base) {
        log("c_bbz_images_edit_sticker_adjust", base, null, null);
    }

    public static void stickerItemDeleteLog(Map base) {
        log("c_bbz_images_edit_sticker_delete", base, null, null);
    }
}
