package ctrip.base.ui.gallery.util;

import ctrip.base.ui.gallery.ImageItem;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Gallery helpers: click messages for the hosting page, and opening QR-code text. */
public class GalleryUtil {

    /** Tells the hosting page about a click on the large-image screen. */
    public static void sendGalleryDetailClickMsg(String action, int position, int readTitleIndex, String requestPageId) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("index", position);
        map.put("readTitleIndex", readTitleIndex);
        map.put("pageId", requestPageId == null ? "" : requestPageId);
        UBTLogUtil.logAction(action, map);
    }

    /** Tells the hosting page about a click on the gallery layer's item. */
    public static void sendGalleryDetailClickMsg(String action, int position, ImageItem item, String requestPageId) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("index", position);
        map.put("name", item == null || item.name == null ? "" : item.name);
        map.put("url", item == null || item.largeUrl == null ? "" : item.largeUrl);
        map.put("pageId", requestPageId == null ? "" : requestPageId);
        UBTLogUtil.logAction(action, map);
    }

    /** Opens what a decoded QR code names, by its kind. */
    public static void jumpFromQRcode(Activity activity, String text) {
        switch (UriUtis.obtainUriTypeFromQrcode(text)) {
            case CRN:
                UriUtis.jump4CRN(activity, text);
                break;
            case INNER:
                UriUtis.jump4SchemeCtrip(text);
                break;
            case INNER_HTTP:
            case EXTERNAL_HTTP:
                UriUtis.jump4SchemeHTTP(activity, text);
                break;
            default:
                break;
        }
    }
}
