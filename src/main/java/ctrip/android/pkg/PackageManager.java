package ctrip.android.pkg;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.LogUtil;

/** The products' offline packages. */
public class PackageManager {
    private static final Set<String> preDownloadRequests = new CopyOnWriteArraySet<>();

    /** Asks for the product's newest package ahead of use; the request is kept until fetched. */
    public static void preDownloadPackageForProduct(String productName) {
        if (productName == null || productName.isEmpty()) {
            throw new IllegalArgumentException("productName is empty");
        }
        preDownloadRequests.add(productName);
        LogUtil.d("PackageManager", "pre-download requested for " + productName);
    }

    public static boolean isPreDownloadRequested(String productName) {
        return preDownloadRequests.contains(productName);
    }

    /** Drops the product's work folder, so its next load starts from a fresh package. */
    public static void deleteWorkDirForProductName(String productName) {
        if (productName == null || productName.isEmpty()) {
            return;
        }
        deleteDir(PackageUtil.getWorkDirForProduct(productName));
    }

    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
