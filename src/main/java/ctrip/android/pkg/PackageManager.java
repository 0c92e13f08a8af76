package ctrip.android.pkg;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.LogUtil;

/** The products' offline packages. */
public class PackageManager {
    private static final String PACKAGE_LIST_URL = "https://m.app.example/restapi/soa2/11600/packageList.json";
    private static final Set<String> preDownloadRequests = new CopyOnWriteArraySet<>();
    /** The newest package of each product, as the package server last listed it. */
    private static final Map<String, PackageModel> newest = new ConcurrentHashMap<>();

    /** Asks for the product's newest package ahead of use; the request is kept until fetched. */
    public static void preDownloadPackageForProduct(String productName) {
        if (productName == null || productName.isEmpty()) {
            throw new IllegalArgumentException("productName is empty");
        }
        preDownloadRequests.add(productName);
        LogUtil.d("PackageManager", "pre-download requested for " + productName);
        PackageModel model = newest.get(productName);
        if (model != null && needDownload(model)) {
            model.isPreLoad = true;
            ArrayList<PackageModel> list = new ArrayList<>();
            list.add(model);
            PackageDownloader.getInstance().startDownloadHybridPackagesV2(list);
        }
    }

    /**
     * Asks the package server for the newest package of each product and downloads those that
     * differ from the one in use.
     */
    public static void requestAndDownloadNewestPackagesIfNeed() {
        PackageListRequest.getPreviewPackageModelByURL(PACKAGE_LIST_URL, new PackageRequestListener() {
            @Override
            public void onPackageRequestCallback(ArrayList<PackageModel> packageList, Error error) {
                if (packageList == null) {
                    return;
                }
                ArrayList<PackageModel> toDownload = new ArrayList<>();
                for (PackageModel model : packageList) {
                    newest.put(model.productName, model);
                    if (needDownload(model)) {
                        toDownload.add(model);
                    }
                }
                if (!toDownload.isEmpty()) {
                    PackageDownloader.getInstance().startDownloadHybridPackagesV2(toDownload);
                }
            }
        });
    }

    public static void removeCachedResponseForProduct(String productName) {
        if (productName != null) {
            newest.remove(productName);
        }
    }

    private static boolean needDownload(PackageModel model) {
        return model.pkgURL != null && !model.pkgURL.isEmpty()
                && !String.valueOf(model.getPkgId()).equals(PackageUtil.inUsePkgIdForProduct(model.productName));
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
