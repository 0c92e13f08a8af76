package ctrip.base.commoncomponent.util;

import android.text.TextUtils;

/** Image URLs as the image loader takes them: plain file paths become file:// URLs. */
public class CCImageLoaderUtil {

    public static String getDestImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }
}
