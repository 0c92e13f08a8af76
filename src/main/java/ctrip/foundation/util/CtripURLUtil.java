package ctrip.foundation.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** URL helpers: CRN page URLs and query parameters. */
public class CtripURLUtil {

    /** A CRN page URL carries the query parameter CRNModuleName or CRNType=1. */
    public static boolean isCRNURL(String url) {
        if (StringUtil.emptyOrNull(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.contains("crnmodulename=") || lower.contains("crntype=1");
    }

    /** The query parameters of a URL (the first value of each name). */
    public static Map<String, String> getValueMap(Uri uri) {
        Map<String, String> map = new HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            map.put(name, value == null ? "" : value);
        }
        return map;
    }
}
