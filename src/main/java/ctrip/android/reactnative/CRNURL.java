/*
 * Parses a React Native page address once, in the constructor, into its product and module names.
 * isCRNURL only checks, ignoring case, that both query markers appear somewhere in the text.
 */
package ctrip.android.reactnative;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The address of a React Native page: "/rn_product/_crn_config?CRNModuleName=X&CRNType=1",
 * possibly behind a host. Its product is the first path segment that starts with "rn_".
 */
public class CRNURL {
    private final String url;
    private final String productName;
    private final String moduleName;

    public CRNURL(String url) {
        this.url = url;
        this.productName = getProductName(url);
        String module = null;
        try {
            // A url without this parameter, or any exception while parsing, leaves the module
            // null.
            module = Uri.parse(url).getQueryParameter("CRNModuleName");
        } catch (Exception ignored) {
        }
        this.moduleName = module;
    }

    public static boolean isCRNURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        // For example "/rn_x/_crn_config?CRNType=1&CRNModuleName=Y" passes, while the same url
        // with CRNType=2 fails.
        return lower.contains("crntype=1") && lower.contains("crnmodulename=");
    }

    public static String getProductName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        // The query is cut off first so a value like "?from=/rn_a" cannot name the product;
        // "/rn_hotel/_crn_config?x" gives "rn_hotel", keeping the segment's own case.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        for (String segment : path.split("/")) {
            if (segment.toLowerCase(Locale.ROOT).startsWith("rn_")) {
                return segment;
            }
        }
        return null;
    }

    public String getUrl() {
        return url;
    }

    public String getProductName() {
        return productName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String toString() {
        return url;
    }
}
