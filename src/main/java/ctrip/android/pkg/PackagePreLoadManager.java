package ctrip.android.pkg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page that asked for each product's package, for the download report; a preload has none.
 */
public class PackagePreLoadManager {
    private static final PackagePreLoadManager instance = new PackagePreLoadManager();
    private final Map<String, String> pageIds = new ConcurrentHashMap<>();

    public static PackagePreLoadManager INSTANCE() {
        return instance;
    }

    public void setPageIDForProductName(String productName, String pageId) {
        pageIds.put(productName, pageId);
    }

    public String getPageIDForProductName(String productName, boolean isPreLoad) {
        if (isPreLoad || productName == null) {
            return "";
        }
        String pageId = pageIds.get(productName);
        return pageId == null ? "" : pageId;
    }
}
