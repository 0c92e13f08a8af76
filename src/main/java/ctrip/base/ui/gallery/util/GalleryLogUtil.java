/*
 * Logs a page view of the gallery's large-image screen under a fixed page name, with the caller's
 * map as its data.
 */
package ctrip.base.ui.gallery.util;

import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Page-view logs of the gallery. */
public class GalleryLogUtil {

    public static void galleryDetailLogCallPV(Map<String, Object> logMap) {
        UBTLogUtil.logPageView("platform_gallery_detail", logMap);
    }
}
