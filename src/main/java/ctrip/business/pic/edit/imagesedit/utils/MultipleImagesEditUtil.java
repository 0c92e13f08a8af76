package ctrip.business.pic.edit.imagesedit.utils;

import android.content.Context;
import android.net.Uri;

import ctrip.foundation.crouter.CTRouter;

/** Navigation of the multi-image editor. */
public class MultipleImagesEditUtil {

    /** Opens the place picker with the tag's current place (JSON text, may be null). */
    public static void gotoSelectPoi(Context context, String poiJson) {
        String url = "/poi/select";
        if (poiJson != null) {
            url += "?poi=" + Uri.encode(poiJson);
        }
        CTRouter.openUri(context, url);
    }
}
